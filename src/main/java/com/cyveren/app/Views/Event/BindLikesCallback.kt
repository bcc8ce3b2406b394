/*
 * Function object that stores newly received likes on the outing and then redraws the like count
 * in that outing's row view.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.Likes
import com.cyveren.app.Utils.bindLikesCount

class BindLikesCallback(
    private val holder: EventOutingsAdapter.OneOutingViewHolder,
    private val eventOuting: EventOuting
) : (Likes) -> Unit {
    override fun invoke(likes: Likes) {
        eventOuting.likes = likes
        bindLikesCount(holder.view, eventOuting.likes)
    }
}
