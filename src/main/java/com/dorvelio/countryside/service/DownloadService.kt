/*
 * Downloads an APK from the companion's apkUrl into the public Downloads folder, reporting
 * progress both as a status-bar notification and as local broadcasts carrying a DownloadBean.
 * onHandleIntent prepares the notification manager and builder, then download() subscribes to
 * DownloadAPI's observable, whose progress listener feeds sendNotification, which in turn calls
 * sendIntent. On failure a notification with id 2 and an error bean are sent; on completion, after
 * a one-second timer, downloadCompleted broadcasts progress 100, posts a notification with id 1
 * and opens the installer. The builder, manager and output file fields are shared by all these
 * callbacks.
 */
package com.dorvelio.countryside.service

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dorvelio.countryside.R
import com.dorvelio.countryside.ui.activity.HomeActivity
import com.dorvelio.countryside.utils.StringUtils
import com.dorvelio.owner.service.download.DialogUpdateProgress
import com.dorvelio.owner.service.download.DownloadAPI
import com.dorvelio.owner.service.download.DownloadBean
import com.dorvelio.owner.service.download.DownloadProgressListener

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask

/**
 * 下载软件Service，用来更新APP版本
 */
class DownloadService : IntentService("DownloadService"){
    /**
     * Compared with the computed percentage to decide whether an update is sent; while it stays 0,
     * every listener call passes the check.
     */
    internal var downloadCount = 0
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Set in download() and read again in downloadCompleted, so the installer opens the same file
     * the download targeted.
     */
    private var outputFile: File? = null

    override fun onHandleIntent(intent: Intent?)
    {
        Toasts(applicationContext,"下载中...")
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // From Android 8 a notification shows only on a channel that exists.
            notificationManager!!.createNotificationChannel(NotificationChannel("update", "版本更新", NotificationManager.IMPORTANCE_LOW))
            notificationBuilder = NotificationCompat.Builder(this, "update")
                .setSmallIcon(R.mipmap.sd_logo).setContentTitle("下载最新版中").setAutoCancel(true)
        } else
        {
            notificationBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.sd_logo).setContentTitle("下载最新版中").setAutoCancel(true)
        }

        // Id 0 is the in-progress entry; sendNotification reposts under id 0 to update it, and the
        // error and completion paths cancel it.
        notificationManager!!.notify(0, notificationBuilder!!.build())
        download()
    }

    private fun download()
    {
        val listener = object : DownloadProgressListener
        {
            override fun update(bytesRead: Long, contentLength: Long, done: Boolean)
            {
                // Integer percentage, computed before the cast: 512 of 2048 bytes gives 51200 /
                // 2048 = 25.
                val progress = (100 * bytesRead / contentLength).toInt()

            if (downloadCount == 0 || progress > downloadCount)
            {
                val download = DownloadBean()
                download.setTotalFileSize(contentLength)
                download.setCurrentFileSize(bytesRead)
                download.setProgress(progress)
                sendNotification(download)
            }
            }
        }

        // Named from the package name, so every download targets the same path.
        outputFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName + ".apk")
        var baseUrl = StringUtils.getHostName(apkUrl)
        Log.e(TAG,"baseUrl:$baseUrl")
        Log.e(TAG,"apkUrl:$apkUrl")
        // DownloadAPI gets the host part as its base, while the full apkUrl is passed to
        // downloadAPK.
        val downloadAPI = DownloadAPI(baseUrl,listener)
        // Only onError and onComplete act; the emitted stream items are ignored.
        downloadAPI.downloadAPK(apkUrl,outputFile!!)
            .subscribe(object : io.reactivex.Observer<InputStream> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: InputStream) {

                }

                override fun onError(e: Throwable) {
                    Toasts(applicationContext,"下载失败")
                    // The in-progress entry is removed and the same builder is reused;
                    // setProgress(0, 0, false) hides its progress bar.
                    notificationManager!!.cancel(0)
                    notificationBuilder!!.setProgress(0, 0, false)
                    notificationBuilder!!.setContentTitle(resources.getString(R.string.app_name))
                    notificationBuilder!!.setContentText("下载失败，请稍后重试")
                    val intents = Intent(this@DownloadService, HomeActivity::class.java)
                    // Tapping the failure notification opens HomeActivity; FLAG_UPDATE_CURRENT
                    // refreshes any existing PendingIntent with request code 2.
                    val pIntent = PendingIntent.getActivity(this@DownloadService, 2, intents, PendingIntent.FLAG_UPDATE_CURRENT)
                    notificationBuilder!!.setContentIntent(pIntent)
                    notificationManager!!.notify(2, notificationBuilder!!.build())

                    // Sizes and progress of 1 with isError set to 1 let the broadcast receiver
                    // tell a failure from a progress update.
                    val download = DownloadBean()
                    download.setTotalFileSize(1L)
                    download.setCurrentFileSize(1L)
                    download.setProgress(1)
                    download.isError=1
                    sendIntent(download)
                }

                override fun onComplete() {
                    // downloadCompleted runs on the Timer's thread after 1000 ms, and the timer is
                    // cancelled inside run so its thread ends.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run()
                        {
                            downloadCompleted()
                            timer.cancel()
                        }
                    }, 1000)
                }

            })
    }

    fun Toasts(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    internal fun downloadCompleted()
    {
        val download = DownloadBean()
        // Only the progress is set; the size fields keep their defaults.
        download.setProgress(100)
        sendIntent(download)
        notificationManager!!.cancel(0)
        notificationBuilder!!.setProgress(0, 0, false)
        notificationBuilder!!.setContentTitle(resources.getString(R.string.app_name))
        notificationBuilder!!.setContentText("下载成功")
        notificationManager!!.notify(1, notificationBuilder!!.build())
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri = FileProvider.getUriForFile(applicationContext, "$packageName.my.provider", outputFile!!)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        else
        {
            // Starting an activity from a service needs a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }

    private fun sendNotification(download: DownloadBean)
    {
        sendIntent(download)
        // The bar runs from 0 to 100, and the text shows current and total size, each formatted by
        // StringUtils.getDataSize.
        notificationBuilder!!.setProgress(100, download.getProgress(), false)
        notificationBuilder!!.setContentText(StringUtils.getDataSize(download.getCurrentFileSize()) + "/" + StringUtils.getDataSize(download.getTotalFileSize()))
        notificationManager!!.notify(0, notificationBuilder!!.build())
    }

    internal fun sendIntent(download: DownloadBean)
    {
        // Received under the DialogUpdateProgress.MESSAGE_PROGRESS action with the bean in the
        // "download" extra; LocalBroadcastManager delivers only inside this app's process.
        val intent = Intent(DialogUpdateProgress.MESSAGE_PROGRESS)
        intent.putExtra("download", download)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onTaskRemoved(rootIntent: Intent)
    {
        // Clears the in-progress notification when the app's task is removed.
        notificationManager!!.cancel(0)
    }

    companion object {
        private var TAG = "DownloadService"
        /**
         * Must be assigned before the service runs; reading an unassigned lateinit throws
         * UninitializedPropertyAccessException.
         */
        lateinit var apkUrl:String
    }
}
