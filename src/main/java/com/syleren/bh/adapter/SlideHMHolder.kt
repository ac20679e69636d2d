package com.syleren.bh.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syleren.bh.R
import com.syleren.bh.model.ImageResponse
import com.ortiz.touchview.TouchImageView

/**
 * Binds one photo into a zoomable TouchImageView. A null response still binds, loading a null
 * model and leaving the caption null.
 */
class SlideHMHolder(val view: View) : BaseViewHolder<ImageResponse?>(view) {
    val img: TouchImageView = view.findViewById(R.id.imgContent)
    private val captionText: TextView = view.findViewById(R.id.captionContent)
    private var target: CustomTarget<Drawable>? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(response: ImageResponse?) {
        val context = view.context
        // A rebound holder drops its earlier request, so a late answer can't show the old photo.
        Glide.with(context).clear(target)
        target = Glide.with(context).load(response?.field_image)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    img.setImageDrawable(resource)
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        img.setOnTouchListener { v: View?, event: MotionEvent ->
            var consumed = true
            if (event.pointerCount >= 2 || img.canScrollHorizontally(1) || img.canScrollVertically(1)) {
                // Multi-touch event or the view can still scroll.
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // Request known parent views to not intercept our touch events.
                        img.parent.requestDisallowInterceptTouchEvent(true)
                        consumed = false
                    }
                    MotionEvent.ACTION_UP -> {
                        // If we are no longer touching the image, allow known parent views to intercept touch events.
                        img.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returning true consumes the event, so TouchImageView sees it only on DOWN/MOVE
            // inside the branch above, where false is returned.
            consumed
        }
        captionText.text = response?.field_image_caption
    }
}
