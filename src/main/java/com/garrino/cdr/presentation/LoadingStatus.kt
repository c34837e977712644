/*
 * Status sent when a request starts, before any result exists.
 */
package com.garrino.cdr.presentation

class LoadingStatus<T> : RequestStatus<T>()
