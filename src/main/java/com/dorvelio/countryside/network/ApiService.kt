/*
 * Declares the HTTP endpoints as a Retrofit interface, where each method maps a verb and a
 * relative path to a call whose reply arrives as an RxJava Observable. Most replies are wrapped in
 * BaseBean, whose code, msg and data the dataConvert extension in ExtKt unpacks; the app-update
 * call alone returns UpdateBean unwrapped. Callers pass request bodies as ready RequestBody
 * objects, so the JSON is built before the call, while query maps and path segments supply the GET
 * parameters.
 */
package com.dorvelio.countryside.network

import com.dorvelio.countryside.network.response.AboutInfoBean
import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.countryside.network.response.EmptyBean
import com.dorvelio.countryside.network.response.FirstSetPsdResponse
import com.dorvelio.countryside.network.response.ImgFileBean
import com.dorvelio.countryside.network.response.LoginResponse
import com.dorvelio.countryside.network.response.UserInfoBean
import com.dorvelio.countryside.network.response.banner_info_bean
import com.dorvelio.countryside.network.response.labels_list_Bean
import com.dorvelio.countryside.network.response.system_config_bean
import com.dorvelio.countryside.network.response.villageList_Bean
import com.dorvelio.countryside.network.response.villageinfo_Bean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ApiService {
    /**系统配置*/
    @GET("v1/system/config")
    fun system(@QueryMap getMap: Map<String, String>): Observable<BaseBean<system_config_bean>>

    /**发送验证码*/
    @POST("v1/authcode")
    fun sendAutoCode(@Body sendAutoCodeBody: RequestBody): Observable<BaseBean<EmptyBean>>

    /**手机号验证登录*/
    @POST("v1/login/authcode")
    fun phoneLogin(@Body msgBody: RequestBody): Observable<BaseBean<LoginResponse>>

    /**密码登录*/
    @POST("v1/user/password")
    fun psdLogin(@Body msgBody: RequestBody): Observable<BaseBean<LoginResponse>>

    /**微信新用户第一次绑定手机号*/
    @POST("v1/login/wx_bind_mobile")
    fun wxBindPhone(@Body msgBody: RequestBody): Observable<BaseBean<LoginResponse>>

    /**微信登录*/
    @POST("v1/login/wechat")
    fun psdLoginWX(@Body msgBody: RequestBody): Observable<BaseBean<LoginResponse>>

    /**
     * 设置密码、重置密码
     */
    @PUT("v1/password/reset")
    fun setPsd(@Body msgBody: RequestBody): Observable<BaseBean<EmptyBean>>

    /**
     * 注册账号
     */
    @POST("v1/user/register")
    fun registerUser(@Body msgBody: RequestBody): Observable<BaseBean<LoginResponse>>

    /**
     * Sets the password on first login under the owner/v1 prefix; its reply decodes as
     * FirstSetPsdResponse rather than LoginResponse.
     */
    @PUT("owner/v1/user/password")
    fun firstLoginSetPsd(@Body msgBody: RequestBody): Observable<BaseBean<FirstSetPsdResponse>>


    /**获取个人信息*/
    @GET("owner/v1/user/info/{uid}")
    fun info(@Path("uid") uid: String): Observable<BaseBean<UserInfoBean>>

    /**修改个人信息*/
    @PUT("owner/v1/user/info/{uid}")
    fun updateinfo(@Path("uid") uid: String, @Body msgBody: RequestBody): Observable<BaseBean<EmptyBean>>





    /**获取滚动信息*/
    @GET("v1/banner/info")
    fun getBannerInfo(@QueryMap getMap: Map<String, String>): Observable<BaseBean<banner_info_bean>>


    /**系统公告*/
    @GET("v1/news/info/{uid}")
    fun getnNewsnum(@Path("uid") uid: String): Observable<BaseBean<EmptyBean>>

    /**系统公告*/
    @GET("v1/news/info")
    fun getnNewsInfo(@QueryMap getMap: Map<String, String>): Observable<BaseBean<banner_info_bean>>

    /**
     * Takes no parameters; the reply decodes as AboutInfoBean.
     */
    @GET("v1/about/info")
    fun aboutInfo(  ): Observable<BaseBean<AboutInfoBean>>

    /**
     * Its reply shares banner_info_bean with the banner and news calls.
     */
    @GET("v1/function/info")
    fun getFunctionInfo(  @QueryMap getMap: Map<String, String> ): Observable<BaseBean<banner_info_bean>>

    /**
     * Fetches the village list with no query; the reply decodes as villageList_Bean.
     */
    @GET("v1/village/list")
    fun  VillageList( ): Observable<BaseBean<villageList_Bean>>

    /**
     * Sends the map as query parameters; the reply decodes as villageinfo_Bean.
     */
    @GET("v1/village/info")
    fun getVillage(@QueryMap getMap: Map<String, String> ): Observable<BaseBean<villageinfo_Bean>>

    /**
     * vid fills the path segment and the map adds query parameters; the reply decodes as
     * labels_list_Bean, not villageinfo_Bean.
     */
    @GET("v1/village/info/{vid}")
    fun getVillageinfo(@Path("vid") vid: String, @QueryMap getMap: Map<String, String>): Observable<BaseBean<labels_list_Bean>>



    /**
     * Sends a multipart POST with each Part as its own section, so callers build the parts, file
     * bodies included; the reply decodes as ImgFileBean.
     */
    @Multipart
    @POST("v1/upload")
    fun putImgFile(@Part parts: MutableList<MultipartBody.Part>): Observable<BaseBean<ImgFileBean>>



    /***
     * APP更新-远程升级
     *
     * */
    @GET("v1/appupdate")
    fun getappUpdateMessage(@QueryMap upadateMap: Map<String, String>): Observable<UpdateBean>


}
