/*
 * Wraps a Keycloak access token as a parsed JWT while also keeping the raw access and refresh
 * token strings and a local create time. parse splits the token with a single static
 * JsonWebSignature parser and copies its parts into a new instance; it does not check the
 * signature, which is left to verify with a TokenVerifier. The time checks convert the local clock
 * to the server's using createTime, so setCreateTime must be called first. The role checks read
 * the realm_access and resource_access claims as nested maps.
 */
package com.garrino.oss.authentication.auth.model.keycloak.token;

import android.text.TextUtils;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.json.webtoken.JsonWebToken;
import com.google.api.client.util.ArrayMap;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class KeyCloakAccessToken extends JsonWebSignature {

    /**
     * Shared by all parse calls and created from the first JsonFactory passed in; later factories
     * are ignored.
     */
    private static JsonWebSignature.Parser parser;

    private String refreshTokenString;
    private String accessTokenString;
    private long createTime;

    public KeyCloakAccessToken(String accessTokenString, String refreshTokenString,
                               Header header, Payload payload, byte[] signatureBytes,
                               byte[] signedContentBytes) {
        super(header, payload, signatureBytes, signedContentBytes);
        this.accessTokenString = accessTokenString;
        this.refreshTokenString = refreshTokenString;
    }

    /**
     * @param factory JSON factory
     * @param tokenString Token string
     * @return the parsed access token
     * @throws IOException - json parsing exception
     */

    public static KeyCloakAccessToken parse(JsonFactory factory, String tokenString)
            throws IOException {
        return parse(factory, tokenString, null);
    }

    public static KeyCloakAccessToken parse(JsonFactory factory, String tokenString, final String refreshTokenString)
            throws IOException {
        initParser(factory);
        // setPayloadClass changes the shared parser so the claims are decoded into this Payload
        // type with its extra fields.
        Parser parser = KeyCloakAccessToken.parser
                .setPayloadClass(KeyCloakAccessToken.Payload.class);
        JsonWebSignature jws = parser.parse(tokenString);
        return new KeyCloakAccessToken(tokenString, refreshTokenString, jws.getHeader(), (Payload) jws.getPayload(),
                jws.getSignatureBytes(), jws.getSignedContentBytes());
    }

    private static void initParser(JsonFactory factory) {
        if (parser == null) {
            parser = JsonWebSignature.parser(factory);
        }
    }

    public boolean verify(TokenVerifier tokenVerifier)
            throws GeneralSecurityException {
        return tokenVerifier.verifyToken(this);
    }

    public final boolean verifyIssuer(String expectedValue) {
        return verifyIssuer(Collections.singleton(expectedValue));
    }

    public final boolean verifyIssuer(Collection<String> expectedValues) {
        return expectedValues.contains(getPayload().getIssuer());
    }

    public final boolean verifyAudience(Collection<String> expectedValues) {
        // Every audience in the token must be among the expected values; a token with no audience
        // passes.
        return expectedValues.containsAll(getPayload().getAudienceAsList());
    }

    public final boolean verifyTime(long currentTimeMillis, long skewSeconds) {
        return verifyExpirationTime(currentTimeMillis, skewSeconds) &&
                verifyIssuedAtTime(currentTimeMillis, skewSeconds);
    }

    public final boolean verifyExpirationTime(long currentTimeMillis, long skewSeconds) {
        // createTime minus iat*1000 is the local clock's offset from the server at issue time, so
        // subtracting it maps now onto the server clock. Example: iat 1000 s, exp 1300 s,
        // createTime 1,002,000 ms and now 1,200,000 ms give an offset of 2000, an adjusted time of
        // 1,198,000, and a limit of (1300 + skew)*1000, so the token is still valid. With
        // createTime left at 0 the adjusted time becomes now plus iat*1000, far past any exp.
        return currentTimeMillis - (createTime - getPayload().getIssuedAtTimeSeconds()*1000)
                <= (getPayload().getExpirationTimeSeconds() + skewSeconds) * 1000;
    }

    public final boolean verifyIssuedAtTime(long currentTimeMillis, long skewSeconds) {
        // Same clock shift as the expiration check; rejects a token whose adjusted issue time lies
        // more than the skew before the present.
        return currentTimeMillis - (createTime - getPayload().getIssuedAtTimeSeconds()*1000)
                >= (getPayload().getIssuedAtTimeSeconds() - skewSeconds) * 1000;
    }

    @Override
    public Payload getPayload() {
        return (Payload) super.getPayload();
    }

    public String getRefreshTokenString() {
        return refreshTokenString;
    }

    public String getAccessTokenString() {
        return accessTokenString;
    }

    /**
     * Client roles sit under resource_access, keyed by client; the token's audience claim is used
     * as that key.
     */
    public boolean hasClientRole(final String role)
    {
        Payload payload = getPayload();
        if (payload.containsKey(Payload.resourceAccessKey))
        {
            ArrayMap<String, ArrayMap<String, ArrayList<String>>> clientRoles = (ArrayMap<String, ArrayMap<String, ArrayList<String>>>) payload
                    .get(Payload.resourceAccessKey);
            if (clientRoles.containsKey(payload.getAudience()))
            {
                ArrayMap<String, ArrayList<String>> roles = clientRoles.get(payload.getAudience());

                return containsRole(role, roles);
            }
        }
        return false;
    }

    /**
     * Shared by both role checks; each map holds the role list under "roles", and TextUtils.equals
     * also matches two nulls.
     */
    private boolean containsRole(final String role, final ArrayMap<String, ArrayList<String>> roles) {
        ArrayList<String> userRoles = roles.get(Payload.rolesKey);
        for(String currentRole : userRoles)
        {
            if (TextUtils.equals(currentRole, role))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Realm roles are one map directly under realm_access, with no per-client level.
     */
    public boolean hasRealmRole(final String role)
    {
        Payload payload = getPayload();
        if (payload.containsKey(Payload.realmAccessKey))
        {
            ArrayMap<String, ArrayList<String>> realmRoles = (ArrayMap<String, ArrayList<String>>) payload
                    .get(Payload.realmAccessKey);

            return containsRole(role, realmRoles);

        }
        return false;
    }

    /**
     * Value for an HTTP Authorization header.
     */
    public String buildBearer()
    {
        return "Bearer " + getAccessTokenString();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long currentTime) {
        this.createTime = currentTime;
    }

    /**
     * Payload class
     *
     */
    public static class Payload extends JsonWebToken.Payload {

        /**
         * Standard OpenID Connect profile claims that Keycloak puts into its access tokens.
         */
        @Key("email")
        private String email;

        @Key("family_name")
        private String familyName;

        @Key("given_name")
        private String givenName;

        @Key("preferred_username")
        private String preferredUsername;

        protected static String realmAccessKey = "realm_access";
        protected static String resourceAccessKey = "resource_access";
        protected static String rolesKey = "roles";

        /**
         * Keycloak's session identifier claim.
         */
        @Key("session_state")
        private String sessionState;

        public String getSessionState() {
            return sessionState;
        }

        public void setSessionState(String sessionState) {
            this.sessionState = sessionState;
        }

        public String getEmail() {
            return email;
        }

        public Payload setEmail(String email) {
            this.email = email;
            return this;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getPreferredUsername() {
            return preferredUsername;
        }

        public void setPreferredUsername(String preferredUsername) {
            this.preferredUsername = preferredUsername;
        }

        public String getGivenName() {
            return givenName;
        }

        public void setGivenName(String givenName) {
            this.givenName = givenName;
        }

        /**
         * These overrides only narrow the return type so chained setters keep returning this
         * Payload.
         */
        @Override
        public Payload setExpirationTimeSeconds(Long exp) {
            return (Payload) super.setExpirationTimeSeconds(exp);
        }

        @Override
        public Payload setNotBeforeTimeSeconds(Long nbf) {
            return (Payload) super.setNotBeforeTimeSeconds(nbf);
        }

        @Override
        public Payload setIssuedAtTimeSeconds(Long iat) {
            return (Payload) super.setIssuedAtTimeSeconds(iat);
        }

        @Override
        public Payload setIssuer(String iss) {
            return (Payload) super.setIssuer(iss);
        }

        @Override
        public Payload setAudience(Object aud) {
            return (Payload) super.setAudience(aud);
        }

        @Override
        public Payload setJwtId(String jti) {
            return (Payload) super.setJwtId(jti);
        }

        @Override
        public Payload setType(String typ) {
            return (Payload) super.setType(typ);
        }

        @Override
        public Payload setSubject(String sub) {
            return (Payload) super.setSubject(sub);
        }

        @Override
        public Payload set(String fieldName, Object value) {
            return (Payload) super.set(fieldName, value);
        }

        @Override
        public Payload clone() {
            return (Payload) super.clone();
        }
    }
}
