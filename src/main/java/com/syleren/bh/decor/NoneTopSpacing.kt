/*
 * Gives grid items equal side and bottom offsets and no top gap.
 */
package com.syleren.bh.decor

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces grid items by space pixels at the sides and bottom, with no space above them.
 */
class NoneTopSpacing(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With space 10, an item gets 5 px left and right, 0 px top and 10 px bottom. An odd space
        // loses 1 px to integer division.
        outRect.set(space / 2, 0, space / 2, space)
    }
}
