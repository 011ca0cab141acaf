package com.dorvelio.countryside.utils.sha3

/**
 * Masking after toInt keeps a negative byte to two digits: -1 gives "ff", not "ffffffff".
 */
object HexUtils {

    /**
     * Lower-case hex, two digits a byte.
     */
    fun convertBytesToString(bytes: ByteArray): String =
        bytes.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
}
