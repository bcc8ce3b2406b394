package com.cyveren.app.Utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Lays out a media collage: a grid of colCount columns whose cells are cellAspectRatio wide per
 * unit of height, each item covering the columns and rows that gridSpanLookup gives for its
 * position. Items take the first free place, row by row, left to right.
 */
class SpannedGridLayoutManager(
    private val gridSpanLookup: GridSpanLookup,
    private val colCount: Int,
    private val cellAspectRatio: Float
) : RecyclerView.LayoutManager() {

    fun interface GridSpanLookup {
        fun getSpanInfo(position: Int): SpanInfo
    }

    class SpanInfo(val columnSpan: Int, val rowSpan: Int)

    /**
     * Place of each item in cells: left and top are its first column and row, right and bottom
     * lie one past its last ones.
     */
    private val cellPlaces = ArrayList<Rect>()
    private var cellWidth = 0
    private var cellHeight = 0
    private var contentHeight = 0
    private var verticalOffset = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollVertically(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val availableWidth = width - paddingLeft - paddingRight
        if (state.itemCount == 0 || availableWidth <= 0) {
            verticalOffset = 0
            contentHeight = 0
            return
        }
        cellWidth = availableWidth / colCount
        cellHeight = (cellWidth / cellAspectRatio).toInt()
        placeItems(state.itemCount)
        contentHeight = (cellPlaces.maxOfOrNull { it.bottom } ?: 0) * cellHeight
        verticalOffset = min(verticalOffset, max(0, contentHeight - visibleHeight()))

        val insets = Rect()
        for (position in 0 until state.itemCount) {
            val place = cellPlaces[position]
            val view = recycler.getViewForPosition(position)
            addView(view)
            val itemWidth = place.width() * cellWidth
            val itemHeight = place.height() * cellHeight
            val lp = view.layoutParams as RecyclerView.LayoutParams
            calculateItemDecorationsForChild(view, insets)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    max(0, itemWidth - insets.left - insets.right - lp.leftMargin - lp.rightMargin),
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                    max(0, itemHeight - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin),
                    View.MeasureSpec.EXACTLY
                )
            )
            val left = paddingLeft + place.left * cellWidth
            val top = paddingTop + place.top * cellHeight - verticalOffset
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val maxOffset = max(0, contentHeight - visibleHeight())
        val newOffset = min(maxOffset, max(0, verticalOffset + dy))
        val scrolled = newOffset - verticalOffset
        verticalOffset = newOffset
        offsetChildrenVertical(-scrolled)
        return scrolled
    }

    private fun visibleHeight() = height - paddingTop - paddingBottom

    /**
     * First fit: each item goes to the first row and column where all the cells it spans are
     * free. Spans wider than the grid are cut to colCount.
     */
    private fun placeItems(itemCount: Int) {
        cellPlaces.clear()
        val occupied = ArrayList<BooleanArray>()
        fun isFree(row: Int, col: Int, colSpan: Int, rowSpan: Int): Boolean {
            for (r in row until row + rowSpan) {
                if (r >= occupied.size) return true
                for (c in col until col + colSpan) if (occupied[r][c]) return false
            }
            return true
        }
        for (position in 0 until itemCount) {
            val span = gridSpanLookup.getSpanInfo(position)
            val colSpan = min(max(1, span.columnSpan), colCount)
            val rowSpan = max(1, span.rowSpan)
            var row = 0
            var col = 0
            while (!isFree(row, col, colSpan, rowSpan)) {
                col++
                if (col + colSpan > colCount) {
                    col = 0
                    row++
                }
            }
            while (occupied.size < row + rowSpan) occupied.add(BooleanArray(colCount))
            for (r in row until row + rowSpan) for (c in col until col + colSpan) occupied[r][c] = true
            cellPlaces.add(Rect(col, row, col + colSpan, row + rowSpan))
        }
    }
}
