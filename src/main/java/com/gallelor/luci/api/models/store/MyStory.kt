/*
 * Four optional fields, each defaulting to null, so JSON may supply any subset of them.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Image
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyStory(
  val story: String? = null,
  val pageName: String? = null,
  val youtubeVideoUrl: String? = null,
  val image: Image? = null
)
