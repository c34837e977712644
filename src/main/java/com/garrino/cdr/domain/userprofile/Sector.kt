/*
 * Sector with a required id and a name that may be null.
 */
package com.garrino.cdr.domain.userprofile

class Sector(val id: String, val name : String?)
