/*
 * Converts an asset-manager DownloadInfo into the domain QuizDownloadInfo, copying the id and
 * progress unchanged.
 */
package com.garrino.cdr.data.mapper

import com.garrino.asset.manager.internal.model.DownloadInfo
import com.garrino.asset.manager.internal.model.DownloadStatus
import com.garrino.cdr.domain.quiz.QuizDownloadInfo

fun quizDownloadInfoMapper(downloadInfo: DownloadInfo): QuizDownloadInfo {

    return QuizDownloadInfo(
        downloadInfo.id,
        when (downloadInfo.status) {
            DownloadStatus.FAILED -> QuizDownloadInfo.Status.FAILED
            DownloadStatus.START -> QuizDownloadInfo.Status.START
            DownloadStatus.RUNNING -> QuizDownloadInfo.Status.RUNNING
            DownloadStatus.SUCCESS -> QuizDownloadInfo.Status.SUCCESS
        },
        downloadInfo.progress
    )
}
