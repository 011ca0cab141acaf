/*
 * Open generic wrapper that holds a typed data payload, plus a code defaulting to -1 and a
 * message.
 */
package com.dorvelio.countryside.network.response

open class BaseBean<T>(var data: T,var code :Int = -1,var msg : String = "")
