/*
 * Each child other than the last gets a gap below it, and the divider is drawn into that gap.
 * getItemOffsets reserves the gap and onDraw paints it, and both use the same position test so
 * lines fall only where space was left.
 */
package com.cyveren.app.Utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable dividerId as a line between the items of a vertical list, none after the
 * last one.
 */
class DividerItemDecorator(context: Context, dividerId: Int) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = ContextCompat.getDrawable(context, dividerId)!!

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With itemCount 5, positions 0 to 3 get a bottom gap of the divider's height and position
        // 4 gets none; a view without an adapter position gets none either.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Lines span the list's width inside its left and right padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin, filling the gap getItemOffsets
            // added.
            val top = child.bottom + params.bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
