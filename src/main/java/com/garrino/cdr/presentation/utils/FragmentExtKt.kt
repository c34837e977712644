@file:JvmName("FragmentExtKt")

package com.garrino.cdr.presentation.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garrino.cdr.CdrApplication

/**
 * Throws NullPointerException while activity is null, for example before attach.
 */
val Fragment.app: CdrApplication
    get() = activity!!.app

/**
 * Always replaces any existing arguments with a fresh Bundle and returns the same fragment.
 */
inline fun <T : Fragment> T.build(args: (Bundle) -> Unit): T = this.also {
    val bundle = Bundle()
    args(bundle)
    it.arguments = bundle
}
