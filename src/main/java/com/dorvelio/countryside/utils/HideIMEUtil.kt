/*
 * Moves the first child of a container into an AutoHideIMEFrameLayout that takes the child's
 * place, keeping only the child's width and height. The Activity and Fragment forms just locate
 * that container.
 */
package com.dorvelio.countryside.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

object HideIMEUtil {
    
        fun wrap(activity: Activity) {
            wrap(activity.findViewById<View>(android.R.id.content) as ViewGroup)
        }
    
        fun wrap(fragment: Fragment) {
            // The fragment's view must already exist and be attached, or the cast to ViewGroup
            // fails.
            wrap(fragment.view?.parent as ViewGroup)
        }
    
        fun wrap(contentParent: ViewGroup) {
            val child = contentParent.getChildAt(0)
            // The child is removed first because a view can have only one parent.
            contentParent.removeView(child)
            val lp = child.layoutParams
            val autoHideIMELayout = AutoHideIMEFrameLayout(child.context)
            autoHideIMELayout.addView(child)
            contentParent.addView(autoHideIMELayout, ViewGroup.LayoutParams(lp.width, lp.height))
        }
    
}
