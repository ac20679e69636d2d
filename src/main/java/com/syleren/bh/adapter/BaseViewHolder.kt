/*
 * Declares the base view holder that each adapter holder extends to show one item.
 */
package com.syleren.bh.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
