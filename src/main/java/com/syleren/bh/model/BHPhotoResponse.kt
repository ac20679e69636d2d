package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * An item of a topic read as a photo collection (same endpoint as TopicDetailResponse).
 */
data class BHPhotoResponse(
    @SerializedName("nid") var nid: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("created") var created: String? = null
)
