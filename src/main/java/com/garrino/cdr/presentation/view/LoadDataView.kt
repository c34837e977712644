/*
 * Base screen contract: loading toggles, a no-internet error and a message error.
 */
package com.garrino.cdr.presentation.view

interface LoadDataView {
    fun showLoading()
    fun hideLoading()
    fun showErrorInternet()
    fun showError(message: String)
}
