/*
 * An IOException that carries the OkHttp response it was raised for.
 */
package com.garrino.cdr.data.exception

import java.io.IOException

import okhttp3.Response

class TokenException(val response: Response) : IOException()
