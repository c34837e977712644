/*
 * Sealed root of the loading, success and error request states.
 */
package com.garrino.cdr.presentation

sealed class RequestStatus<T>
