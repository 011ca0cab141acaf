/*
 * Declares the contracts for phone login, registration, psdLoginWX-style phone binding, auth
 * codes, password setting and role selection. Three View callbacks share the LoginResponse result
 * type.
 */
package com.dorvelio.countryside.mvp.view

import com.dorvelio.countryside.mvp.presenter.IPresenter
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.LandladyResponse
import com.dorvelio.countryside.network.response.LoginResponse

import okhttp3.RequestBody

interface LoginVeiw {

    /**
     * View
     */
    interface View : IBaseView {
        fun phoneLoginSuccess(result: BaseBean<LoginResponse>)
        fun registerUserSuccess(result: BaseBean<LoginResponse>)
        fun wxBindPhoneSuccess(result: BaseBean<LoginResponse>)
        /**
         * This View method shares its name with the Presenter's getAuthcode, but it receives the
         * result instead of sending a request.
         */
        fun getAuthcode(result: BaseBean<EmptyBean>)
        /**
         * No Presenter method here takes a request for this callback.
         */
        fun selectUserRoleSuccess(result: BaseBean<LandladyResponse>)
         fun setPsdSuccess(result: BaseBean<EmptyBean>)

    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<View> {
        fun phoneLogin(msgBody: RequestBody)
        fun registerUser(msgBody: RequestBody)
        fun wxBindPhone(msgBody: RequestBody)
        /**
         * Takes its own body, separate from the login body.
         */
        fun getAuthcode(sendAutoCodeBody: RequestBody)
        fun setPsd(msgBody: RequestBody)
    }
}
