/*
 * Feeds a RecyclerView of mixed search results, where articles, videos and photos share one list
 * and each kind gets its own layout and holder. Items come in through addData, which appends, or
 * updateData, which replaces. Copies of the list go to an AsyncListDiffer, which works out row
 * changes with SearchDiffUtil and reports them to this adapter. Positions, counts and view types
 * are all read from the differ's current list. On tap, each holder turns its item into JSON with
 * Gson and starts the matching activity.
 */
package com.syleren.bh.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import app.click.ArticleClickListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syleren.bh.R
import com.syleren.bh.activity.ArticleDetails
import com.syleren.bh.activity.PhotoHMSliderActivity
import com.syleren.bh.activity.VideoPlayerActivity
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.model.VideoResponse
import com.syleren.bh.utils.SecureDataUtils
import com.syleren.bh.utils.Utils

class SearchAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {
    /**
     * Running list of every item handed in. The differ only ever gets copies of it, so editing it
     * changes no rows until the next submit.
     */
    private val data = mutableListOf<Any>()
    /**
     * Reads the differ's applied list, which can lag behind data while a diff is being worked out,
     * so positions match what RecyclerView was told.
     */
    private fun getItem(position: Int) = differ.currentList[position]

    /**
     * Appends rather than replaces: with 10 items held and 5 passed in, a copy of all 15 is
     * submitted and the differ reports the 5 new rows as inserted.
     */
    fun addData(newList: List<Any>) {
        this.data.addAll(newList)
        // the differ ignores a list it already holds, so hand it a copy
        differ.submitList(data.toList(), null)
    }

    /**
     * Works out the diff off the main thread, then sends the inserts, removals, moves and changes
     * to this adapter.
     */
    private val differ = AsyncListDiffer(AdapterListUpdateCallback(this), AsyncDifferConfig.Builder(SearchDiffUtil()).build())
    /**
     * Two items are the same row when their keys match: title for articles, title plus
     * field_video_id for videos, caption plus field_image for photos. Items of different classes
     * never match. toString turns null into the text "null", so two items whose keys are both null
     * count as the same row.
     */
    class SearchDiffUtil : DiffUtil.ItemCallback<Any>(){
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is TopicDetailResponse && newItem is TopicDetailResponse -> oldItem.title.toString() == newItem.title.toString()
                oldItem is VideoResponse && newItem is VideoResponse -> oldItem.title.toString() == newItem.title.toString() && oldItem.field_video_id.toString() == newItem.field_video_id.toString()
                oldItem is ImageResponse && newItem is ImageResponse -> oldItem.field_image_caption.toString() == newItem.field_image_caption.toString() && oldItem.field_image == newItem.field_image
                else -> false
            }
        }

        // A row that matched is redrawn only when the two model objects are not equal by their
        // equals method.
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is TopicDetailResponse && newItem is TopicDetailResponse -> oldItem == newItem
                oldItem is VideoResponse && newItem is VideoResponse -> oldItem == newItem
                oldItem is ImageResponse && newItem is ImageResponse -> oldItem == newItem
                else -> false
            }
        }

    }
    /**
     * Any class other than the three models is given PHOTO_ITEM.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is TopicDetailResponse -> ARTICLE_ITEM
        is VideoResponse -> VIDEO_ITEM
        is ImageResponse -> PHOTO_ITEM
        else -> PHOTO_ITEM
    }

    override fun getItemCount(): Int = differ.currentList.size


    fun invalidated(){
        data.clear()
        differ.submitList(emptyList(), null)
    }

    /**
     * Anything held is cleared and an empty list is submitted first, then a copy of newList. Each
     * submit supersedes any diff still pending, so the rows end up showing newList.
     */
    fun updateData(newList: List<Any>){
        if (data.size > 0){
            data.clear()
            differ.submitList(emptyList(), null)
        }
        data.addAll(newList)
        differ.submitList(data.toList(), null)
    }
    /**
     * The holder class was picked in onCreateViewHolder from this same item's view type, so each
     * cast matches its holder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = getItem(position)
        when (holder) {
            is ArticleHolder ->holder.bind(item as TopicDetailResponse)
            is VideoHolder -> holder.bind(item as VideoResponse)
            is ImageHolder -> holder.bind(item as ImageResponse)
        }
    }


    /**
     * Every view type other than ARTICLE_ITEM and VIDEO_ITEM gets the photo layout and an
     * ImageHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val context = parent.context
        return when (viewType) {
            ARTICLE_ITEM -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.search_article_item_layout, parent, false)
                ArticleHolder(view)
            }
            VIDEO_ITEM -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.video_body_item, parent, false)
                VideoHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.search_photo_item, parent, false)
                ImageHolder(view)
            }
        }
    }


     class ArticleHolder(val view: View) : BaseViewHolder<TopicDetailResponse>(view) {

        @BindView(R.id.img)
        lateinit var img: ImageView

        @BindView(R.id.section)
        lateinit var section: TextView

        @BindView(R.id.title)
        lateinit var title: TextView

        @BindView(R.id.duration)
        lateinit var duration: TextView

        /**
         * ButterKnife fills the lateinit views here, before bind is first called.
         */
        init {
            ButterKnife.bind(this, view)
        }

        override fun bind(item: TopicDetailResponse) {
            val context = view.context
            Glide.with(view.context).load(item.field_image_listing_featured).into(img)
            title.text = item.title
            section.text = item.field_article_topic?.name
            // A null or empty created date leaves the text blank instead of reaching the
            // formatter.
            duration.text = if (item.created.isNullOrEmpty()) "" else Utils.homeDateFormat(item.created!!)
            // The article is wrapped in a one-item list so the JSON has the list shape given by
            // the TypeToken.
            val list = ArrayList<TopicDetailResponse>()
            list.add(item)
            val topicJson: String =  Gson().toJson(list, object : TypeToken<List<TopicDetailResponse>>() {}.type)
            view.setOnClickListener(ArticleClickListener(context, item, topicJson))
        }

        companion object {
            @JvmStatic
            fun openArticle(context: Context, item: TopicDetailResponse, topicJson: String, v: View) {
                val intent = Intent(context, ArticleDetails::class.java)
                intent.putExtra("EXTRA_ARTICLE_NID", item.nid)
                intent.putExtra("EXTRA_TOPIC_DETAIL_DATA", topicJson)
                context.startActivity(intent)
            }
        }


    }

     class VideoHolder(val view: View) : BaseViewHolder<VideoResponse>(view) {
         @BindView(R.id.img)
         lateinit var img: ImageView

         @BindView(R.id.section)
         lateinit var section: TextView

         @BindView(R.id.title)
         lateinit var title: TextView

         @BindView(R.id.duration)
         lateinit var duration: TextView
         init {
             ButterKnife.bind(this, view)
         }


         override fun bind(item: VideoResponse) {
             val context = view.context
             section.visibility = View.GONE
             title.text = item.title
             duration.text = if (item.created.isNullOrEmpty())"" else Utils.homeDateFormat(item.created!!)
             // The thumbnail URL is built from field_video_id.
             val url = "https://img.youtube.com/vi/${item.field_video_id}/0.jpg"
             Glide.with(context).load(url).into(img)
             // Serialized on each bind, so a tap sends the item this holder shows now.
             val videoJson = Gson().toJson(item, VideoResponse::class.java)
             view.setOnClickListener {
                 val intent = Intent(context, VideoPlayerActivity::class.java)
                 intent.putExtra("EXTRA_VIDEO_DATA", videoJson)
                 context.startActivity(intent)
             }
         }

    }

     class ImageHolder(val view: View) : BaseViewHolder<ImageResponse>(view) {
         @BindView(R.id.img)
         lateinit var img: ImageView

         @BindView(R.id.section)
         lateinit var section: TextView

         @BindView(R.id.title)
         lateinit var title: TextView

         @BindView(R.id.duration)
         lateinit var duration: TextView

         init {
             ButterKnife.bind(this, view)
         }
         override fun bind(item: ImageResponse) {
             val context = view.context
             section.visibility = View.GONE
             Glide.with(context).load(item.field_image).into(img)
             title.text = item.field_image_caption
             duration.text = if (item.created.isNullOrEmpty()) "" else Utils.homeDateFormat(item.created!!)
             // The cast assumes this holder belongs to a SearchAdapter. The photo list is read at
             // tap time, so it matches the rows shown then.
             view.setOnClickListener {
                 val topicJson = Gson().toJson(item, ImageResponse::class.java)
                 // the slider shows the stored list: store this page's photos and open it at the tapped one
                 SecureDataUtils.setList("ArrayList", (bindingAdapter as SearchAdapter).differ.currentList.filterIsInstance<ImageResponse>())
                 val intent = Intent(context, PhotoHMSliderActivity::class.java)
                 intent.putExtra("CONVERTED_DATA", topicJson)
                 intent.putExtra(PhotoHMSliderActivity.DATA_INDEX, bindingAdapterPosition)
                 context.startActivity(intent)
             }

         }

     }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. The three
     * values are distinct.
     */
    companion object {
        var ARTICLE_ITEM = 911
        var VIDEO_ITEM = 912
        var PHOTO_ITEM = 913
    }

}
