/*
 * Turns a list of tag strings into styled TextViews for XUI's FlowTagLayout and tells it which
 * positions start selected. tags and selectedPositions are separate lists: clearData keeps the
 * selection, and selection is matched by index, so callers keep the two in step. A tag view is
 * built by newTagView only when no TextView is recycled; a recycled one gets only its text
 * changed.
 */
package com.dorvelio.countryside.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorvelio.countryside.R
import com.xuexiang.xui.widget.flowlayout.OnInitSelectedPosition

/**
 * Tags for a FlowTagLayout, each a TextView: outlined in the brand colour, filled when selected.
 * The layout asks isSelectedPosition which tags start selected. Callers refresh with
 * notifyDataSetChanged after changing the tags.
 */
open class FlowTagAdapter(private val context: Context?) : BaseAdapter(), OnInitSelectedPosition {

    private val tags: MutableList<String> = mutableListOf()
    /**
     * Holds positions, not tag values. Duplicates are allowed, and contains matches any of them.
     */
    private val selectedPositions: MutableList<Int> = mutableListOf()

    fun addTag(tag: String) {
        tags.add(tag)
    }

    fun clearData() {
        tags.clear()
    }

    /**
     * Replaces the whole selection. The layout reads it through isSelectedPosition, so it is set
     * before the layout asks.
     */
    fun setSelectedPositions(positions: List<Int>) {
        selectedPositions.clear()
        selectedPositions.addAll(positions)
    }

    override fun isSelectedPosition(position: Int): Boolean = selectedPositions.contains(position)

    override fun getCount(): Int = tags.size

    override fun getItem(position: Int): Any = tags[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused only when it is a TextView. The constructor's context is
        // preferred, and the parent's context is used when that is null.
        val textView = convertView as? TextView ?: newTagView(context ?: parent.context)
        textView.text = tags[position]
        return textView
    }

    private fun newTagView(context: Context): TextView {
        val density = context.resources.displayMetrics.density
        val brand = ContextCompat.getColor(context, R.color.sd_color)
        // Builds one rounded shape with 14dp corners and a brand-colour border at least 1px wide.
        // For example, density 2.75 gives a 38.5px radius and a 2px stroke.
        fun shape(fill: Int) = GradientDrawable().apply {
            cornerRadius = 14 * density
            setStroke(maxOf(1, density.toInt()), brand)
            setColor(fill)
        }
        val selected = intArrayOf(android.R.attr.state_selected)
        return TextView(context).apply {
            textSize = 13f
            // For example, density 3 gives 36px horizontal and 12px vertical padding, and margins
            // of 18px on the right and 24px below.
            val h = (12 * density).toInt()
            val v = (4 * density).toInt()
            setPadding(h, v, h, v)
            // Space between tags; the layout keeps margin layout params.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(0, 0, h / 2, v * 2) }
            // The selected state is added first, because StateListDrawable uses the first matching
            // entry and the empty state set matches every state.
            background = StateListDrawable().apply {
                addState(selected, shape(brand))
                addState(intArrayOf(), shape(Color.WHITE))
            }
            // The text colour mirrors the background: white on the filled selected tag, brand
            // colour on the white one.
            setTextColor(ColorStateList(arrayOf(selected, intArrayOf()), intArrayOf(Color.WHITE, brand)))
        }
    }
}
