/*
 * Mutable request body holding signature, ciphertext and data strings.
 */
package com.dorvelio.owner.common.body

class PutAutoBody(
    var signature: String = "",
    var ciphertext: String = "",
    var data: String = ""
) {
}
