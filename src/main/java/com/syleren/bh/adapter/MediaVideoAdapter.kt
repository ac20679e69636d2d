/*
 * Holds the video list behind a RecyclerView, appending pages and clearing them the same way the
 * photo grid does, and forwards a tap on a cell to the VideoLoadListener set by setVideoListener.
 * moveItem reorders the backing list in place and reports a single move, so the chosen video
 * slides to position 0.
 */
package com.syleren.bh.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syleren.bh.R
import com.syleren.bh.model.VideoResponse

/**
 * The video grid of the media screen; the item on top is the one in the player.
 */
class MediaVideoAdapter : RecyclerView.Adapter<MediaVideoAdapter.VideoViewHolder>() {
    interface VideoLoadListener {
        fun clickToPlayVideo(video: VideoResponse)
    }

    private val data = ArrayList<VideoResponse>()
    private var listener: VideoLoadListener? = null

    fun setVideoListener(listener: VideoLoadListener) {
        this.listener = listener
    }

    fun addData(newData: List<VideoResponse>) {
        val start = data.size
        data.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    fun invalidated() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Moves the chosen video to the top of the list.
     */
    fun moveItem(video: VideoResponse) {
        val from = data.indexOf(video)
        // indexOf matches by equals; -1 (not found) and 0 (already first) both leave the list
        // alone. Example: with from = 3, the item at 3 is removed and reinserted at 0, and the old
        // positions 0 to 2 shift to 1 to 3.
        if (from > 0) {
            data.add(0, data.removeAt(from))
            notifyItemMoved(from, 0)
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.media_video_item, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = data[position]
        holder.bind(video)
        // The listener is read at tap time, so one set after binding still gets clicks; with none
        // set, a tap does nothing.
        holder.view.setOnClickListener { listener?.clickToPlayVideo(video) }
    }

    class VideoViewHolder(val view: View) : BaseViewHolder<VideoResponse>(view) {
        private val img: ImageView = view.findViewById(R.id.img)
        private val title: TextView = view.findViewById(R.id.title)

        override fun bind(item: VideoResponse) {
            // The thumbnail is YouTube's public image of the video.
            Glide.with(view.context).load("https://img.youtube.com/vi/${item.field_video_id}/0.jpg").into(img)
            title.text = item.title
        }
    }
}
