/*
 * Failed-request status carrying a message that can be read only once.
 */
package com.garrino.cdr.presentation

class ErrorStatus<T>(val message: ConsumableEvent<String>) : RequestStatus<T>()
