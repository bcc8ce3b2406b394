/*
 * Receives the outcome of the toggleMarkingPartyDance call. An error only logs the item id, while
 * a success stores the returned PartyDance on the item, rebinds the visible row and refreshes the
 * gallery adapter from the activity's model.
 */
package com.cyveren.app.Views.Commons

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.Models.PartyDance
import com.cyveren.app.R

internal class PartyDanceResultHandler(
        private val activity:GalleryViewActivity,
        private  val item: IGalleryItem,
        private val id: Int):
        (Either<ErrorResponse, AsyncResponse<PartyDance>>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<PartyDance>>) {
        // Runs first for both outcomes, undoing the spinner suppression set before the call.
        activity.setCanShowDefaultSpinner(true)
        if (res is Either.Left<ErrorResponse>) {
            Log.e("party",id.toString());
        }
        else if (res is Either.Right<AsyncResponse<PartyDance>>) {
            item.setPartyDance(res!!.value.data)
            activity.bindVisibleRecyclerViewItem()
            // The list is found through the root content view's first child; each step uses !! or
            // a hard cast, so a missing view, adapter or model throws.
            val view = activity.findViewById<View>(android.R.id.content);
            val group = view as? ViewGroup
            val content  = group!!.getChildAt(0);
            val row = content!!.findViewById<RecyclerView>(R.id.list_gallery)
            val adpt = row!!.adapter as GalleryViewAdapter
            val model = activity!!.getModel() as GalleryViewDetails?
            adpt!!.updatedata(model!!.getGallery());
        }
    }
}
