package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * One video: field_video_id is its YouTube id; created is epoch seconds as text.
 */
data class VideoResponse(
    @SerializedName("nid") var nid: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("field_video_id") var field_video_id: String? = null,
    @SerializedName("created") var created: String? = null
)
