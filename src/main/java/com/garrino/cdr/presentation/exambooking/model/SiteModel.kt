/*
 * Map-ready form of a domain site and its sessions; as a ClusterItem it feeds map clustering with
 * its coordinates, and as Serializable it can be put into intents or bundles.
 */
package com.garrino.cdr.presentation.exambooking.model

import com.garrino.cdr.domain.exambooking.model.ExamCenterType
import com.garrino.cdr.domain.exambooking.model.Session
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.io.Serializable

data class SiteModel(
        val id: String,
        val centerType: ExamCenterType,
        val name: String,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val sessionList: List<Session>) : ClusterItem, Serializable {

    override fun getPosition(): LatLng {
        return LatLng(latitude, longitude)
    }

    /**
     * Title and snippet are always empty strings, so markers built from this item carry no text
     * from the model.
     */
    override fun getTitle(): String {
        return ""
    }

    override fun getSnippet(): String {
        return ""
    }
}
