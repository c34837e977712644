/*
 * Completed-request status holding the value the request returned.
 */
package com.garrino.cdr.presentation

class SuccessStatus<T>(val result: T) : RequestStatus<T>()
