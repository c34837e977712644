/*
 * Helpers that load a remote image with Picasso, clearing the view for a null or blank URL, and
 * show HTML in a TextView.
 */
package com.garrino.cdr.presentation.utils

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso

fun ImageView.loadImage(imageUrl: String?) {
    if (imageUrl.isNullOrBlank()) {
        this.setImageDrawable(null)
    } else {
        Picasso.get()
            .load(imageUrl)
            .into(this)
    }
}

fun TextView.setHtml(html: String) {
    // A tab after each list item tag indents the bullet text.
    val adaptedHTML = html.replace("<li>", "<li>\t")
    val content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(adaptedHTML, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(adaptedHTML)
    }
    // Drops trailing whitespace and newlines left by the HTML conversion.
    text = content.trimEnd()
}
