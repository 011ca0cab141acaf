/*
 * Holds the shared reply-unpacking step and helpers that attach one click listener to many views;
 * the JvmName form serves Java callers.
 */
@file:JvmName("ExtKt")

package com.dorvelio.countryside.network

import android.view.View

import androidx.lifecycle.MutableLiveData

import com.dorvelio.countryside.network.response.BaseBean
import com.dorvelio.owner.common.state.State
import com.dorvelio.owner.common.state.StateType

/**
 * A nonzero code posts ERROR with msg and then throws, so the stream fails; code 0 posts EMPTY or
 * SUCCESS and returns data, and postValue allows calling off the main thread.
 */
fun <T> BaseBean<T>.dataConvert(loadState: MutableLiveData<State>):T{
    return if(code!=0) {
        loadState.postValue(State(StateType.ERROR,msg))
        throw Exception(msg)
    }else {
        if (data is List<*> && (data as List<Any>).isEmpty()) {
            // An empty list posts EMPTY in place of SUCCESS.
            loadState.postValue(State(StateType.EMPTY))
        } else {
            loadState.postValue(State(StateType.SUCCESS))
        }
        data
    }
}
fun View.OnClickListener.setOnClickListener(vararg ids:View?){
    ids.filterNotNull().forEach {
        it.setOnClickListener(this)
    }
}

/**
 * Registers listener on every given view; null entries are skipped.
 */
@JvmName("setOnClickListeners")
fun setOnClickListener(listener: View.OnClickListener, vararg views: View?) {
    listener.setOnClickListener(*views)
}
