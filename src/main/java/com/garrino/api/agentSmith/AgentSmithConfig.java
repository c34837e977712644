/*
 * Holds process-wide static settings for the AgentSmith API client: the base URL, redirect
 * following and two logging defaults. Each setter writes its field first and then calls
 * AgentSmithApi.resetInstance(), so the reset runs with the new value already in place. The base
 * URL can come from either a DigiDomain constant or any string.
 */
package com.garrino.api.agentSmith;

public class AgentSmithConfig {
    private static boolean followRedirect = false;

    /**
     * Starts at the production URL. DigiDomain is initialized on this first use, so its URL fields
     * are set before getUrl reads them.
     */
    private static String apiServiceUrl = DigiDomain.PROD.getUrl();

    public static boolean DEFAULT_RETROFIT_LOGGING = false;
    public static boolean DEFAULT_CURL_LOGGING = false;

    public AgentSmithConfig() {
    }

    public static String getApiServiceUrl() {
        return apiServiceUrl;
    }

    public static void setApiServiceUrl(DigiDomain domain) {
        apiServiceUrl = domain.getUrl();
        AgentSmithApi.resetInstance();
    }

    public static void setDefaultRetrofitLogging(boolean retrofitLogging) {
        DEFAULT_RETROFIT_LOGGING = retrofitLogging;
        AgentSmithApi.resetInstance();
    }

    public static void setDefaultCurlLogging(boolean curlLogging) {
        DEFAULT_CURL_LOGGING = curlLogging;
        AgentSmithApi.resetInstance();
    }

    public static boolean isFollowRedirect() {
        return followRedirect;
    }

    public static void setFollowRedirect(boolean followRedirect) {
        AgentSmithConfig.followRedirect = followRedirect;
        AgentSmithApi.resetInstance();
    }

    public static void setApiServiceUrl(String url) {
        AgentSmithConfig.apiServiceUrl = url;
        AgentSmithApi.resetInstance();
    }

    public enum DigiDomain {
        PROD,
        PREPROD;

        private static String prodUrl    = "https://payment.learnhub.example/";
        private static String preprodUrl = "https://preprod.payment.learnhub.example/";

        /**
         * Private, but the enclosing class can still call it. The default branch returns the
         * production URL, as PROD does.
         */
        private String getUrl() {
            switch (this) {
                case PROD:
                    return prodUrl;
                case PREPROD:
                    return preprodUrl;
                default:
                    return prodUrl;
            }
        }
    }
}
