/*
 * Wraps the account endpoints of ApiService: sending codes, password, code and WeChat logins,
 * binding a phone, registering, setting passwords, reading and updating user info, uploading
 * images, app update checks and the about info. Each method passes its argument straight to the
 * ApiService method of the same name. It then returns that Observable with
 * SchedulerUtils.ioToMain() composed on, and callers subscribe themselves. The caller builds every
 * request body, map and multipart part; the model adds no validation, parsing or error handling.
 * putImgFile is the only method that reshapes its input, copying the list into a mutable list
 * before the call.
 */
package com.dorvelio.countryside.mvp.model

import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.dorvelio.countryside.network.ApiService
import com.dorvelio.countryside.network.RetrofitFactory
import com.dorvelio.countryside.network.UpdateBean
import com.dorvelio.countryside.network.response.AboutInfoBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.FirstSetPsdResponse
import com.dorvelio.countryside.network.response.ImgFileBean
import com.dorvelio.countryside.network.response.LoginResponse
import com.dorvelio.countryside.network.response.UserInfoBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no state besides the lazily built service, so instances are independent of each other;
 * each one creates its own ApiService proxy on first use.
 */
class LoginModel {
    /**
     * by lazy defers RetrofitFactory.getInstance().create(...) to the first endpoint call and
     * caches the result for this instance. Kotlin's default lazy mode is synchronized, so two
     * threads calling at once still create the proxy only once.
     */
    val apiService: ApiService by lazy { RetrofitFactory.getInstance().create(ApiService::class.java) }


    //登录注册相关-------------
    //发送验证码
    fun sendAutoCode(sendAutoCodeBody: RequestBody): Observable<BaseBean<EmptyBean>>
            = apiService.sendAutoCode(sendAutoCodeBody).compose(SchedulerUtils.ioToMain())

    //用户名密码登录
    fun psdLogin(msgBody: RequestBody): Observable<BaseBean<LoginResponse>>
            = apiService.psdLogin(msgBody).compose(SchedulerUtils.ioToMain())

    //wx绑定手机号
    fun wxBindPhone(msgBody: RequestBody): Observable<BaseBean<LoginResponse>>
            = apiService.wxBindPhone(msgBody).compose(SchedulerUtils.ioToMain())

    //微信登录
    fun psdLoginWX(msgBody: RequestBody): Observable<BaseBean<LoginResponse>>
            = apiService.psdLoginWX(msgBody).compose(SchedulerUtils.ioToMain())

    //验证码登录
    fun phoneLogin(msgBody: RequestBody): Observable<BaseBean<LoginResponse>>
            = apiService.phoneLogin(msgBody).compose(SchedulerUtils.ioToMain())

    //首次登录设置密码
    fun firstLoginSetPsd(msgBody: RequestBody): Observable<BaseBean<FirstSetPsdResponse>>
            = apiService.firstLoginSetPsd(msgBody).compose(SchedulerUtils.ioToMain())

    //用户注册接口
    fun registerUser(msgBody: RequestBody): Observable<BaseBean<LoginResponse>>
            = apiService.registerUser(msgBody).compose(SchedulerUtils.ioToMain())

    //用户重置请求
    fun setPsd(msgBody: RequestBody): Observable<BaseBean<EmptyBean>>
            = apiService.setPsd(msgBody).compose(SchedulerUtils.ioToMain())


    //App更新传递参数
    fun getappUpdateMessage(upadateMap: Map<String, String>): Observable<UpdateBean>
            = apiService.getappUpdateMessage(upadateMap).compose(SchedulerUtils.ioToMain())

    //用户信息
    fun info(uid: String): Observable<BaseBean<UserInfoBean>>
            = apiService.info(uid).compose(SchedulerUtils.ioToMain())

    //用户信息更新
    fun updateinfo(uid: String, msgBody: RequestBody): Observable<BaseBean<EmptyBean>>
            = apiService.updateinfo(uid, msgBody).compose(SchedulerUtils.ioToMain())

    //图片文件上传
    fun putImgFile(MessageMap: List<MultipartBody.Part>):
            Observable<BaseBean<ImgFileBean>>
            = apiService.putImgFile(MessageMap.toMutableList()).compose(SchedulerUtils.ioToMain())

    //关于我们信息
    fun aboutInfo(): Observable<BaseBean<AboutInfoBean>>
            = apiService.aboutInfo().compose(SchedulerUtils.ioToMain())


}
