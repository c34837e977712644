/*
 * Wraps inherited role lookups as Single<Boolean> checks, one on a realm role and one on a client
 * role.
 */
package com.garrino.api.digiAuth;

import com.garrino.oss.authentication.Auth;

import io.reactivex.Single;

public class DigiAuth extends Auth {

    public static Single<Boolean> isMailValid() {
        return hasRealmRole("mail_valide");
    }

    public static Single<Boolean> isSubscribed() { return hasClientRole("abonne"); }
}
