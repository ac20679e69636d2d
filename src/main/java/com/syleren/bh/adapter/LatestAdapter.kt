/*
 * Shows one list of topic responses with a single layout chosen by the constructor's type. Each
 * holder keeps a reference to the adapter's current list and uses it for row numbers and for the
 * click payload. A click listener is built from the holder and the item. Each holder's static
 * openArticleDetails encodes that holder's whole list as JSON with Gson and starts ArticleDetails
 * with the item's nid, its position and that JSON.
 */
package com.syleren.bh.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import butterknife.BindView
import butterknife.ButterKnife

import app.click.ArticleClickListener
import app.click.HolderClickListener
import com.syleren.bh.R
import com.syleren.bh.activity.ArticleDetails
import com.syleren.bh.fragments.LatestChildFragment
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.utils.Utils

import com.google.gson.Gson

import com.google.gson.reflect.TypeToken

/**
 * type picks one layout for the whole adapter. TYPE_LATEST uses the latest layout, and any other
 * value uses the popular layout.
 */
class LatestAdapter(val type: Int) :
    ListAdapter<TopicDetailResponse, BaseViewHolder<in TopicDetailResponse>>(LatestDiff()) {
    /**
     * viewType is ignored, so every holder this adapter creates is of the same class.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<TopicDetailResponse> {
        val context = parent.context
        val holder: BaseViewHolder<TopicDetailResponse>
        if (type == LatestChildFragment.TYPE_LATEST) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_latest_layout, parent, false)
            // Each bind hands the holder the list that is current then, for lookups and for the
            // click payload.
            holder = LatestHolder(view, currentList)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_read_layout, parent, false)
            holder = PopularHolder(view, currentList)
        }
        return holder
    }


    /**
     * A holder of any other class gets nothing bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<in TopicDetailResponse>, position: Int) {
        val data = getItem(position)
        when(holder) {
            is LatestHolder -> {
                holder.data = currentList
                holder.bind(data)
            }

            is PopularHolder -> {
                holder.array = currentList
                holder.bind(data)
            }
        }
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    fun addData(newList: MutableList<TopicDetailResponse>) {
        // Clear the current list first so the new one is submitted from scratch
        if (currentList.size != 0) submitList(emptyList())
        submitList(newList)
    }

    /**
     * The title is part of identity here, so a retitled article with the same nid is treated as a
     * removal plus an insertion, not as a change.
     */
    class LatestDiff : DiffUtil.ItemCallback<TopicDetailResponse>() {
        override fun areItemsTheSame(
            oldItem: TopicDetailResponse,
            newItem: TopicDetailResponse
        ): Boolean {
            return oldItem.nid == newItem.nid && oldItem.title == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: TopicDetailResponse,
            newItem: TopicDetailResponse
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * data is the list that openArticleDetails searches and encodes.
     */
    class LatestHolder(val view: View, var data: List<TopicDetailResponse>) : BaseViewHolder<TopicDetailResponse>(
        view
    ) {
        init {
            ButterKnife.bind(this, view)
        }

        @BindView(R.id.duration) lateinit var duration: TextView
        @BindView(R.id.title) lateinit var title: TextView


        override fun bind(item: TopicDetailResponse) {
            val context = view.context
            // A missing or empty created value shows blank text and is never passed to Utils.
            duration.text = if (item.created == null || item.created!!.isEmpty()) "" else Utils.getDateTimeInString(
                item.created!!
            )
            title.text = item.title
            // A new listener replaces the old one on each bind, so a recycled view opens the item
            // it shows now.
            view.setOnClickListener(ArticleClickListener(this, item, context))
        }

        companion object {
            @JvmStatic
            fun openArticleDetails(holder: LatestHolder, item: TopicDetailResponse, context: Context, v: View) = with(holder) {
                // indexOf matches by equals and gives the first match. If the item is absent from
                // data, it gives -1.
                val position = data.indexOf(item)
                // The TypeToken tells Gson the element type, so the whole list is encoded, not
                // only the clicked item.
                val insideData = Gson().toJson(
                    data,
                    object : TypeToken<List<TopicDetailResponse>>() {}.type
                )
                val intent = Intent(context, ArticleDetails::class.java)
                intent.putExtra("EXTRA_ARTICLE_NID", item.nid)
                intent.putExtra("EXTRA_ARTICLE_POSITION", position)
                // If the item has no body, an empty string is sent in place of the list JSON.
                if (item.body != null) {
                    intent.putExtra("EXTRA_TOPIC_DETAIL_DATA", insideData)
                } else {
                    intent.putExtra("EXTRA_TOPIC_DETAIL_DATA", "")
                }
                context.startActivity(intent)
            }
        }
    }




    /**
     * Rows are numbered by where each item sits in array, not by adapter position.
     */
    class PopularHolder(val view: View, var array: List<TopicDetailResponse>) : BaseViewHolder<TopicDetailResponse>(
        view
    ) {
        @BindView(R.id.section)
        lateinit var section: TextView
        @BindView(R.id.title)
        lateinit var title: TextView
        @BindView(R.id.duration)
        lateinit var duration: TextView
        @BindView(R.id.numbering)
        lateinit var numbering: TextView

        init {
            ButterKnife.bind(this, view)
        }

        override fun bind(item: TopicDetailResponse) {
            val context = view.context
            // For example, an item at index 2 shows "3". An item missing from array gets -1 and
            // shows "0".
            val position = array.indexOf(item)
            numbering.text = (position + 1).toString()
            title.text = item.title
            duration.text =
                if (item.created == null || item.created!!.isEmpty()) "" else Utils.getDateTimeInString(
                    item.created!!
                )
            // If there is no topic, the text is set to null.
            section.text = item.field_article_topic?.name
            // The position worked out at bind time is fixed into the listener.
            view.setOnClickListener(HolderClickListener(this, context, item, position))
        }

        companion object {
            @JvmStatic
            fun openArticleDetails(holder: PopularHolder, context: Context, item: TopicDetailResponse, position: Int, v: View) = with(holder) {
                val data = Gson().toJson(
                    array,
                    object : TypeToken<List<TopicDetailResponse>>() {}.type
                )
                val intent = Intent(context, ArticleDetails::class.java)
                intent.putExtra("EXTRA_ARTICLE_NID", item.nid)
                intent.putExtra("EXTRA_ARTICLE_POSITION", position)
                if (item.body != null) {
                    intent.putExtra("EXTRA_TOPIC_DETAIL_DATA", data)
                } else {
                    intent.putExtra("EXTRA_TOPIC_DETAIL_DATA", "")
                }
                context.startActivity(intent)
            }
        }
    }

}
