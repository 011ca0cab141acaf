package com.dorvelio.countryside.mvp.view

/**
 * MVP View 通用接口类
 */
interface IBaseView {

    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 隐藏加载
     */
    fun dismissLoading()

    /**
     * 显示错误信息
     */
    fun showError(errorMsg: String, errorCode: Int)

}
