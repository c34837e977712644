/*
 * Declares two file-private string constants, TAG and KEY_TIME.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog

private const val TAG = "DateDialogFragment"
private const val KEY_TIME = "KEY_TIME"
