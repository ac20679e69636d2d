/*
 * Gson-mapped topic with a numeric id and a name, both nullable.
 */
package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

data class ArticleTopic(
    @SerializedName("tid") var tid: Int? = null,
    @SerializedName("name") var name: String? = null
)
