/*
 * Signs in through Keycloak's own login page in a WebView using the OAuth2 authorization-code
 * flow. onCreate builds the flow from the Keycloak config, and onCreateView builds the
 * authorization URL, prepares cookies and loads the page behind a progress view. Each URL the page
 * navigates to is checked in handleRedirect; once one contains the response-code endpoint, the
 * code is pulled out and exchanged for a token by a TokenRequestTask reporting back to this
 * fragment. The out-of-band redirect URI is given both when building the authorization URL and in
 * the token request.
 */
package com.garrino.oss.authentication.androidAccount.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrino.oss.authentication.R;
import com.garrino.oss.authentication.androidAccount.utils.TokenRequestTask;
import com.garrino.oss.authentication.auth.model.keycloak.KeycloakServer;
import com.garrino.oss.authentication.auth.model.keycloak.client.KeycloakConfig;
import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeTokenRequest;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.TokenRequest;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

/**
 * Authentication based on web view
 */
public class WebViewAuthenticationFragment extends BaseAuthenticationFragment {

    private View progressView;

    /**
     * Created in onCreate and read by onCreateView and handleRedirect, so it must exist before the
     * view is built.
     */
    private AuthorizationCodeFlow authFlow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAuthFlow();
    }

    private void initAuthFlow() {
        KeycloakConfig keycloakConfig = apiConfig.getKeycloakConfig();
        authFlow = new AuthorizationCodeFlow(
                BearerToken.authorizationHeaderAccessMethod(),
                new NetHttpTransport(),
                JacksonFactory.getDefaultInstance(),
                new GenericUrl(KeycloakServer.getTokenEndPointUrl(keycloakConfig)),
                KeycloakServer.getClientAuthentication(keycloakConfig),
                keycloakConfig.getClientId(),
                KeycloakServer.getAuthenticationEndPointUrl(keycloakConfig)
        );
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        // The redirect URI set here is repeated in the token request built in handleRedirect.
        String authorizationUrl = authFlow.newAuthorizationUrl()
                .setRedirectUri("urn:ietf:wg:oauth:2.0:oob")
                .build();

        progressView = view.findViewById(R.id.progress);
        // Shown until the WebViewClient's onPageFinished hides it.
        progressView.setVisibility(View.VISIBLE);

        WebView webView = (WebView) view.findViewById(R.id.webview);
        setupWebView(webView, authorizationUrl);

        return view;
    }

    private void prepareCookies(String authorizationUrl) {
        String accountName = getAccountName();
        // With an account name, a remember-me cookie is set for the login URL; without one, all
        // cookies are removed so no earlier session carries over into this login.
        if (!TextUtils.isEmpty(accountName)) {
            setRememberMeCookie(accountName, authorizationUrl, CookieManager.getInstance());
        } else {
            clearCookies(CookieManager.getInstance());
        }
    }

    @SuppressWarnings("deprecation")
    private void clearCookies(CookieManager cookieManager) {
        // API 21 and above clear cookies through CookieManager and flush them to storage; older
        // versions clear both persistent and session cookies inside a CookieSyncManager sync
        // cycle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager cookieSyncMngr = CookieSyncManager.getInstance();
            cookieSyncMngr.startSync();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    private String getAccountName() {
        return getArguments().getString("KEY_ACCOUNT_NAME");
    }

    private void setRememberMeCookie(String username, String authorizationUrl, CookieManager cookieManager) {
        if (!TextUtils.isEmpty(username)) {
            // Example: for username "user1" the cookie value is
            // "KEYCLOAK_REMEMBER_ME=username:user1", set for the authorization URL.
            String rememberMeCookie = "KEYCLOAK_REMEMBER_ME="+"username:"+username;
            cookieManager.setCookie(authorizationUrl, rememberMeCookie);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView setupWebView(WebView webView, String authorizationUrl) {
        // Cookies are prepared before loadUrl, so the first request to the login page already
        // carries them.
        prepareCookies(authorizationUrl);

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled so the Keycloak login page in the WebView can run its scripts.
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A matching redirect returns true, so the WebView does not load it; any other URL
                // goes to the default handling.
                return handleRedirect(url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(authorizationUrl);

        return webView;
    }

    private boolean handleRedirect(String url) {
        // Matches on a substring, so any URL that contains the response-code endpoint URL counts
        // as the redirect and its code is extracted.
        if (url.contains(KeycloakServer.getResponseCodeEndPointUrl(apiConfig.getKeycloakConfig()))) {
            AuthorizationCodeTokenRequest request = authFlow.newTokenRequest(KeycloakServer.extractCode(url));
            request.setRedirectUri("urn:ietf:wg:oauth:2.0:oob");

            // This fragment is the task's response listener, so the result arrives through its
            // token callbacks.
            TokenRequestTask task = new TokenRequestTask(this);
            task.execute(new TokenRequest[]{request});
            return true;
        }

        return false;
    }
}
