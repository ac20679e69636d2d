package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * A subtopic of a TopicResponse, shown in the home submenu.
 */
data class Topics(
    @SerializedName("tid") var tid: String? = null,
    @SerializedName("name") var name: String? = null
)
