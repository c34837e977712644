package com.garrino.api.userProfile;

/**
 * Where the user-profile API lives. The application names its domain; PROD is the only one.
 */
public class UserProfileConfig {

    public enum DigiDomain {
        PROD("https://api.service.example/");

        private final String url;

        DigiDomain(String url) {
            this.url = url;
        }
    }
}
