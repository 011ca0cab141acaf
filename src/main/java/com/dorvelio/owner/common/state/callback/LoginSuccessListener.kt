/*
 * Callback that receives a logged-in user's name and id, plus a possibly null list of collected
 * article ids.
 */
package com.dorvelio.owner.common.state.callback

/***
 * 登录成功接口
 */
interface LoginSuccessListener {

  fun  loginSuccess(userName:String,userId:String,collectArticleIds:MutableList<Int>?)

}
