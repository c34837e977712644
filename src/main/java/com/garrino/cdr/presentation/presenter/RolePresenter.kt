/*
 * Fetches the user's Role as soon as initialize attaches the view, showing loading first, and
 * passes the result to renderRole on the main thread.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.user.Role
import com.garrino.cdr.domain.user.interactor.GetRole
import com.garrino.cdr.presentation.view.RoleView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class RolePresenter(private val role: GetRole) : BasePresenter<Role>() {

    fun initialize(view: RoleView) {
        setLoadDataView(view)
        showViewLoading()
        this.getUserStatus()
    }

    private fun getUserStatus() {
        role.buildUseCaseSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(defaultEntityObserver)
    }

    /**
     * A null view is skipped, but the cast expects any non-null view to be a RoleView.
     */
    override fun showInView(content: Role) {
        (view as RoleView?)?.renderRole(content)
    }
}
