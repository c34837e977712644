/*
 * Keeps the mail API client's settings in static fields that the whole process shares: two logging
 * switches, the base URL and the redirect flag. Each setter stores its value and then calls
 * ServiceManager.invalidate(), while the getters only read the fields back. The base URL starts as
 * the PROD preset and can be replaced by another DigiDomain preset or by any string.
 */
package com.garrino.api.akmail;

public class AKMailConfig {
    static boolean DEFAULT_CURL_LOGGING = false;
    static boolean DEFAULT_RETROFIT_LOGGING = false;
    private static String domainUrl = DigiDomain.PROD.getUrl();
    /**
     * Starts false, the Java default for an unset boolean.
     */
    private static boolean followRedirect;

    public static void setDefaultCurlLogging(boolean defaultCurlLogging) {
        AKMailConfig.DEFAULT_CURL_LOGGING = defaultCurlLogging;
        ServiceManager.invalidate();
    }

    public static void setDefaultRetrofitLogging(boolean defaultRetrofitLogging) {
        AKMailConfig.DEFAULT_RETROFIT_LOGGING = defaultRetrofitLogging;
        ServiceManager.invalidate();
    }

    /**
     * Change api url
     * @param digiDomain see DigiDomain(PROD, PREPROD,TEST)
     */
    public static void setApiServiceUrl(DigiDomain digiDomain) {
        AKMailConfig.domainUrl = digiDomain.getUrl();
        ServiceManager.invalidate();
    }

    /**
     * Stores the string as given, with no check, so a null or malformed URL is kept until the next
     * change.
     */
    public static void setApiServiceUrl(String apiServiceUrl) {
        AKMailConfig.domainUrl = apiServiceUrl;
        ServiceManager.invalidate();
    }

    public static void setFollowRedirect(boolean followRedirect) {
        AKMailConfig.followRedirect = followRedirect;
        ServiceManager.invalidate();
    }

    public static String getApiServiceUrl() {
        return domainUrl;
    }

    public static boolean isFollowRedirect() {
        return followRedirect;
    }

    /**
     * DigiDomain: PROD,PREPROD,TEST
     */
    public enum DigiDomain {
        PROD,
        PREPROD,
        TEST;

        // Domain urls
        private static String PROD_URL = "https://mail.service.example/";
        private static String PREPROD_URL = "https://preprodmail.service.example";
        private static String TEST_URL = "https://testmail.service.example";

        /**
         * The default branch cannot be reached with only three constants, but it falls back to the
         * PROD address.
         */
        private String getUrl() {
            switch (this) {
                case PROD:
                    return PROD_URL;
                case PREPROD:
                    return PREPROD_URL;
                case TEST:
                    return TEST_URL;
                default:
                    return PROD_URL;
            }
        }
    }
}
