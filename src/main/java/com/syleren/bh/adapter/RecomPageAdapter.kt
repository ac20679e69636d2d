/*
 * Shows recommended TopicDetailResponse items, each with a Glide-loaded listing image and a title,
 * in an append-only RecyclerView list. Clicks go to the RecommendClick set with setListener; with
 * none set, taps are ignored.
 */
package com.syleren.bh.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.syleren.bh.R
import com.syleren.bh.model.TopicDetailResponse

/**
 * The recommended articles under an article. A click hands the whole list as JSON, with the
 * clicked item's position, nid and currentTid, to the listener.
 */
class RecomPageAdapter : RecyclerView.Adapter<RecomPageAdapter.RecomHolder>() {

    /**
     * Empty until the owner sets it; a click passes whatever value it holds at tap time.
     */
    var currentTid: String = ""
    private val data = ArrayList<TopicDetailResponse>()
    private var listener: RecommendClick? = null

    fun setListener(listener: RecommendClick) {
        this.listener = listener
    }

    fun addData(newList: List<TopicDetailResponse>) {
        val start = data.size
        data.addAll(newList)
        // Notifies just the appended range: with 5 items held and 3 new ones, positions 5 to 7 are
        // inserted.
        notifyItemRangeInserted(start, newList.size)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecomHolder =
        RecomHolder(LayoutInflater.from(parent.context).inflate(R.layout.recommended_item, parent, false))

    override fun onBindViewHolder(holder: RecomHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // position is the value captured when the row was bound, not re-read from the holder,
            // while the whole list is serialized with Gson again on every tap, so the JSON
            // includes items appended since binding.
            listener?.onRecommendedItem(position, Gson().toJson(data), item.nid, currentTid)
        }
    }

    class RecomHolder(view: View) : BaseViewHolder<TopicDetailResponse>(view) {
        private val img: ImageView = view.findViewById(R.id.img)
        private val title: TextView = view.findViewById(R.id.title)

        override fun bind(item: TopicDetailResponse) {
            Glide.with(itemView.context).load(item.field_image_listing_featured).into(img)
            title.text = item.title
        }
    }

    interface RecommendClick {
        fun onRecommendedItem(position: Int, json: String, nid: String?, tid: String?)
    }
}
