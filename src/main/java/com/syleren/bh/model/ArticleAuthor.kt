package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * The author of an article; only the name is read.
 */
data class ArticleAuthor(
    @SerializedName("name") var name: String? = null
)
