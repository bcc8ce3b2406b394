package androidx.recyclerview.widget

import android.content.Context
import android.view.ViewGroup
import kotlin.math.roundToInt

/**
 * A LinearLayoutManager whose items each take [percent] of the list's width (horizontal) or height
 * (vertical), so the next item peeks in at the edge.
 */
class PercentLinearLayoutManager(context: Context, orientation: Int, private val percent: Float) :
    LinearLayoutManager(context, orientation, false) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        sized(super.generateDefaultLayoutParams())

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
        sized(super.generateLayoutParams(lp))

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        // Params that the item view already holds (from its layout file) are resized too
        sized(lp)
        return super.checkLayoutParams(lp)
    }

    /**
     * The item in view, as the match lists read it (to load more matches at an end, to share the match
     * shown): the first one shown whole, its neighbours only peeking in; mid-swipe, the first shown.
     */
    override fun findFirstVisibleItemPosition(): Int =
        findFirstCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION } ?: super.findFirstVisibleItemPosition()

    private fun sized(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (orientation == HORIZONTAL)
            lp.width = ((width - paddingStart - paddingEnd) * percent).roundToInt()
        else
            lp.height = ((height - paddingTop - paddingBottom) * percent).roundToInt()
        return lp
    }
}
