package com.cyvivik.garrino.codedelaroute;

/* Auto generated file, don't edit it ! */
public final class Manifest
{
    public static final class permission {
        /**
         * Full name of the app's C2D_MESSAGE permission.
         */
        public static final java.lang.String C2D_MESSAGE="com.cyvivik.garrino.codedelaroute.permission.C2D_MESSAGE";
    }
}
