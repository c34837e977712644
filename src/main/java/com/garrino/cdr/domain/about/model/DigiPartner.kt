/*
 * One partner on the about page: its name and description.
 */
package com.garrino.cdr.domain.about.model

data class DigiPartner(val partnerName: String, val partnerDescription: String)
