/*
 * A vertical card that stays hidden until an answer is shown. It then shows a right or wrong title
 * with a matching icon and background, plus optional HTML explanation text. The binding is created
 * on construction and dropped on detach, so every update goes through a null-safe binding call.
 */
package com.garrino.cdr.revision.quiz.exercise

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cc.dp
import cc.setTo
import com.cyvivik.garrino.codedelaroute.R
import kn.ExplanationBinding

class ExplanationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding: ExplanationBinding? = null

    init {
        ExplanationBinding.inflate(LayoutInflater.from(context), this).run {
            this@ExplanationView.binding = this
            orientation = VERTICAL
            setPaddingRelative(16.dp, 0, 16.dp, 8.dp)
            visibility = GONE
        }
    }

    override fun onDetachedFromWindow() {
        binding = null
        super.onDetachedFromWindow()
    }

    fun showExplanation(html: String?, success: Boolean) {
        // A null or blank explanation hides only the text container, while the title, background
        // and card visibility below are still updated. For example, (" ", false) gives a visible
        // wrong-answer card with no body.
        if (html.isNullOrBlank()) {
            binding?.container?.visibility = GONE
        } else {
            binding?.container?.run {
                visibility = VISIBLE
                setTo(html)
            }
        }

        val text: String
        val drawable: Int
        if (success) {
            text = resources.getString(R.string.right_answer)
            background = ContextCompat.getDrawable(context, R.drawable.bg_explanation_right)
            drawable = R.drawable.ic_explanation_right
        } else {
            text = resources.getString(R.string.wrong_answer)
            background = ContextCompat.getDrawable(context, R.drawable.bg_explanation_wrong)
            drawable = R.drawable.ic_explanation_wrong
        }

        binding?.title?.run {
            setText(text)
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
        }

        visibility = VISIBLE
    }
}
