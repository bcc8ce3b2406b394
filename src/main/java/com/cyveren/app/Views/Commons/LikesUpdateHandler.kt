/*
 * Callback that stores a new likes result on a gallery item, marks the activity as changed, and
 * rebinds the likes count in the activity's root view.
 */
package com.cyveren.app.Views.Commons

import android.view.View
import android.view.ViewGroup
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.Models.Likes
import com.cyveren.app.Utils.bindLikesCount

class LikesUpdateHandler(val item: IGalleryItem, val activity: GalleryViewActivity, val position: Int): (Likes) -> Unit {

    override fun invoke(res: Likes) {
        item.likes = res
        activity.doneChanges = true
        val pContentView = activity.findViewById<View>(android.R.id.content)
        // Throws if the content view has no ViewGroup child at index 0.
        bindLikesCount((pContentView as? ViewGroup)?.getChildAt(0)!!, item.likes)
    }
}
