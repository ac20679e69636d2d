/*
 * Gives every list item the same offset on all four sides.
 */
package com.syleren.bh.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts half of spacing (px) on each side of every item, so neighbours sit spacing apart.
 */
open class SpacingDecor(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This is integer division: spacing 9 gives 4 px per side, so neighbours end up 8 px
        // apart.
        val half = spacing / 2
        outRect.set(half, half, half, half)
    }
}
