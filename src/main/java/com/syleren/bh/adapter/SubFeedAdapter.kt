/*
 * Shows a list of topics as text chips in a RecyclerView and reports clicks through an optional
 * SubMenuEvent. addData and clearData replace the whole list and redraw every row.
 * onBindViewHolder fills each row from data and attaches a HolderClickListener that carries the
 * adapter, position, topic and holder. onTopicClick is the static entry point: it reads the
 * adapter's listener and passes on the topic's tid.
 */
package com.syleren.bh.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.HolderClickListener
import com.syleren.bh.R
import com.syleren.bh.model.Topics

/**
 * The subtopic chips of the home screen. A chip click hands its topic's id to the listener.
 */
class SubFeedAdapter : RecyclerView.Adapter<BaseViewHolder<Topics>>() {

    private val data = ArrayList<Topics>()
    /**
     * Null until setListener is called, and the safe call in onTopicClick drops any click made
     * before then.
     */
    private var listener: SubMenuEvent? = null

    fun setListener(listener: SubMenuEvent) {
        this.listener = listener
    }

    /**
     * Shows newList in place of what was shown.
     */
    fun addData(newList: List<Topics>) {
        data.clear()
        data.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Topics> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sub_feed_item, parent, false)
        return SubFeedHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Topics>, position: Int) {
        val topics = data[position]
        holder.bind(topics)
        // The position is fixed when the row is bound. The listener is replaced on every bind, so
        // a reused row always gets the topic it now shows.
        holder.itemView.setOnClickListener(HolderClickListener(this, position, topics, holder))
    }

    class SubFeedHolder(view: View) : BaseViewHolder<Topics>(view) {
        /**
         * The root view of sub_feed_item must be a TextView, or this cast throws
         * ClassCastException.
         */
        override fun bind(item: Topics) {
            (itemView as TextView).text = item.name
        }
    }

    interface SubMenuEvent {
        fun onSubmenuClick(selectedId: String?)
    }

    companion object {
        @JvmStatic
        fun onTopicClick(adapter: SubFeedAdapter, position: Int, topics: Topics, holder: BaseViewHolder<*>, view: View) {
            // position, holder and view are not used here, and a null tid is passed on as null.
            adapter.listener?.onSubmenuClick(topics.tid)
        }
    }
}
