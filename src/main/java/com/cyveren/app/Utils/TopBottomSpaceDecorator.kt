/*
 * Adds vertical gaps between RecyclerView items; with spacing 16 the first item gets 8 above and
 * 16 below, and every other item gets 16 below.
 */
package com.cyveren.app.Utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TopBottomSpaceDecorator(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The offsets apply only when this is the parent's first decoration; otherwise the result
        // from super stays.
        if (parent.getItemDecorationAt(0).equals(this)) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, spacing / 2, 0, spacing)
            } else {
                outRect.set(0, 0, 0, spacing)
            }
        }
    }
}
