/*
 * Modal download-progress dialog that listens for local broadcasts carrying a DownloadBean and
 * shows either a progress bar with sizes or a status text. The receiver is registered while the
 * dialog is built and unregistered in onDestroy, so onCreateDialog must run before onDestroy can
 * use bManager. The user cannot dismiss the dialog with the back key or by touching outside it.
 * After a failure broadcast, tapping the status text starts DownloadService again.
 */
package com.dorvelio.owner.service.download

import android.app.Dialog
import android.app.DialogFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dorvelio.countryside.R
import com.dorvelio.countryside.service.DownloadService
import com.dorvelio.countryside.utils.StringUtils

/**
 * 进度条Dialog
 */
class DialogUpdateProgress : DialogFragment() {

    companion object {
        /**
         * Broadcast action that the sender must use for this dialog to react to its updates.
         */
        var MESSAGE_PROGRESS = "message_progress"
    }

    private var message: String? = null
    private var messageVersion: String? = null

    private lateinit var progress_update: ProgressBar
    private lateinit var tv_progress_update: TextView

    /**
     * 接受传递过来的参数
     */
    private lateinit var bManager: LocalBroadcastManager


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(activity, R.style.DialogShowStyle)

        val contentView = activity!!.layoutInflater.inflate(R.layout.dialog_progress, null)

        progress_update = contentView.findViewById(R.id.progress_update)
        tv_progress_update = contentView.findViewById(R.id.tv_progress_update)

        dialog.setContentView(contentView)
        bManager = LocalBroadcastManager.getInstance(activity!!)
        val intentFilter = IntentFilter()
        intentFilter.addAction(MESSAGE_PROGRESS)
        // The receiver is registered here and unregistered in onDestroy, which ties its lifetime
        // to this fragment.
        bManager.registerReceiver(pro, intentFilter)
        val window = dialog.window
        val params = window!!.attributes

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        tv_progress_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Retry only works when the text still holds the failure message that the receiver
                // sets, so changing either string alone disables retry.
                if (tv_progress_update.getText() == "下载失败,请点击重试") {
                    val intent = Intent(activity, DownloadService::class.java)
                    activity!!.startService(intent)
                }
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back never closes the dialog.
        dialog.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        return dialog
    }

    private val pro = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // The String? equals extension returns false for a null action, so a null intent is
            // skipped before intent!! runs.
            if (intent?.action.equals(MESSAGE_PROGRESS)) {

                // The sender must put the DownloadBean under the "download" key, or the cast
                // fails.
                val bean = intent!!.getParcelableExtra("download") as DownloadBean

                // When isError is 1, the text changes but the progress bar keeps its last value.
                if (bean.isError == 1) {
                    tv_progress_update.text = "下载失败,请点击重试"

                } else {
                    progress_update.progress = bean.getProgress()
                    // At 100 the completion text replaces the size readout. At 40, the text reads
                    // the current size and the total size, each formatted by getDataSize and
                    // joined by a slash.
                    if (bean.getProgress() == 100) {

                        tv_progress_update.text = "下载成功,请安装程序"
                    } else {

                        tv_progress_update.text = StringUtils.getDataSize(bean.getCurrentFileSize()) + "/" + StringUtils.getDataSize(bean.getTotalFileSize())

                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bManager.unregisterReceiver(pro)
    }

}
