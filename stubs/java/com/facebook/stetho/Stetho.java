// Stand-in for Stetho (debug bridge to desktop developer tools): no inspector is served here.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        Log.d("Stetho", "no developer-tools bridge in this build");
    }
}
