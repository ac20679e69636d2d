/*
 * Renders one topic-detail entry as a card showing its image, title, topic name and date. On click
 * it opens the article through the ReadEvent listener. Call setDataSource before bind, and make
 * sure the list holds the item, because bind finds the item in that list. It then serialises the
 * item and up to two following entries to JSON for the click.
 */
package com.syleren.bh.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import app.click.HolderClickListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syleren.bh.R
import com.syleren.bh.adapter.BaseViewHolder
import com.syleren.bh.adapter.FeedAdapter
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.utils.Utils

class HomeHeaderHolder(val view: View, var tid: String, val listener: FeedAdapter.ReadEvent?) :
    BaseViewHolder<TopicDetailResponse>(view) {

    @BindView(R.id.img)
    lateinit var img: ImageView

    @BindView(R.id.title)
    lateinit var title: TextView

    @BindView(R.id.section)
    lateinit var section: TextView

    @BindView(R.id.duration)
    lateinit var duration: TextView

    /**
     * Holds the list that bind slices from, and stays empty until setDataSource is called.
     */
    private var contentData: List<TopicDetailResponse> = emptyList()

    fun setDataSource(list: List<TopicDetailResponse>) {
        this.contentData = list
    }

    init {
        ButterKnife.bind(this, view)
    }

    override fun bind(item: TopicDetailResponse) {
        Glide.with(view.context).load(item.field_image_listing_featured)
            .into(img)
        title.text = item.title
        section.text = item.field_article_topic?.name
        // A null or empty created value shows blank rather than being formatted.
        duration.text = if (item.created.isNullOrEmpty()) {
            ""
        } else {
            Utils.homeDateFormat(item.created!!)
        }

        // Up to three items starting at this one are handed to the reader
        val indexOf = contentData.indexOf(item);
        var lastItem = indexOf + 3;
        // The end is clamped to the list size. For example, with size 5 and index 3 the end is 6,
        // cut to 5, so the range holds two items.
        if (lastItem > contentData.size) {
            lastItem = contentData.size;
        } else if (indexOf == 0 && contentData.size > 3) {
            lastItem -= indexOf;
        }

        val viewRange = contentData.subList(indexOf, lastItem);
        val positionInRange = viewRange.indexOf(item)
        // The TypeToken gives Gson the list's element type for serialisation.
        val dataStr = Gson().toJson(
            viewRange,
            object : TypeToken<List<TopicDetailResponse?>?>() {}.type
        )
        view.setOnClickListener(HolderClickListener(this, dataStr, positionInRange, item))
    }

    companion object {
        @JvmStatic
        fun handleItemClick(holder: HomeHeaderHolder, dataStr: String, positionInRange: Int, item: TopicDetailResponse, view: View) = with(holder) {
            // If the listener is null, the click does nothing.
            listener?.OnOpenArticle(dataStr, positionInRange, tid, item.nid)
        }
    }
}
