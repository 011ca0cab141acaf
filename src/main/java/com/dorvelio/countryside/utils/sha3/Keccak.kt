/*
 * Computes a SHA-3 digest in one call. getHash pads the whole message, absorbs it block by block
 * into a 25-lane state with keccakF run after each block, and then reads the digest from the first
 * lanes. keccakF applies theta, rho and pi, chi and iota 24 times, taking lane rotations from
 * ROTATIONS and the iota value from ROUND_CONSTANTS. No state is kept between calls.
 */
package com.dorvelio.countryside.utils.sha3

/**
 * SHA-3 (FIPS 202) over the Keccak-f[1600] permutation.
 */
class Keccak {

    fun getHash(message: ByteArray, parameter: Parameters): ByteArray {
        // With SHA3_256 the rate is 1088 bits, so each block is 136 bytes, or 17 lanes of 8 bytes.
        val rateBytes = parameter.rate / 8
        // Padding: the domain suffix after the message, 0x80 in the block's last byte (both in one
        // byte when only one is free).
        val padded = message.copyOf((message.size / rateBytes + 1) * rateBytes)
        // copyOf fills with zeros and always adds at least one byte, so index message.size exists.
        // A 136-byte message pads to 272 bytes and an empty one to 136. When only one byte is
        // free, the suffix and 0x80 fall on the same byte, giving 0x06 xor 0x80 = 0x86.
        padded[message.size] = (padded[message.size].toInt() xor parameter.suffix).toByte()
        padded[padded.size - 1] = (padded[padded.size - 1].toInt() xor 0x80).toByte()

        // Twenty-five 64-bit lanes make up the 1600-bit state, which starts at zero on each call.
        val state = LongArray(25)
        // padded.size is a multiple of rateBytes, so every step absorbs a whole block.
        for (offset in padded.indices step rateBytes) {
            for (i in 0 until rateBytes / 8) {
                var lane = 0L
                for (b in 0 until 8) {
                    // Bytes go into a lane little-endian: byte b fills bits 8b to 8b+7. The and
                    // 0xff keeps a negative byte from sign-extending over the higher bits.
                    lane = lane or ((padded[offset + 8 * i + b].toLong() and 0xff) shl (8 * b))
                }
                // Only the first rateBytes/8 lanes (17 for SHA3_256) take input. The remaining
                // lanes change only inside keccakF.
                state[i] = state[i] xor lane
            }
            keccakF(state)
        }

        // The digest is shorter than the rate, so one squeeze is enough.
        return ByteArray(parameter.outputLength) { (state[it / 8] ushr (8 * (it % 8))).toByte() }
    }

    /**
     * The 24 rounds; lane (x, y) is a[x + 5y].
     */
    private fun keccakF(a: LongArray) {
        // These scratch arrays are reused across rounds: c holds the column parities, and b holds
        // the rotated and moved lanes.
        val c = LongArray(5)
        val b = LongArray(25)
        for (round in 0 until 24) {
            // theta
            for (x in 0 until 5) c[x] = a[x] xor a[x + 5] xor a[x + 10] xor a[x + 15] xor a[x + 20]
            for (x in 0 until 5) {
                // d combines the column to the left with the column to the right rotated by one
                // bit. (x + 4) % 5 gives x - 1 without going negative.
                val d = c[(x + 4) % 5] xor java.lang.Long.rotateLeft(c[(x + 1) % 5], 1)
                for (y in 0 until 25 step 5) a[x + y] = a[x + y] xor d
            }
            // rho and pi
            for (x in 0 until 5) for (y in 0 until 5) {
                // Lane (x, y), rotated by its offset, moves to (y, 2x + 3y mod 5). For example,
                // lane (1, 0) goes to index 0 + 5 * 2 = 10.
                b[y + 5 * ((2 * x + 3 * y) % 5)] = java.lang.Long.rotateLeft(a[x + 5 * y], ROTATIONS[x + 5 * y])
            }
            // chi
            for (x in 0 until 5) for (y in 0 until 25 step 5) {
                // chi reads only from b, so lanes of a already rewritten in a row cannot affect
                // the rest of that row.
                a[x + y] = b[x + y] xor (b[(x + 1) % 5 + y].inv() and b[(x + 2) % 5 + y])
            }
            // iota
            a[0] = a[0] xor ROUND_CONSTANTS[round]
        }
    }

    companion object {
        /**
         * Holds the rotation for lane x + 5y, indexed the same way as the state array.
         */
        private val ROTATIONS = intArrayOf(
            0, 1, 62, 28, 27,
            36, 44, 6, 55, 20,
            3, 10, 43, 25, 39,
            41, 45, 15, 21, 8,
            18, 2, 61, 56, 14
        )

        /**
         * One value is XORed in per round. The values are written unsigned and converted to Long
         * bit for bit, because literals with the top bit set cannot be written as signed Long
         * literals.
         */
        private val ROUND_CONSTANTS = listOf(
            0x0000000000000001uL, 0x0000000000008082uL, 0x800000000000808AuL, 0x8000000080008000uL,
            0x000000000000808BuL, 0x0000000080000001uL, 0x8000000080008081uL, 0x8000000000008009uL,
            0x000000000000008AuL, 0x0000000000000088uL, 0x0000000080008009uL, 0x000000008000000AuL,
            0x000000008000808BuL, 0x800000000000008BuL, 0x8000000000008089uL, 0x8000000000008003uL,
            0x8000000000008002uL, 0x8000000000000080uL, 0x000000000000800AuL, 0x800000008000000AuL,
            0x8000000080008081uL, 0x8000000000008080uL, 0x0000000080000001uL, 0x8000000080008008uL
        ).map { it.toLong() }
    }
}
