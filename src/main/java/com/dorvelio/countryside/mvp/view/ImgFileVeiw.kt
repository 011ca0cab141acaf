/*
 * Declares the contract for uploading image files, where the presenter takes multipart parts and
 * the view receives the result typed as ImgFileBean.
 */
package com.dorvelio.countryside.mvp.view

import com.dorvelio.countryside.mvp.presenter.IPresenter
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.ImgFileBean

import okhttp3.MultipartBody

interface ImgFileVeiw {

    /**
     * View
     */
    interface View : IBaseView {
        fun putImgFileSuccess(result: BaseBean<ImgFileBean>)
    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<View> {
        /**
         * Accepts a list, so several parts can go in one call.
         */
        fun putImgFile(parts: List<MultipartBody.Part>)
    }
}
