package com.cyveren.app.Utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing px between the items of a list laid out horizontally, vertically or as a grid
 * (displayMode). A negative spacing makes neighbouring items overlap.
 */
class SpacingItemDecoration(private val spacing: Int, private val displayMode: Int) : RecyclerView.ItemDecoration() {

    companion object {
        const val horizontal = 0
        const val vertical = 1
        const val gridLayout = 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val isLast = position == state.itemCount - 1
        when (displayMode) {
            horizontal -> outRect.set(0, 0, if (isLast) 0 else spacing, 0)
            vertical -> outRect.set(0, 0, 0, if (isLast) 0 else spacing)
            gridLayout -> {
                // Equal gaps between columns: each column gives up its share of the spacing.
                val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                val column = position % spanCount
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                outRect.top = if (position >= spanCount) spacing else 0
                outRect.bottom = 0
            }
        }
    }
}
