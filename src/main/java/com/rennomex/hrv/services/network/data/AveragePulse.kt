/*
 * Immutable holder of a sample size with score and absolute averages and deviations.
 */
package com.rennomex.hrv.services.network.data

class AveragePulse(
        val sampleSize: Int, val scoreAvg: Double,
        val scoreStd: Double, val absoluteAvg: Double, val absoluteStd: Double)
