/*
 * Callback that receives the bytes read so far, the total content length and whether the download
 * is done.
 */
package com.dorvelio.owner.service.download

/***
 * 进度回调接口
 */
interface DownloadProgressListener {

    fun   update(bytesRead: Long, contentLength: Long, done: Boolean)
}
