/*
 * Toggles following of the series on a click: it runs followUnfollwSeries through the activity
 * with model.path as data. On a Right result it labels the button from isFollowing, stores the
 * returned follow in the model and republishes it. A Left result leaves both the button and the
 * model unchanged.
 */
package com.cyveren.app.Views.Event

import android.view.View
import android.widget.Button
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SeriesFollow
import com.cyveren.app.R

class FollowClickListener(private val activity: EventActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        with(activity){
            val updateFollowButton: (Either<ErrorResponse, AsyncResponse<SeriesFollow>>) -> Unit = { dr ->
                if(dr is Either.Right){
                    // update view
                    if(dr.value.data.isFollowing){
                        findViewById<Button>(R.id.btn_follow).text = "Following"
                    } else {
                        findViewById<Button>(R.id.btn_follow).text = "Follow"
                    }

                    // The model is changed in place and then assigned back to liveModel, so its
                    // holders see the new follow state.
                    model.follow = dr.value.data
                    vm.liveModel.value = model
                }
            }

            // The call is passed as repeatable = false, and isErrorFullPage = false picks the
            // error mode.
            initateExecuteAsync(executeAsyncWithErrorSnackbar<String, SeriesFollow>(funName = "followUnfollwSeries", data = model.path,
                args = null, repeatable = false,
                cb = updateFollowButton,
                isErrorFullPage = false))
        }
    }
}
