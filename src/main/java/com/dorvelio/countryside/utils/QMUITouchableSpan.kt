package com.dorvelio.countryside.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

/**
 * A clickable span drawn in its own colours, without underline. The callers pass colour resource
 * ids (0 for none); they are resolved when the span is drawn. The pressed colours are taken for
 * the callers' form only: LinkMovementMethod gives the span no pressed state.
 */
abstract class QMUITouchableSpan(
    private val normalTextColor: Int,
    pressedTextColor: Int,
    private val normalBackgroundColor: Int,
    pressedBackgroundColor: Int
) : ClickableSpan() {

    abstract fun onSpanClick(widget: View)

    override fun onClick(widget: View) {
        onSpanClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // SPreference.context must be set before a span is drawn. A colour id of 0 leaves the
        // paint's colour as it is.
        if (normalTextColor != 0) ds.color = ContextCompat.getColor(SPreference.context, normalTextColor)
        if (normalBackgroundColor != 0) ds.bgColor = ContextCompat.getColor(SPreference.context, normalBackgroundColor)
        // super isn't called, so neither the link colour nor the underline is applied by
        // ClickableSpan.
        ds.isUnderlineText = false
    }
}
