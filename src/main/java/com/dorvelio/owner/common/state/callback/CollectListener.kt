/*
 * Callback that is told the list position of an item to collect.
 */
package com.dorvelio.owner.common.state.callback

interface CollectListener {

    fun collect(position:Int)
}
