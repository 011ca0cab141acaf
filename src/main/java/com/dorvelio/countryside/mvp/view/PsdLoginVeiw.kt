package com.dorvelio.countryside.mvp.view

import com.dorvelio.countryside.mvp.presenter.IPresenter
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.LoginResponse

import okhttp3.RequestBody

/**
 * Declares the contract used by PsdLoginPersenter, where both password-login variants take a
 * request body and report a LoginResponse result to the view.
 */
interface PsdLoginVeiw {

    /**
     * View
     */
    interface View : IBaseView {
        fun psdLoginSuccess(result: BaseBean<LoginResponse>)
        /**
         * PsdLoginPersenter calls this for any response, with no check of the code.
         */
        fun psdLoginWXSuccess(result: BaseBean<LoginResponse>)
    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<View> {
        fun psdLogin(msgBody: RequestBody)
        fun psdLoginWX(msgBody: RequestBody)
    }
}
