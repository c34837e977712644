/*
 * Decides which Content field forgeMailRequest fills: text for TEXT, html otherwise.
 */
package com.garrino.api.akmail.ws.model;

public enum Structure {

    TEXT,
    HTML
}
