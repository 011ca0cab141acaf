package com.dorvelio.countryside.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {

    /**
     * Shows a failed map search with its error code; nothing when context is null.
     */
    fun showerror(context: Context?, code: Int) {
        // With no context, nothing is shown and nothing is thrown.
        if (context == null) return
        Toast.makeText(context, "搜索失败，错误码：$code", Toast.LENGTH_SHORT).show()
    }
}
