package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.view.IBaseView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and the requests started for it; detachView drops the view and
 * disposes every request still running.
 */
open class BasePresenter<V : IBaseView> : IPresenter<V> {

    /**
     * Null while detached. Callbacks reach the view through ?., so a response arriving after
     * detachView is dropped.
     */
    var mRootView: V? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        // clear rather than dispose, so the same container still accepts subscriptions after a
        // later attachView.
        compositeDisposable.clear()
    }

    /**
     * Throws when no view is attached, so a request is never started for nobody.
     */
    fun checkViewAttached() {
        if (mRootView == null) throw IllegalStateException("Please call IPresenter.attachView(IBaseView) before requesting data")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
