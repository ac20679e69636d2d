/*
 * Gson-mapped description of an image file: its stored file details, mime type and size,
 * dimensions, alt text, caption and links. Each property uses its own name as its JSON key.
 */
package com.syleren.bh.model

import com.google.gson.annotations.SerializedName

/**
 * Only rdf_mapping defaults to a non-null value, an empty list. uid is the only numeric field;
 * size, dimensions and timestamp stay strings.
 */
data class ArticleImage(
    @SerializedName("fid") var fid: String? = null,
    @SerializedName("uid") var uid: Int? = null,
    @SerializedName("filename") var filename: String? = null,
    @SerializedName("uri") var uri: String? = null,
    @SerializedName("filemime") var filemime: String? = null,
    @SerializedName("filesize") var filesize: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("timestamp") var timestamp: String? = null,
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("rdf_mapping") var rdf_mapping: List<String> = emptyList(),
    @SerializedName("alt") var alt: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("width") var width: String? = null,
    @SerializedName("height") var height: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("caption") var caption: String? = null,
    @SerializedName("gn4id") var gn4id: String? = null
)
