/*
 * A callback that receives the Session a user clicked.
 */
package com.garrino.cdr.presentation.exambooking.ui.listener

import com.garrino.cdr.domain.exambooking.model.Session

interface SessionClickListener {
    fun onClickListener(session: Session)
}
