package com.syleren.bh.fragments

import com.google.gson.reflect.TypeToken
import com.syleren.bh.model.TopicDetailResponse

/**
 * Type defines a collection of TopicDetailResponse List for Gson.
 *
 */
class TopicDetailListType : TypeToken<List<TopicDetailResponse>>()
