package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.core.UserProfileEditModel

/**
 * Screen contract for editing one user profile, extending the LoadDataView contract.
 */
interface UserProfileEditView : LoadDataView {

    /**
     * Render a user profile in the UI.
     * @param useProfileEditModel The [UserProfileEditModel] that will be shown.
     */
    fun renderUser(useProfileEditModel: UserProfileEditModel)


}
