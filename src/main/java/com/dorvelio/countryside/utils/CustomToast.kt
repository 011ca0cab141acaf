/*
 * Shows a short message in a centered toast built from the toast_custom layout, with the text
 * placed in its tv_prompt view. setText swaps the text and shows the toast again, and cancelToast
 * hides it.
 */
package com.dorvelio.countryside.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dorvelio.countryside.R

class CustomToast {
    private var message: String = ""
    private var textView: TextView? = null
    private var toast: Toast? = null
    
    /**
     * Duration 0 is Toast.LENGTH_SHORT; the delegated constructor inflates the layout and sets the
     * text.
     */
    constructor(context: Context?, message: String) : this(context, message, 0) {
        this.message = message
    }
    
    
    constructor(context: Context?, message: String, duration: Int) {
        this.message = ""
        
        val view = View.inflate(context, R.layout.toast_custom, null)
        textView = view.findViewById(R.id.tv_prompt)
        if (textView != null) textView!!.text = message
        if (toast != null) {
            toast!!.view = view
        } else {
            toast = Toast(context)
            toast!!.setDuration(duration)
            toast!!.view = view
            toast!!.setGravity(Gravity.CENTER, 0, 0)
        }
    }
    
    /**
     * Each call shows the toast again, so updating the text also displays it.
     */
    fun setText(mssage: String) {
        if (textView != null) textView!!.text = mssage
        this.show()
    }
    
    fun cancelToast() {
        if (toast != null) toast!!.cancel()
    }
    
    fun show() {
        if (toast != null) toast!!.show()
    }
}
