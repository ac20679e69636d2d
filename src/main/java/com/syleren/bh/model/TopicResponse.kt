/*
 * Holds one topic as Gson reads it and exposes its fields only through getters.
 */
package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * A main-menu topic from topicList.json (or the "collections" remote value), with its subtopics.
 * Read through getName(), getTid() and getTopics().
 */
class TopicResponse(
    @SerializedName("tid") private val tid: String? = null,
    @SerializedName("name") private val name: String? = null,
    @SerializedName("topics") private val topics: ArrayList<Topics>? = null
) {
    /**
     * Each getter returns null when the JSON lacks that key. getTopics returns the stored list
     * itself, not a copy.
     */
    fun getTid(): String? = tid
    fun getName(): String? = name
    fun getTopics(): ArrayList<Topics>? = topics
}
