/*
 * Carries a StateType code plus an optional message and integer tip, which default to an empty
 * string and zero.
 */
package com.dorvelio.owner.common.state

data class State(var code: StateType,
                 var message:String="",
                 var tip:Int=0)
