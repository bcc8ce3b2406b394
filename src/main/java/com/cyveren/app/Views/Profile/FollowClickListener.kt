/*
 * Handles taps on the profile's follow button. An admin model gets a dialogue, while any other
 * model triggers a single "followUnfollow" request for the aboutMe id. On success, the callback
 * flips the cached follow flag, syncs the menu and button with it, and then asks the application
 * to refresh its pages.
 */
package com.cyveren.app.Views.Profile

import android.view.View
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Player
import com.cyveren.app.R

internal class FollowClickListener(private val activity: ProfileActivity) :
        View.OnClickListener {

    override fun onClick(view: View) {

        if (activity.model.isAdmin) {

            activity.showDialogue()

        } else {

            // Non-admin models are cast to Player here before the id is read.
            val id = (activity.model as Player).aboutMe.id

            // A Left result does nothing, so after a failure the flag and UI keep their prior
            // state.
            val cb = { res: Either<ErrorResponse, AsyncResponse<Boolean>> ->

                when (res) {
                    is Either.Right -> {

                        // The same request both follows and unfollows, so success inverts the
                        // local flag instead of reading the Boolean in the response.
                        activity.model.aboutMe.isFollow = !activity.model.aboutMe.isFollow

                        // The unfollow menu item is shown only while following.
                        activity.menu.findItem(R.id.unfollow).isVisible = activity.model.aboutMe.isFollow

                        activity.bindEditProfileFollowBtn()

                        AndroidApplication.needPagesRefresh()


                    }

                    is Either.Left -> {
                    }
                }
            }

            activity.initateExecuteAsync(activity.executeAsyncRetryOnSession(
                    funName = "followUnfollow",
                    data = id,
                    args = null,
                    repeatable = false,
                    cb = cb,
                    isErrorFullPage = false))
        }
    }
}
