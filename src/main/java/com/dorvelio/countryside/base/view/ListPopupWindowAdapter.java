/*
 * Supplies the rows of a popup list, each showing one string at a fixed pixel height and coloured
 * differently when it matches the given selected name. Rows are recycled through a ViewHolder
 * stored in each view's tag, so only new rows inflate the layout and look up the TextView.
 */
package com.dorvelio.countryside.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelio.countryside.R;

import java.util.List;

public class ListPopupWindowAdapter extends BaseAdapter {

    private List<String> mStringList;
    private String nowSeleteName;
    private Context mContext;
    private int itemHeight;

    public ListPopupWindowAdapter(Context mContext, List<String> stringList, String nowSeleteName, float itemHeight) {
        this.mContext = mContext;
        // The list passed in is kept as is; a null list gives getCount 0 but getView would throw.
        this.mStringList = stringList;
        this.nowSeleteName = nowSeleteName;
        // The float height is truncated, not rounded: 52.5 px becomes 52.
        this.itemHeight = (int) itemHeight;
    }

    public int getCount() {
        return mStringList == null ? 0 : mStringList.size();
    }

    public Object getItem(int position) {
        return mStringList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView itemTextView;
    }

    /**
     * A recycled convertView must carry a ViewHolder in its tag, which only views made by this
     * method have.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_popup_window_list, null);
            viewHolder.itemTextView = view.findViewById(R.id.item_popup_window);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.itemTextView.setText(mStringList.get(position));
        // The cast only works when the TextView's parent in the item layout is a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.itemTextView.getLayoutParams();
        layoutParams.height = itemHeight;
        viewHolder.itemTextView.setLayoutParams(layoutParams);
        // Every row whose text equals the selected name is highlighted, so duplicates all get the
        // highlight colour; a null name highlights none.
        if (mStringList.get(position).equals(nowSeleteName)) {
            viewHolder.itemTextView.setTextColor(mContext.getResources().getColor(R.color.button_bg));
        } else {
            viewHolder.itemTextView.setTextColor(mContext.getResources().getColor(R.color.textTipColor));
        }

        return view;
    }
}
