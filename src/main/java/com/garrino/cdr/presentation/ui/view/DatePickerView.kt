/*
 * A text view that shows a Calendar date in the locale's long format. A click opens a
 * DatePickerDialog starting on the current date, or today if none is set, and the picked date is
 * stored through the date setter, which refreshes the text.
 */
package com.garrino.cdr.presentation.ui.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvivik.garrino.codedelaroute.R
import java.text.DateFormat
import java.util.Calendar

private const val DEFAULT_ENABLED_STATE = true

/**
 * Shows a date; a tap, while enabled, opens the date picker and shows the date picked.
 */
class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var date: Calendar? = null
        set(value) {
            field = value
            // A null date clears the text.
            text = value?.let { DateFormat.getDateInstance(DateFormat.LONG).format(it.time) } ?: ""
        }

    init {
        isEnabled = DEFAULT_ENABLED_STATE
        setOnClickListener {
            val shown = date ?: Calendar.getInstance()
            DatePickerDialog(context, R.style.DatePickerDialogTheme, { _, year, month, dayOfMonth ->
                date = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
            }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
