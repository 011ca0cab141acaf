/*
 * Builds a reusable title bar with a left button, a centred title and a right button, set up from
 * CustomTitleBar XML attributes when the view is inflated. The init block reads the styled
 * attributes once, applies visibility, text, colour and icons to each child, and then recycles
 * them. After construction, activities attach click listeners or change the title through the
 * public methods, which look up the same child ids on every call.
 */
package com.dorvelio.countryside.ui.activity

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvelio.countryside.R

/**
 * 头部
 */
class CustomTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching the inflated layout to this view makes its children part of the bar, so the
        // findViewById calls below and in the public methods can find them.
        inflater.inflate(R.layout.item_base_title, this,true)

        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar)
        if (a != null) {
            // Without tb_bg the bar uses the sd_color colour as its background.
            setBackgroundResource(a.getResourceId(R.styleable.CustomTitleBar_tb_bg,R.color.sd_color))
            gravity = Gravity.CENTER_VERTICAL


            val leftBtn = findViewById<Button>(R.id.title_bar_left)
            // The left button is shown unless tb_left_visible is false, and INVISIBLE keeps its
            // space reserved.
            leftBtn.visibility = if (a.getBoolean(R.styleable.CustomTitleBar_tb_left_visible, true))View.VISIBLE else View.INVISIBLE
            leftBtn.background = null
            val leftTextStr = a.getText(R.styleable.CustomTitleBar_tb_left_text)
            if (leftTextStr != null && leftTextStr.isNotEmpty()) {
                leftBtn.text = leftTextStr
                // The colour is read only when text is given; -0x1 is 0xFFFFFFFF, which is opaque
                // white.
                val leftTextColor = a.getColor(R.styleable.CustomTitleBar_tb_left_text_color, -0x1)
                leftBtn.setTextColor(leftTextColor)
            }

            // With no tb_left_drawable the bar shows the dw_back icon, placed to the left of the
            // button text.
            val leftDrawable = a.getResourceId(R.styleable.CustomTitleBar_tb_left_drawable, R.mipmap.dw_back)
            if (leftDrawable != -1) {
                leftBtn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0)
            }

            // A title drawable takes precedence over text: when it is set, tb_title_text and its
            // colour are not applied, and the title keeps whatever text the layout gives it.
            val titleDrawable = a.getResourceId(R.styleable.CustomTitleBar_tb_title_drawable, -1)
            if (titleDrawable != -1) {
                val titleTv = findViewById<TextView>(R.id.title_bar_title)
                titleTv.setBackgroundResource(titleDrawable)
            } else {
                val titleText = a.getString(R.styleable.CustomTitleBar_tb_title_text)
                val titleTv = findViewById<TextView>(R.id.title_bar_title)
                if (titleText != null && titleText.isNotEmpty()) {
                    titleTv.text = titleText
                }
                val titleTextColor = a.getColor(R.styleable.CustomTitleBar_tb_title_text_color, -0x1)
                titleTv.setTextColor(titleTextColor)
                titleTv.maxLines = 1
            }

            val rightBtn = findViewById<Button>(R.id.title_bar_right)
            // Unlike the left button, the right button starts invisible unless tb_right_visible is
            // true.
            rightBtn.visibility = if (a.getBoolean(R.styleable.CustomTitleBar_tb_right_visible, false))View.VISIBLE else View.INVISIBLE
            rightBtn.background = null
            val rightTextStr = a.getString(R.styleable.CustomTitleBar_tb_right_text)
            if (rightTextStr != null && rightTextStr.isNotEmpty()) {
                rightBtn.text = rightTextStr
                val rightTextColor = a.getColor(R.styleable.CustomTitleBar_tb_right_text_color, -0x1)
                rightBtn.setTextColor(rightTextColor)
            }
            val rightDrawable = a.getResourceId(R.styleable.CustomTitleBar_tb_right_drawable, -1)
            if (rightDrawable != -1) {
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0)
            }
            a.recycle()
        }
    }

    /**
     * Each call replaces any earlier listener on the button.
     */
    fun setTitleLeftClickListener(onClickListener: OnClickListener) {
        findViewById<Button>(R.id.title_bar_left).setOnClickListener(onClickListener)
    }


    fun setTitleRightClickListener(onClickListener: OnClickListener) {
        findViewById<Button>(R.id.title_bar_right).setOnClickListener(onClickListener)
    }



    fun setTitleBarText(title: String) {
        findViewById<TextView>(R.id.title_bar_title).apply {
            text = title
        }
    }

    /**
     * These return the same child buttons the setters use, so callers can change them directly.
     */
    fun getTitleBarRightBtn():Button{
        return findViewById(R.id.title_bar_right)
    }fun getTitleBarLeftBtn():Button{
        return findViewById(R.id.title_bar_left)
    }

    fun setrightButtonVisible(visible: Boolean) {
        findViewById<Button>(R.id.title_bar_right).apply {
                    visibility= View.VISIBLE

                }
    }

}
