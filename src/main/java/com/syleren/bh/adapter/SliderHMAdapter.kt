/*
 * Shows a list of photos, one SlideHMHolder per item, each inflated from slide_component.
 * addContent swaps in a whole new list and redraws every row, with no diffing.
 */
package com.syleren.bh.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.syleren.bh.R
import com.syleren.bh.model.ImageResponse

class SliderHMAdapter: RecyclerView.Adapter<BaseViewHolder<*>>() {
    private val data = mutableListOf<ImageResponse>()
    /**
     * Passing an empty list leaves the slider with no pages.
     */
    fun addContent(newData: ArrayList<ImageResponse>){
        if (data.size > 0){ data.clear()}
        data.addAll(newData)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]
        when (holder) {
            is SlideHMHolder -> holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return SlideHMHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.slide_component, parent, false)
        )
    }
}
