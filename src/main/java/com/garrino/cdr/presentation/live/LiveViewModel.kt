/*
 * Exposes the live-video list request as a stream of request statuses for the live screen.
 * getVideoList hands the GetLiveVideoList use case to BaseViewModel's executeWithStatusUpdate.
 * Each status it reports is written into a private MutableLiveData, which the fragment reads
 * through a read-only LiveData.
 */
package com.garrino.cdr.presentation.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.streamingvideo.LiveVideo
import com.garrino.cdr.domain.streamingvideo.interactor.GetLiveVideoList
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus

class LiveViewModel(
    application: CdrApplication,
    private val getLiveVideoList: GetLiveVideoList
): BaseViewModel(application) {

    /**
     * Kept private so only this class can publish statuses.
     */
    private val _videoListRequestStatus =  MutableLiveData<RequestStatus<List<LiveVideo>>>()
    val videoListRequestStatus: LiveData<RequestStatus<List<LiveVideo>>>
        get() = _videoListRequestStatus

    fun getVideoList() {
        // LiveData only allows setting value on the main thread, so this status callback is
        // expected to run there.
        executeWithStatusUpdate(
            request = getLiveVideoList::execute,
            onRequestStatusChanged = { _videoListRequestStatus.value = it }
        )
    }

    /**
     * Always builds a LiveViewModel, whatever modelClass is requested, and wires its use case to
     * the application's videoRepository.
     */
    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            LiveViewModel(
                application = application,
                getLiveVideoList = GetLiveVideoList(application.videoRepository)
            ).also {
                return it as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

}
