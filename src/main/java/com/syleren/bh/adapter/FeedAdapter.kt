/*
 * Feeds a paged list of topic responses into home-feed rows while keeping its own copy of every
 * item it has submitted. addData and invalidate change that copy and then submit all of it again
 * as one static PagingData. getItemViewType reads from the copy, not from the paging snapshot.
 * onCreateViewHolder gives both view types a HomeHeaderHolder, and onBindViewHolder gives each
 * holder the whole accumulated list.
 */
package com.syleren.bh.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.syleren.bh.R
import com.syleren.bh.holders.HomeHeaderHolder
import com.syleren.bh.model.TopicDetailResponse

import java.util.ArrayList

class FeedAdapter : PagingDataAdapter<Any, BaseViewHolder<*>>(FeedDiffUtil()) {

    /**
     * Both values are passed into each holder when it is created, so a later change reaches only
     * holders created after it.
     */
    var listener: ReadEvent? = null
    /**
     * This list grows with each addData call and is emptied only by invalidate.
     */
    private val data: MutableList<Any> = ArrayList()
    var currentTid: String = ""

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Items must be TopicDetailResponse, because this cast throws for any other type.
        val response = getItem(position) as TopicDetailResponse
        when (holder) {
            is HomeHeaderHolder -> {
                // Each bind passes every response collected so far, not only the rows on screen.
                holder.setDataSource(data.filterIsInstance<TopicDetailResponse>())
                holder.bind(response)
            }
        }
    }

    suspend fun addData(newlist: List<Any>) {
        // New items are appended, so calling this twice with the same list shows its items twice.
        data.addAll(newlist)
        submitData(PagingData.from(data))
    }

    override fun getItemViewType(position: Int): Int {
        if (data[position] is TopicDetailResponse) {
            // Every seventh item is shown with the header layout
            return if (position % 7 == 0) DETAIL_HEADER else DETAIL_CONTENT
        }
        // Any value other than DETAIL_HEADER falls to the content layout in onCreateViewHolder.
        return -1
    }

    suspend fun invalidate() {
        // If the list is already empty, nothing is submitted.
        if (data.size > 0) {
            data.clear()
            submitData(PagingData.from(data))
        }
    }

    /**
     * The view type chooses only the layout; both branches build the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val context = parent.context
        val holder: BaseViewHolder<*>
        if (viewType == DETAIL_HEADER) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.home_full_header,
                parent,
                false
            )
            holder = HomeHeaderHolder(view, currentTid, listener)
        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.home_full_content,
                parent,
                false
            )
            holder = HomeHeaderHolder(view, currentTid, listener)
        }
        return holder
    }

    interface ReadEvent {
        fun OnOpenArticle(json: String, pos: Int, tid: String, nid: String?)
    }

    class FeedDiffUtil : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Two rows are the same item when both are responses with equal nid.
            return oldItem is TopicDetailResponse && newItem is TopicDetailResponse &&
                    oldItem.nid == newItem.nid
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem is TopicDetailResponse && newItem is TopicDetailResponse &&
                    oldItem == newItem
        }
    }

    companion object {
        const val DETAIL_HEADER = 1
        const val DETAIL_CONTENT = 2
    }
}
