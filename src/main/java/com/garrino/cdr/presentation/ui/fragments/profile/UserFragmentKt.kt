/*
 * Declares four distinct file-private integer constants for this package.
 */
package com.garrino.cdr.presentation.ui.fragments.profile

private val REQUEST_LEVEL = 1234
private val REQUEST_DOMAIN = 1235
private val REQUEST_DIALOG_REMOVE = 4
private val REQUEST_DIALOG_REMOVE_IMPOSSIBLE = 5
