/*
 * Domain with a required id, optional name and its sectors.
 */
package com.garrino.cdr.domain.userprofile

class Domain(val id: String, val name: String?, val sector : List<Sector>)
