/*
 * Watches each touch as it enters this layout and closes the soft keyboard when a press starts
 * outside the focused text field.
 */
package com.dorvelio.countryside.utils

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Hides the soft keyboard when a touch lands outside the focused EditText; the touch itself goes
 * on as usual.
 */
class AutoHideIMEFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the start of a gesture is checked, so a drag that begins inside the field and
        // leaves it does not close the keyboard.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focused = findFocus()
            if (focused is EditText) {
                val rect = Rect()
                focused.getGlobalVisibleRect(rect)
                // The field's visible area and the touch point are compared as global positions. A
                // touch inside the field leaves the keyboard open.
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(focused.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
