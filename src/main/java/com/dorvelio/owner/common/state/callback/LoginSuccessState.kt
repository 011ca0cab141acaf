/*
 * Process-wide registry that passes one login success to every registered LoginSuccessListener. It
 * keeps a reference to each listener until removeListener is called.
 */
package com.dorvelio.owner.common.state.callback

object LoginSuccessState {

    var listeners = ArrayList<LoginSuccessListener>()

    fun addListener(listener: LoginSuccessListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: LoginSuccessListener) {
        this.listeners.remove(listener)
    }

    /**
     * Listeners are called in the order they were added, and one that was added twice is called
     * twice.
     */
    fun notifyLoginState(name:String, userId:String, collectIds:MutableList<Int>?){
        listeners.forEach { it.loginSuccess(name, userId, collectIds) }
    }
}
