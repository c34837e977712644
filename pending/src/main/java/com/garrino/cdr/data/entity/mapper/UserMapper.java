/*
 * Builds a User from a Keycloak access token: the email comes from the token payload, and premium
 * status from the presence of a client role on the token.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.domain.user.User;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;

public class UserMapper {
  public User transform(KeyCloakAccessToken keyCloakAccessToken) {
    User user = null;
    if (keyCloakAccessToken != null) {
      user = new User();
      user.setEmail(keyCloakAccessToken.getPayload().getEmail());

      // Premium is true only when the token carries the client role "abonne".
      user.setPremium(keyCloakAccessToken.hasClientRole("abonne"));
    }
    return user;
  }

  /**
   * Both arguments must be non-null or the result is null; email and premium come from the token
   * alone.
   */
  public User transform(KeyCloakAccessToken keyCloakAccessToken, com.garrino.api.userProfile.ws.model.User endPointUser) {
    User user = null;
    if (keyCloakAccessToken != null && endPointUser != null) {
      user = new User();
      user.setEmail(keyCloakAccessToken.getPayload().getEmail());

      user.setPremium(keyCloakAccessToken.hasClientRole("abonne"));
    }
    return user;
  }
}
