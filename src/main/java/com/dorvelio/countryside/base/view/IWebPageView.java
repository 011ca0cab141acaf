/*
 * Callbacks a web page screen implements for video full view, progress bar, web view visibility
 * and image clicks.
 */
package com.dorvelio.countryside.base.view;

import android.view.View;

/**
 * 网页加载页面
 */

public interface IWebPageView {

    void showVideoFullView();

    void fullViewAddView(View view);

    void hindVideoFullView();

    void startProgress();

    void progressChanged(int newProgress);

    void hindProgressBar();

    void showWebView();

    void hindWebView();

    void addImageClickListener();

}
