package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * One photo: field_image is the image URL; created is epoch seconds as text.
 */
data class ImageResponse(
    @SerializedName("nid") var nid: String? = null,
    @SerializedName("field_image") var field_image: String? = null,
    @SerializedName("field_image_caption") var field_image_caption: String? = null,
    @SerializedName("created") var created: String? = null
)
