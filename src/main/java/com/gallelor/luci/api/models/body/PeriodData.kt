package com.gallelor.luci.api.models.body

/**
 * Twelve values and two counts per period; any implementation must supply all fourteen.
 */
interface PeriodData {
  // Period values are Double, period counts are Int
  fun getPeriodValue1(): Double
  fun getPeriodValue2(): Double
  fun getPeriodCount1(): Int
  fun getPeriodValue3(): Double
  fun getPeriodValue4(): Double
  fun getPeriodValue5(): Double
  fun getPeriodValue6(): Double
  fun getPeriodValue7(): Double
  fun getPeriodValue8(): Double
  fun getPeriodValue9(): Double
  fun getPeriodValue10(): Double
  fun getPeriodValue11(): Double
  fun getPeriodCount2(): Int
  fun getPeriodValue12(): Double
}
