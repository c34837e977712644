/*
 * An IOException that keeps the OkHttp Response it was raised for, so callers can inspect it.
 */
package com.garrino.bookmark.model

import okhttp3.Response
import java.io.IOException

class TokenException(val response: Response): IOException()
