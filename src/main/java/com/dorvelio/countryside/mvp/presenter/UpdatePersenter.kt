/*
 * Asks LoginModel for app update information and hands the result to the attached UpdateView.View.
 * Loading is shown before the request. On success, loading is hidden first, and then a code of 0
 * goes to getappUpdateMessageSuccess while any other code goes to showError. On failure, the
 * exception message from ExceptionHandle goes to showError.
 */
package com.dorvelio.countryside.mvp.presenter

import com.dorvelio.countryside.mvp.model.LoginModel
import com.dorvelio.countryside.mvp.view.UpdateView
import com.dorvelio.xqwkpm.util.ExceptionHandle

class UpdatePersenter : BasePresenter<UpdateView.View>(),
UpdateView.Presenter {

    /**
     * LoginModel also serves the update request, and it is created lazily on first call.
     */
    private val mUpdateModel: LoginModel by lazy {
        LoginModel()
    }

    override fun getappUpdateMessage(upadateMap: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mUpdateModel.getappUpdateMessage(upadateMap)
                .subscribe(
                    { bean ->
                        mRootView?.apply {
                            dismissLoading()
                            // Unlike PsdLoginPersenter, dismissLoading runs before this check, so
                            // the view hides loading before it sees the result.
                            if (bean.code == 0) {
                                getappUpdateMessageSuccess(bean)
                            } else {
                                showError(bean.msg.toString(), bean.code)
                            }
                        }
                    },
                    { e ->
                        mRootView?.apply {
                            dismissLoading()
                            showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                        }
                    }
                )
        addSubscription(disposable)
    }
}
