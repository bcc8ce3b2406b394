/*
 * Callback for a party dance request. It re-enables the activity's default spinner and logs the id
 * on failure. On success it stores the returned party dance on the dialog owner's item, rebinds
 * the visible item and passes the gallery to the list adapter.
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
import com.cyveren.app.Models.PartyDance
import com.cyveren.app.R

internal class PartyDanceResultHandler(val request: ItemClickDialogListener, val id: Int): (Either<ErrorResponse, AsyncResponse<PartyDance>>) -> Unit {

    override fun invoke(res: Either<ErrorResponse, AsyncResponse<PartyDance>>) {
        // This is set before either branch, so the spinner flag is restored whether the request
        // failed or succeeded.
        request.owner.activity.canShowDefaultSpinner = true
        when (res) {
            is Either.Left -> {
                Log.e("party", "$id")
            }
            is Either.Right -> {
                request.owner.item.partyDance = res.value.data
                request.owner.activity.bindVisibleRecyclerViewItem()
                val pContentView = request.owner.activity.findViewById<View>(android.R.id.content)
                val rootView = (pContentView as? ViewGroup)?.getChildAt(0)
                // Throws if the root view is missing or the list's adapter is not a
                // GalleryViewAdapter.
                val adapter = rootView!!.findViewById<RecyclerView>(R.id.list_gallery).adapter as GalleryViewAdapter
                (request.owner.activity.model as GalleryViewDetails).gallery.let {
                    adapter.updatedata(it)
                }
            }
        }
    }

}
