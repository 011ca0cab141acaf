// Stand-in for the JPTabBar library, which no registry serves: only the members this app calls.
// The tabs come from the @Titles, @SeleIcons and @NorIcons int[] fields of the activity it was inflated in.
package com.jpeng.jptabbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class JPTabBar extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECT_COLOR = 0xFF1296DB;

    private int[] mTitles;
    private int[] mSeleIcons;
    private int[] mNorIcons;
    private int mSelectIndex;
    private ViewPager mContainer;
    private boolean mGradientEnable;
    private OnTabSelectListener mTabListener;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position, false);
        }
    };

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        buildTabs();
    }

    /** Reads the annotated fields of the host activity and adds one tab view per title, once. */
    private void buildTabs() {
        if (mTitles != null) return;
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        mTitles = readField(context, Titles.class);
        mSeleIcons = readField(context, SeleIcons.class);
        mNorIcons = readField(context, NorIcons.class);
        for (int i = 0; i < mTitles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setClickable(true);
            ImageView icon = new ImageView(getContext());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            tab.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setText(mTitles[i]);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabListener != null && mTabListener.onInterruptSelect(index)) return;
                    selectTab(index, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelection();
    }

    private static int[] readField(Object host, Class<? extends Annotation> annotation) {
        for (Class<?> c = host.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    try {
                        field.setAccessible(true);
                        return (int[]) field.get(host);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return new int[0];
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == mSelectIndex;
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? mSeleIcons[i] : mNorIcons[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    private void selectTab(int index, boolean notify) {
        buildTabs();
        if (index < 0 || index >= getChildCount()) return;
        mSelectIndex = index;
        showSelection();
        if (mContainer != null && mContainer.getCurrentItem() != index) mContainer.setCurrentItem(index, false);
        if (notify && mTabListener != null) mTabListener.onTabSelect(index);
    }

    public void setSelectTab(int index) {
        selectTab(index, true);
    }

    public ViewPager getContainer() {
        return mContainer;
    }

    public void setContainer(ViewPager container) {
        if (mContainer != null) mContainer.removeOnPageChangeListener(mPageListener);
        mContainer = container;
        if (container != null) container.addOnPageChangeListener(mPageListener);
    }

    public void setGradientEnable(boolean gradientEnable) {
        // The flag is only stored in this stub and never read, so tabs switch icon and colour at
        // once on a page change; with it enabled, the JPTabBar library instead blends tab colours
        // gradually as the ViewPager is dragged.
        mGradientEnable = gradientEnable;
    }

    public void setTabListener(OnTabSelectListener listener) {
        mTabListener = listener;
    }
}
