package com.dorvelio.xqwk.network.download

import com.dorvelio.owner.service.download.DownloadProgressListener

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Wraps a response body and tells the listener the bytes read so far on each read; done is true
 * once the body is exhausted.
 */
class DownloadProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: DownloadProgressListener
) : ResponseBody() {

    /**
     * Built once, so repeated source() calls share one wrapper and one running total.
     */
    private val bufferedSource: BufferedSource by lazy {
        Okio.buffer(object : ForwardingSource(responseBody.source()) {
            private var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // The end-of-stream -1 is not counted. Reads of 8192, 8192 and 100 report 8192,
                // 16384 and 16484, then 16484 again with done.
                if (bytesRead != -1L) totalBytesRead += bytesRead
                // The total passed here is -1 when the length is unknown.
                progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1L)
                return bytesRead
            }
        })
    }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource
}
