/*
 * Runtime exception that either wraps a cause together with an integer code or carries only a
 * message.
 */
package com.dorvelio.owner.mvp

/***
 * 封装网络ApiException
 */
class ApiException : RuntimeException {

    /**
     * Stays null when the exception is built from a message alone.
     */
    private var code:Int?=null

    constructor(throwable: Throwable,code:Int) : super(throwable){
        this.code=code
    }

    constructor(message: String) : super(message)

}
