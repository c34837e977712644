/*
 * Runs the profile load and save use cases, each through BaseViewModel's executeWithStatusUpdate.
 * The helper receives the use-case call and a callback that stores each status it passes into that
 * operation's own LiveData. Keeping two streams lets the activity treat loading and saving
 * differently.
 */
package com.garrino.cdr.presentation.profilecompletion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.interactor.GetUserProfile
import com.garrino.cdr.domain.userprofile.interactor.SetUserProfile
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus

class ProfileCompletionViewModel(
        application: CdrApplication,
        private val getUserProfile: GetUserProfile,
        private val setUserProfile: SetUserProfile
) : BaseViewModel(application) {

    private val _profileRequestStatus: MutableLiveData<RequestStatus<UserProfile?>> = MutableLiveData()
    val profileRequestStatus: LiveData<RequestStatus<UserProfile?>> = _profileRequestStatus

    private val _setProfileRequestStatus: MutableLiveData<RequestStatus<Unit>> = MutableLiveData()
    val setProfileRequestStatus: LiveData<RequestStatus<Unit>> = _setProfileRequestStatus

    fun getUserProfile() {
        // The use case is passed as a method reference, so executeWithStatusUpdate decides when it
        // runs.
        executeWithStatusUpdate<UserProfile?>(getUserProfile::execute) { _profileRequestStatus.value = it }
    }

    fun setUserProfile(profile: UserProfile) {
        // The profile is captured in the lambda, so each call saves the value given at that
        // moment.
        executeWithStatusUpdate({ setUserProfile.execute(profile) }) { _setProfileRequestStatus.value = it }
    }

    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Both use cases are built on the application's single userProfileRepository, so a
            // save and a later load go through the same repository.
            return ProfileCompletionViewModel(
                    application,
                    GetUserProfile(application.userProfileRepository),
                    SetUserProfile(application.userProfileRepository)
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
