/*
 * Adapts ItemTouchHelper so rows can be dragged up or down and swiped left. While a row slides, it
 * paints a red background and a white delete icon in the space the row leaves. Move and swipe
 * events are forwarded to the TouchAdapter. Its default methods accept every move and ignore
 * swipes, so implementers override only what they need.
 */
package com.cyveren.app.Views.Commons

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.cyveren.app.R

class CustomItemTouchHelper(val context: Context, val mAdapter: TouchAdapter) :
	ItemTouchHelper.Callback() {
	/**
	 * Both members have bodies, so an adapter can override just one. Returning true from onMove
	 * tells ItemTouchHelper that the move took place.
	 */
	interface TouchAdapter {
		fun onMove(viewHolder: ViewHolder, target: ViewHolder): Boolean {
			return true
		}

		fun onSwipe(viewHolder: ViewHolder) {}
	}

	override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
		val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
		// Only leftward swipes are allowed, which is why the drawing below measures from the right
		// edge with a negative dX.
		val swipeFlags = ItemTouchHelper.LEFT
		return makeMovementFlags(dragFlags, swipeFlags)
	}

	override fun onChildDraw(
		c: Canvas,
		recyclerView: RecyclerView,
		viewHolder: ViewHolder,
		dX: Float,
		dY: Float,
		actionState: Int,
		isCurrentlyActive: Boolean
	) {
		val itemView = viewHolder.itemView
		val itemHeight = itemView.bottom - itemView.top

		val deleteBackGround = ColorDrawable()
		deleteBackGround.color = ContextCompat.getColor(context, R.color.red)
		// dX is negative while swiping left, so right + dX is the strip's left edge; with right
		// 1080 and dX -200, the strip covers 880 to 1080.
		deleteBackGround.setBounds(
			itemView.right + dX.toInt(), itemView.top,
			itemView.right, itemView.bottom
		)
		deleteBackGround.draw(c)

		val icDelete = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp)

		if (icDelete != null) {
			// The icon is centred vertically, and the same gap serves as its right margin; a 120
			// px row with a 48 px icon gives a gap of 36.
			val iconTop = itemView.top + (itemHeight - icDelete.intrinsicHeight) / 2
			val iconMargin = (itemHeight - icDelete.intrinsicHeight) / 2
			icDelete.setBounds(
				itemView.right - iconMargin - icDelete.intrinsicWidth, iconTop,
				itemView.right - iconMargin, iconTop + icDelete.intrinsicHeight
			)
			icDelete.draw(c)
		}

		// The super call moves the row by dX after the background is drawn, so the red strip
		// appears in the space it leaves.
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
	}

	override fun onMove(
		recyclerView: RecyclerView,
		viewHolder: ViewHolder,
		target: ViewHolder
	): Boolean {
		return mAdapter.onMove(viewHolder, target)
	}

	override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
		mAdapter.onSwipe(viewHolder)
	}
}
