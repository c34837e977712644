/*
 * Declares an empty public class that has no fields or methods.
 */
package com.garrino.cdr.data.time;

public class RegisterActivityBody_$$ExternalSynthetic0 {
}
