/*
 * Builds a drop-down list popup and shows it under the anchor as soon as it is constructed. The
 * constructor sizes the ListView from the screen metrics, hands the strings and the selected name
 * to ListPopupWindowAdapter, then attaches click, key and touch handlers. Picking a row first
 * dismisses the popup and then passes the row position to the Listener. Key presses and touches
 * that reach the content view also close it, without calling the Listener.
 */
package com.dorvelio.countryside.base.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.dorvelio.countryside.R;

import java.util.List;

/**
 * 弹窗
 */
public class RankingPopupWindow extends PopupWindow {

    private Listener mListener;
    private ListPopupWindowAdapter mListPopupWindowAdapter;

    public interface Listener {
        void onItemClickListener(int position);
    }

    /**
     * 外部调用方法
     */
    public RankingPopupWindow(final Activity context, List<String> strings, String itemName, Listener listener, View anchor
            , Double wight, Integer dp) {
        // Unboxing wight and dp throws NullPointerException if either is null.
        super(context);
        mListener = listener;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;//dpi比例
        // 每一项的高度(px)
        float itemHeight = dp * density;
        float width_dp = 49 * density;
        int width_img = context.getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        int listViewHeight;
        // 控制popuWindow高度，最多显示7项
        if (strings.size() > 6) {
            listViewHeight = ((int) itemHeight) * 7;
        } else {
            listViewHeight = ((int) itemHeight) * strings.size();
        }

        // 设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 加载popupWindow的布局文件
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_list, null);
        setContentView(contentView);


        ListView rankingListView = contentView.findViewById(R.id.lv_ranking);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rankingListView.getLayoutParams(); //取ListView当前的布局参数
        linearParams.height = listViewHeight;// 控件的高强制设成listViewHeight
        // With a 1080 px screen, wight 2.0 and density 2.0, the width is 1080 / 2.0 - 98 = 442 px.
        linearParams.width = (int) (width_img / wight - width_dp);// 控件的宽强制设成width_img/wight - width_dp

        // 自定义一个布局设置给ListView
        if (mListPopupWindowAdapter != null) {
            mListPopupWindowAdapter = null;
        }
        mListPopupWindowAdapter = new ListPopupWindowAdapter(context, strings, itemName, itemHeight);
        rankingListView.setAdapter(mListPopupWindowAdapter);
        // 设置PopupWindow获取焦点
        setFocusable(true);
        // 设置PopupWindow的动画效果
        setAnimationStyle(R.style.AnimUp);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_shadows));
        // 设置显示的位置
        showAsDropDown(anchor);

        // 设置列表项的点击事件
        rankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The popup closes first and the callback runs after it, so the Listener sees a
                // dismissed window.
                mListPopupWindowAdapter.notifyDataSetChanged();

                dismiss();
                mListener.onItemClickListener(position);

            }
        });
        // 监听按键事件
        rankingListView.setOnKeyListener(new View.OnKeyListener() {
            // Every key event, down or up and of any key, closes the popup and is consumed.
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                dismiss();
                return true;
            }
        });
        // 监听弹出框关闭事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // 监听Window的触屏事件
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            // A touch on the content view that its children do not consume closes the popup and is
            // consumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setFocusable(false);
                dismiss();
                return true;

            }
        });

    }

}
