/*
 * Keeps an append-only list of ImageResponse items for a RecyclerView grid, each cell showing its
 * image through Glide and its caption. Every holder is given the adapter's own list object rather
 * than a copy, so a click sees the grid as it stands at that moment. onPhotoClick stores that list
 * with SecureDataUtils and starts PhotoHMSliderActivity with the clicked item as JSON and its
 * adapter position.
 */
package com.syleren.bh.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.click.ArticleClickListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.syleren.bh.R
import com.syleren.bh.activity.PhotoHMSliderActivity
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.utils.SecureDataUtils

/**
 * The photo grid of the media screen; pages are appended as they arrive.
 */
class MediaPhotoAdapter : RecyclerView.Adapter<MediaPhotoAdapter.PhotoViewHolder>() {
    private val data = ArrayList<ImageResponse>()

    fun addData(newData: List<ImageResponse>) {
        val start = data.size
        data.addAll(newData)
        // Only the new tail is announced: with 20 items held and a page of 10 added, start is 20
        // and positions 20 to 29 are inserted, leaving existing cells as they are.
        notifyItemRangeInserted(start, newData.size)
    }

    fun invalidated() {
        // Clearing needs notifyDataSetChanged because every position goes away at once.
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.media_photo_item, parent, false)
        return PhotoViewHolder(view, data)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(data[position])
    }

    class PhotoViewHolder(val view: View, private val data: List<ImageResponse>) : BaseViewHolder<ImageResponse>(view) {
        private val img: ImageView = view.findViewById(R.id.img)
        private val title: TextView = view.findViewById(R.id.title)

        override fun bind(item: ImageResponse) {
            Glide.with(view.context).load(item.field_image).into(img)
            title.text = item.field_image_caption
            view.setOnClickListener(ArticleClickListener(item, view.context, this))
        }

        companion object {
            /**
             * Stores the whole grid where the slider reads it and opens the slider at this photo.
             */
            @JvmStatic
            fun onPhotoClick(item: ImageResponse, context: Context, holder: PhotoViewHolder, view: View) {
                // The list is stored under the key "ArrayList" before the activity starts, so it
                // is in place by the time the slider runs.
                SecureDataUtils.setList("ArrayList", holder.data)
                val intent = Intent(context, PhotoHMSliderActivity::class.java)
                intent.putExtra(PhotoHMSliderActivity.CONVERTED_DATA, Gson().toJson(item, ImageResponse::class.java))
                // bindingAdapterPosition is the holder's index in this adapter at click time, so
                // it lines up with the list just stored.
                intent.putExtra(PhotoHMSliderActivity.DATA_INDEX, holder.bindingAdapterPosition)
                context.startActivity(intent)
            }
        }
    }
}
