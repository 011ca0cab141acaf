package com.dorvelio.countryside.ui.activity

import android.content.Context

import androidx.core.content.ContextCompat

import com.dorvelio.countryside.R

/**
 * R.color.sd_color is also the colour FlowTagAdapter draws tags in.
 */
object ColorUtil {

    /**
     * The app's brand colour, used for the status bar.
     */
    fun getColor(context: Context): Int = ContextCompat.getColor(context, R.color.sd_color)
}
