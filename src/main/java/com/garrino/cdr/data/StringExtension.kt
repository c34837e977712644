/*
 * Adds a case-insensitive equality check that returns false for null.
 */
package com.garrino.cdr.data

fun String.equalsIgnoreCase(b: String?): Boolean {
    return b != null && this.length == b.length && this.equals(b, true)
}
