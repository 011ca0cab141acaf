/*
 * Builds and shows a BaseDialog from settings gathered on a Builder: a layout id, texts per view
 * id and click handlers per view id. Nothing is applied until show(). show() inflates the layout,
 * sets it on the dialog, applies the texts and handlers, and only then shows it.
 */
package com.dorvelio.countryside.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

class BaseDialogFragment {

    /**
     * Collects a layout, texts and click handlers by view id; show() builds a BaseDialog from them.
     */
    class Builder(private val activity: FragmentActivity) {

        private var layoutId = 0
        /**
         * Keyed by view id, so setting the same id twice keeps only the last value. Linked maps
         * apply entries in the order they were first added.
         */
        private val texts: MutableMap<Int, CharSequence> = linkedMapOf()
        private val listeners: MutableMap<Int, BaseDialog.OnClickListener<View>> = linkedMapOf()

        fun setContentView(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun setText(id: Int, text: CharSequence): Builder {
            texts[id] = text
            return this
        }

        fun setOnClickListener(id: Int, listener: BaseDialog.OnClickListener<View>): Builder {
            listeners[id] = listener
            return this
        }

        fun show(): BaseDialog {
            val dialog = BaseDialog(activity)
            val view = LayoutInflater.from(activity).inflate(layoutId, null)
            dialog.setContentView(view)
            // Each id must exist in the layout, and the text ids must be TextViews; otherwise the
            // lookup fails here.
            for ((id, text) in texts) view.findViewById<TextView>(id).text = text
            // Each handler gets the dialog as well as the clicked view, so it can dismiss the
            // dialog itself.
            for ((id, listener) in listeners) view.findViewById<View>(id).setOnClickListener { listener.onClick(dialog, it) }
            dialog.show()
            return dialog
        }
    }
}
