/*
 * Screen contract adding user role rendering to the shared load and error callbacks.
 */
package com.garrino.cdr.presentation.view

import com.garrino.cdr.domain.user.Role

interface RoleView : LoadDataView {
    fun renderRole(role: Role)
}
