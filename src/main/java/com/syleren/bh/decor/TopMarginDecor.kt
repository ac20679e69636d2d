/*
 * Extends SpacingDecor so that only items in the first row get a larger top offset.
 */
package com.syleren.bh.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * SpacingDecor whose first row starts top px down, below the top menu that lies over the list.
 */
class TopMarginDecor(spacing: Int, private val top: Int) : SpacingDecor(spacing) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val lm = parent.layoutManager
        // In a grid the row is the span group, so with 2 spans positions 0 and 1 are both row 0.
        // Other layout managers use the position itself, so only item 0 counts. A view with no
        // adapter position (-1) never gets the top offset.
        val row = if (lm is GridLayoutManager && position >= 0) lm.spanSizeLookup.getSpanGroupIndex(position, lm.spanCount) else position
        if (row == 0) outRect.top = top
    }
}
