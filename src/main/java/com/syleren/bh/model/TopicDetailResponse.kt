package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * One article as the feed gives it. created and changed are epoch seconds as text; body is the
 * full HTML and bodyInline the HTML the detail page shows.
 */
data class TopicDetailResponse(
    @SerializedName("nid") var nid: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("created") var created: String? = null,
    @SerializedName("changed") var changed: String? = null,
    @SerializedName("body") var body: String? = null,
    @SerializedName("bodyInline") var bodyInline: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("field_image_listing_featured") var field_image_listing_featured: String? = null,
    @SerializedName("field_article_topic") var field_article_topic: ArticleTopic? = null,
    @SerializedName("field_article_author") var field_article_author: ArticleAuthor? = null,
    @SerializedName("field_article_lead") var field_article_lead: String? = null
)
