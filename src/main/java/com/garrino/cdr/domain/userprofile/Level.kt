/*
 * Level with a required id, optional name and its diplomas.
 */
package com.garrino.cdr.domain.userprofile

class Level(val id: String, val name : String?, val diplomaList: List<Diploma>)
