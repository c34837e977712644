/*
 * Content provider that exists only to initialize AppLife: the platform creates declared providers
 * when the app process starts, and onCreate passes the context to AppLife.with. Every data
 * operation is a no-op returning 0 or null. attachInfo first rejects a null ProviderInfo and the
 * fixed library-named authority.
 */
package com.garrino.oss.appLife.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrino.oss.appLife.AppLife;

public class AutoInitProvider extends ContentProvider {
    public static final String TAG = "AutoInitProvider";

    public AutoInitProvider() {
    }

    private void checkAuthority(ProviderInfo info) {
        if (info == null) {
            throw new NullPointerException(TAG + " ProviderInfo cannot be null.");
        } else {
            // Rejects the fixed authority "com.garrino.oss.appLife.AutoInitProvider", which the
            // exception message ties to a missing applicationId, so each app must give the
            // provider its own authority.
            if (("com.garrino.oss.appLife." + TAG).equals(info.authority)) {
                throw new IllegalStateException("Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's build.gradle.");
            }
        }
    }

    public void attachInfo(Context context, ProviderInfo info) {
        checkAuthority(info);
        // Validation runs before super.attachInfo, so a bad manifest fails before the provider is
        // attached.
        super.attachInfo(context, info);
    }

    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        AppLife.with(getContext());
        // Returning true reports that the provider loaded.
        return true;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
