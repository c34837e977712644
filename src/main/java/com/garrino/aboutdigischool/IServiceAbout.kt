package com.garrino.aboutdigischool

import com.garrino.aboutdigischool.model.AboutInfoData
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * The "about" page content, one JSON file beneath URL_ABOUT.
 */
interface IServiceAbout {
	@GET("apropos.json")
	fun getAboutInfo(): Single<AboutInfoData>
}
