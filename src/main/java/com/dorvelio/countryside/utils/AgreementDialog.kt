/*
 * Shows a dialog with a title and spannable content, and routes either button through one
 * listener. The chained setters store button names and the listener before the dialog is shown.
 * onCreate reads them once, so changes made after that are not applied to the buttons' text.
 */
package com.dorvelio.countryside.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.dorvelio.countryside.R

/**
 * The agreement prompt: title, content with clickable spans, and two buttons (tv_dialog_ok,
 * tv_dialog_no) that close the dialog and go to the listener. It can't be closed otherwise.
 * hint is unused (SplashActivity passes null).
 */
class AgreementDialog(
    context: Context,
    private val content: SpannableString,
    hint: String?,
    private val title: String
) : Dialog(context, R.style.DialogShowStyle) {

    private var okName: String? = null
    private var noName: String? = null
    private var listener: View.OnClickListener? = null

    fun setBtName(okName: String, noName: String): AgreementDialog {
        this.okName = okName
        this.noName = noName
        return this
    }

    fun setOnClickListener(listener: View.OnClickListener): AgreementDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agreement)
        // Not cancelable, so back presses and outside touches leave it open.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.tv_dialog_content).apply {
            text = content
            movementMethod = LinkMovementMethod.getInstance()
            // LinkMovementMethod makes the clickable spans in content respond to taps. The
            // transparent highlight hides the tint a tapped span would otherwise get.
            highlightColor = Color.TRANSPARENT
        }
        for ((id, name) in listOf(R.id.tv_dialog_ok to okName, R.id.tv_dialog_no to noName)) {
            findViewById<TextView>(id).apply {
                // A null name keeps the text from the layout.
                if (name != null) text = name
                setOnClickListener { v ->
                    dismiss()
                    listener?.onClick(v)
                }
            }
        }
    }
}
