/*
 * Immutable diploma with a required id and optional display name.
 */
package com.garrino.cdr.domain.userprofile

class Diploma(val id: String, val name : String?)
