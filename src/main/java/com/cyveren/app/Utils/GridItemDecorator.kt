/*
 * Adds bottom spacing to every grid item and right spacing only to items whose tag is true.
 */
package com.cyveren.app.Utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridItemDecorator(spacing :Int) : RecyclerView.ItemDecoration() {

    val spacing = spacing

    override fun getItemOffsets(outRect :Rect, view :View, parent :RecyclerView, state :RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Offsets apply only when this is the first decoration, so a second copy adds nothing.
        if (parent.getItemDecorationAt(0) == this) {
            // Every item view's tag must be a Boolean; any other tag throws here.
            val isFullSize = view.tag as Boolean
            if (isFullSize)
                outRect.set(0, 0, spacing, spacing)
            else
                outRect.set(0, 0, 0, spacing)
        }
    }
}
