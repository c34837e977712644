/*
 * Holds role-name constants and cannot be instantiated, since the private constructor throws.
 */
package com.garrino.cdr.data.entity;

public class CDRRoles {
  public static final String SUBSCRIBE_ASSISTED = "abonne_coach";

  private CDRRoles() {
    throw new IllegalStateException("Utility class");
  }
}
