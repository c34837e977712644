/*
 * Content of the about page: company images and texts, plus the products and partners listed with
 * them.
 */
package com.garrino.cdr.domain.about.model

data class AboutInfo(
    val companyPictureUrl: String,
    val companyLogoUrl: String,
    val companyDescription: String,
    val digiPassDescription: String,
    val productList: List<DigiProduct>,
    val partnerList: List<DigiPartner>
)
