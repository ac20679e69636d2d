/*
 * Gson-mapped article record holding the id, title and created/changed values, each an optional
 * string that defaults to null.
 */
package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

data class Article(
    @SerializedName("nid") var nid: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("created") var created: String? = null,
    @SerializedName("changed") var changed: String? = null
)
