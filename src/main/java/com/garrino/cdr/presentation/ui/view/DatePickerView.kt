package com.garrino.cdr.presentation.ui.view

/**
 * Private to this file, so only DatePickerView.kt can read it.
 */
private const val DEFAULT_ENABLED_STATE = true
