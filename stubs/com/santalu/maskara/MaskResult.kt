// Stands in for the maskara input-mask library (not on Maven Central): the outcome of masking a text.
package com.santalu.maskara

data class MaskResult(val selection: Int, val masked: String, val unMasked: String, val isDone: Boolean)
