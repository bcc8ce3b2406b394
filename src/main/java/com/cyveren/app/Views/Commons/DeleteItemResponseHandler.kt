/*
 * Handles the reply to a gallery item delete request. An error reply is ignored here. On success,
 * the item at the stored position is removed from the activity's gallery list. The viewer is then
 * rebound and the list's adapter refreshed, or the activity is closed if the list is now empty.
 */
package com.cyveren.app.Views.Commons

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.R

class DeleteItemResponseHandler(
    private val _this:PopupMenuItemClickListener,
    private val deleteItemPosition: Int
) :
    Function1<Either<ErrorResponse, AsyncResponse<Any>>, Unit> {

    override fun invoke(res: Either<ErrorResponse, AsyncResponse<Any>>) {
        when (res) {
            is Either.Left -> {}
            is Either.Right -> {
               ((_this.activity.model as GalleryViewDetails).gallery as MutableList<IGalleryItem>).removeAt(deleteItemPosition)
                if((_this.activity.model as GalleryViewDetails).gallery.size!=0){
                    _this.activity.bindVisibleRecyclerViewItem()
                    // The first child of the content frame is the activity's inflated layout,
                    // which holds the gallery RecyclerView.
                    val rootview =
                        (_this.activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(
                            0
                        )!!

                    val recyclerView = rootview.findViewById<RecyclerView>(R.id.list_gallery)
                    (recyclerView.adapter as GalleryViewAdapter).updatedata((_this.activity.model as GalleryViewDetails).gallery)
                }
                else
                {
                    // Nothing left to show once the last item is gone
                    _this.activity.finish()
                }
                // This is set in both branches, even after finish(), so the change is recorded
                // even when the activity closes.
                _this.activity.doneChanges = true
            }
        }
    }
}
