/*
 * Converts the about-screen data model into the domain AboutInfo, turning every missing string
 * into an empty string and every missing list into an empty list. The per-item mappers return null
 * for null entries, and mapNotNull drops those entries from the product and partner lists.
 */
package com.garrino.cdr.data.mapper

import com.garrino.aboutdigischool.model.AboutInfoData
import com.garrino.aboutdigischool.model.DigiPartnerData
import com.garrino.aboutdigischool.model.DigiProductData
import com.garrino.cdr.domain.about.model.AboutInfo
import com.garrino.cdr.domain.about.model.DigiPartner
import com.garrino.cdr.domain.about.model.DigiProduct

object AboutInfoMapper {
    fun map(aboutInfoData: AboutInfoData): AboutInfo {
        val companyPictureUrl = aboutInfoData.topScreen?.companyPictureUrl ?: ""
        val digiPassDescription = aboutInfoData.topScreen?.digiPassDescription ?: ""
        val companyLogoUrl = aboutInfoData.topScreen?.companyLogoUrl ?: ""
        val companyDescription = aboutInfoData.topScreen?.companyDescription ?: ""

        val productList = aboutInfoData.productList?.mapNotNull { mapDigiProduct(it) } ?: emptyList()
        val partnerList = aboutInfoData.partnerList?.mapNotNull { mapDigiPartner(it) } ?: emptyList()

        return AboutInfo(companyPictureUrl, companyLogoUrl, companyDescription, digiPassDescription, productList, partnerList)
    }

    private fun mapDigiProduct(digiProductData: DigiProductData?): DigiProduct? {
        if (digiProductData == null) return null

        val name = digiProductData.productName ?: ""
        val logoUrl = digiProductData.productLogo ?: ""
        val description = digiProductData.productDescription ?: ""
        // Image and URL are chosen as a pair. When the Android link has a non-blank URL, both come
        // from the Android link. Otherwise both come from the web link. For example,
        // androidLink.url = " " selects webLink.image and webLink.url, or empty strings if webLink
        // is null.
        val imageUrl = if (digiProductData.androidLink?.url.isNullOrBlank()) {
            digiProductData.webLink?.image ?: ""
        } else {
            digiProductData.androidLink?.image ?: ""
        }
        val productUrl = if (digiProductData.androidLink?.url.isNullOrBlank()) {
            digiProductData.webLink?.url ?: ""
        } else {
            digiProductData.androidLink?.url ?: ""
        }

        return DigiProduct(name, logoUrl, description, imageUrl, productUrl)
    }

    private fun mapDigiPartner(digiPartnerData: DigiPartnerData?): DigiPartner? {
        if (digiPartnerData == null) return null

        return DigiPartner(digiPartnerData.partnerName ?: "", digiPartnerData.partnerDescription ?: "")
    }
}
