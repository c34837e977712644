/*
 * Fetches the current UserProfile and renders it in a UserProfileEditView. initialize stores the
 * view and shows loading, then runs GetUserProfile off the main thread and observes the result on
 * it. showInView keeps the raw profile in user and passes its userProfileEditModelMapper form to
 * the view.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.interactor.GetUserProfile
import com.garrino.cdr.presentation.model.core.userProfileEditModelMapper
import com.garrino.cdr.presentation.view.UserProfileEditView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserProfileSettingPresenter(
        private val getUser: GetUserProfile
) : BasePresenter<UserProfile>() {

    /**
     * Reading this before showInView has run throws UninitializedPropertyAccessException.
     */
    lateinit var user: UserProfile
    private var startMessage = true

    fun initialize(view: UserProfileEditView) {
        this.view = view
        showViewLoading()
        startMessage = true
        getUser.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver())
    }

    override fun showInView(content: UserProfile) {
        user = content
        (view as UserProfileEditView).renderUser(userProfileEditModelMapper(content))
    }

}
