package com.dorvelio.countryside.utils.sha3

/**
 * Keccak sponge settings: rate in bits, digest length in bytes and the FIPS 202 domain padding.
 */
enum class Parameters(val rate: Int, val outputLength: Int, val suffix: Int) {
    /**
     * A rate of 1088 leaves 512 capacity bits of the 1600-bit state.
     */
    SHA3_256(1088, 32, 0x06)
}
