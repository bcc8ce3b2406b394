/*
 * Adds horizontal gaps around `RecyclerView` items. The gap is converted from dp to pixels once,
 * when the decorator is constructed.
 */
package com.cyveren.app.Views.Home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication

class HorizantalSpaceItemDecorator(val space: Int) : RecyclerView.ItemDecoration() {
    val space_seperator = AndroidApplication.convertDpToPixel(space)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        with(outRect) {
            val itemPosition = parent.getChildAdapterPosition(view)
            // Example: if the gap converts to 10 px, the first item gets 20 px on the left. The
            // last gets 10 px left and 20 px right, and the others 10 px left. A single item
            // matches 0 first, so it gets no right gap.
            when (itemPosition) {
                0 -> left = space_seperator * 2
                parent.adapter!!.itemCount - 1 -> {
                    left = space_seperator
                    right = space_seperator * 2
                }
                else -> left = space_seperator
            }
        }
    }

}
