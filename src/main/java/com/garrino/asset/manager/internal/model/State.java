package com.garrino.asset.manager.internal.model;

/**
 * Publication state of a content database on the asset server; the app asks for the active one.
 */
public enum State {
    ACTIVE
}
