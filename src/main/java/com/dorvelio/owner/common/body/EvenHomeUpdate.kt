/*
 * Mutable holder that carries only a single isUpdater boolean flag.
 */
package com.dorvelio.owner.common.body

data class EvenHomeUpdate(
    var isUpdater: Boolean
)
