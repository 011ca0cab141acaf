package com.dorvelio.countryside.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

import com.dorvelio.countryside.R

/**
 * The dialog that BaseDialogFragment.Builder shows.
 */
class BaseDialog(context: Context) : Dialog(context, R.style.DialogShowStyle) {

    /**
     * A click on a view of the dialog, with the dialog so the handler can dismiss it.
     */
    fun interface OnClickListener<V : View> {
        /**
         * A click does not dismiss the dialog by itself. The handler must call dismiss.
         */
        fun onClick(dialog: BaseDialog, view: V)
    }
}
