/*
 * Declares no members, so an instance carries no data and can fill a type argument such as
 * BaseBean's T.
 */
package com.dorvelio.countryside.network.response

class EmptyBean
