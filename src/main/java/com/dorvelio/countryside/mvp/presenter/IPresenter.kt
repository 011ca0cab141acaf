/*
 * Lets a screen attach its view to a presenter and later detach it.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.view.IBaseView

/**
 * Presenter 基类接口
 */
interface IPresenter<in V : IBaseView> {

    fun attachView(mRootView: V)

    fun detachView()
}
