/*
 * Lists the kinds of status that a State can carry in its code field.
 */
package com.dorvelio.owner.common.state

enum class StateType{
    SUCCESS,
    ERROR,
    EMPTY,
    NETWORK_ERROR,
    LOADING,
    TIP
}
