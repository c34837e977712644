/*
 * Callback for the Session a user tapped; the calendar fragment passes itself to its adapter.
 */
package com.garrino.cdr.etg.ui.listener;

import com.garrino.cdr.etg.api.models.Session;

public interface SessionClickListener {
    void onClickListener(Session session);
}
