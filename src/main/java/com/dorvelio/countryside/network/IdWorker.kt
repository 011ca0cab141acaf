package com.dorvelio.countryside.network

/**
 * Makes unique, increasing ids: milliseconds since 2020-01-01 in the high bits and a 12-bit
 * counter for ids made within the same millisecond.
 */
class IdWorker private constructor() {

    private var lastTimestamp = -1L
    private var sequence = 0L

    @Synchronized
    fun nextId(): Long {
        // Never goes below the last timestamp, so ids keep increasing even if the clock steps back.
        var timestamp = maxOf(System.currentTimeMillis(), lastTimestamp)
        if (timestamp == lastTimestamp) {
            // The mask wraps 4095 back to 0, which marks the counter as used up.
            sequence = (sequence + 1) and SEQUENCE_MASK
            // Counter used up for this millisecond: move on to the next one.
            if (sequence == 0L) timestamp++
        } else {
            sequence = 0L
        }
        lastTimestamp = timestamp
        // Example: a timestamp 5 ms after EPOCH with sequence 3 gives (5 shl 12) or 3 = 20483.
        return ((timestamp - EPOCH) shl SEQUENCE_BITS) or sequence
    }

    companion object {
        private const val EPOCH = 1577836800000L
        private const val SEQUENCE_BITS = 12
        private const val SEQUENCE_MASK = (1L shl SEQUENCE_BITS) - 1

        private val flowIdWorker = IdWorker()

        fun getFlowIdWorkerInstance(): IdWorker = flowIdWorker
    }
}
