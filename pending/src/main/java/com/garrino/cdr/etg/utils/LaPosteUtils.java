/*
 * Maps single-letter theme error codes to numeric category ids, and sends the user a mail through
 * AKMail. The two static methods share no state. Each code constant is matched against
 * ThemesError.getErrorCode and has a paired id constant.
 */
package com.garrino.cdr.etg.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garrino.api.akmail.AKMail;
import com.garrino.api.akmail.ws.model.Structure;
import com.garrino.api.akmail.ws.model.response.MailSuccess;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.etg.api.models.ThemesError;
import com.garrino.cdr.etg.api.models.UserInfo;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LaPosteUtils
{
	/**
	 * Codes are compared case-sensitively and must match the text from ThemesError exactly.
	 */
	private static final String ENVIRONNEMENT_LA_POSTE_CODE = "E";
	private static final String SECURITE_PASSAGER_VEHICULE_LA_POSTE_CODE = "S";
	private static final String LE_CONDUCTEUR_LA_POSTE_CODE = "C";
	private static final String PRENDRE_QUITTER_VEHICULE_LA_POSTE_CODE = "P";
	private static final String AUTRES_USAGERS_LA_POSTE_CODE = "U";
	private static final String LA_ROUTE_LA_POSTE_CODE = "R";
	private static final String MECA_ET_EQUIPEMENT_LA_POSTE_CODE = "M";
	private static final String NOTION_DIVERSE_LA_POSTE_CODE = "D";
	private static final String CIRCULATION_LA_POSTE_CODE = "L";
	private static final String PREMIER_SECOUR_LA_POSTE_CODE = "A";

	/**
	 * Each id is returned for the code constant whose name shares its prefix.
	 */
	private static final int ENVIRONNEMENT_DIGI_ID = 173;
	private static final int SECURITE_PASSAGER_VEHICULE_DIGI_ID = 168;
	private static final int LE_CONDUCTEUR_DIGI_ID = 167;
	private static final int PRENDRE_QUITTER_VEHICULE_DIGI_ID = 171;
	private static final int AUTRES_USAGERS_DIGI_ID = 165;
	private static final int LA_ROUTE_DIGI_ID = 164;
	private static final int MECA_ET_EQUIPEMENT_DIGI_ID = 169;
	private static final int NOTION_DIVERSE_DIGI_ID = 170;
	private static final int CIRCULATION_DIGI_ID = 163;
	private static final int PREMIER_SECOUR_DIGI_ID = 172;

	private LaPosteUtils()
	{
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Tests each code in turn with TextUtils.equals, which accepts a null errorCode and then
	 * matches nothing. A null, empty, lowercase or unknown code therefore returns -1: "C" returns
	 * 167 but "c" returns -1. Callers must treat -1 as no category.
	 */
	public static int getCategoryIdFromThemeErrorCode(ThemesError themesError)
	{
		// Declared final with one assignment per branch, so the compiler checks that no branch
		// leaves it unset.
		final int categoryId;
		final String errorCode = themesError.getErrorCode();
		if (TextUtils.equals(PREMIER_SECOUR_LA_POSTE_CODE, errorCode)) {
			categoryId = PREMIER_SECOUR_DIGI_ID;
		}
		else if (TextUtils.equals(LE_CONDUCTEUR_LA_POSTE_CODE, errorCode)) {
			categoryId = LE_CONDUCTEUR_DIGI_ID;
		}
		else if (TextUtils.equals(NOTION_DIVERSE_LA_POSTE_CODE, errorCode)) {
			categoryId = NOTION_DIVERSE_DIGI_ID;
		}
		else if (TextUtils.equals(ENVIRONNEMENT_LA_POSTE_CODE, errorCode)) {
			categoryId = ENVIRONNEMENT_DIGI_ID;
		}
		else if (TextUtils.equals(CIRCULATION_LA_POSTE_CODE, errorCode)) {
			categoryId = CIRCULATION_DIGI_ID;
		}
		else if (TextUtils.equals(MECA_ET_EQUIPEMENT_LA_POSTE_CODE, errorCode)) {
			categoryId = MECA_ET_EQUIPEMENT_DIGI_ID;
		}
		else if (TextUtils.equals(PRENDRE_QUITTER_VEHICULE_LA_POSTE_CODE, errorCode)) {
			categoryId = PRENDRE_QUITTER_VEHICULE_DIGI_ID;
		}
		else if (TextUtils.equals(LA_ROUTE_LA_POSTE_CODE, errorCode)) {
			categoryId = LA_ROUTE_DIGI_ID;
		}
		else if (TextUtils.equals(SECURITE_PASSAGER_VEHICULE_LA_POSTE_CODE, errorCode)) {
			categoryId = SECURITE_PASSAGER_VEHICULE_DIGI_ID;
		}
		else if (TextUtils.equals(AUTRES_USAGERS_LA_POSTE_CODE, errorCode)) {
			categoryId = AUTRES_USAGERS_DIGI_ID;
		} else {
			categoryId = -1;
		}
		return categoryId;
	}

	/**
	 * Logs the analytics event before sending, so the event is recorded whether or not the mail
	 * succeeds. The mail request runs on the io scheduler and its results reach observer on the
	 * main thread, so the observer's callbacks may touch views. The recipient name is the first
	 * name, a space, then the last name from userInfo.
	 */
	public static void sendMail(final Context context, final UserInfo userInfo, final
			Observer<MailSuccess> observer)
	{
		CdrApplication.getAnalyticsEngine().logEvent("NEPH_Clic_TelechargerGuide");
		AKMail.sendMail(Structure.HTML, context.getString(R.string.content_mail), context.getString(R.string.mail_neph_subject),
				context.getString(R.string.mail_neph), context.getString(R.string.mail_neph_name), userInfo.getEmailContact(),
				userInfo.getPrenomContact() + " " + userInfo.getNomContact())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}
}
