/*
 * Handles a share-info result: it closes the progress dialog and, on success, fills outer's intent
 * in place and starts outer's component from the activity's scope on the main dispatcher. A
 * direct-link share attaches the downloaded media as a stream; any other share is typed plain
 * text.
 */
package com.cyveren.app.Views.Commons

import android.content.Intent
import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.Utils.getDynamicLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class ShareWithSelectedAppResponseLambda(
  private val outer: ShareWithSelectedAppLambda,
  private val isShareDirectLink: Boolean
): (Either<ErrorResponse, AsyncResponse<StoryShareInfo>>) -> Unit {
  override operator fun invoke(either: Either<ErrorResponse, AsyncResponse<StoryShareInfo>>) {
    // Dismissed before the branch so the dialog closes for error and success alike.
    outer.progressDialog.dismiss()
    when (either) {
      is Either.Left -> {
      }
      is Either.Right -> {
        val firebaseResponse = either.value.data as StoryShareInfo
        outer.activity.launch(Dispatchers.Main) {
          if (!isShareDirectLink) outer.intent.type = "text/plain"
          else {
            // The async call is awaited at once, so the media URI exists before the stream extra
            // is set.
            val imageUri = async { outer.activity.getDownloadedMediaUri() }.await()
            outer.intent.putExtra(Intent.EXTRA_STREAM, imageUri)
          }
          val shortLink = getDynamicLink(firebaseResponse.link).shortLink.toString()
          Log.i("androidj2v8hook", "${firebaseResponse.desc} \n$shortLink")
          outer.intent.apply {
              addCategory(Intent.CATEGORY_LAUNCHER)
              action = Intent.ACTION_SEND
              // Assigning flags replaces any flags already on the intent.
              flags = Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
              putExtra(Intent.EXTRA_TEXT, "${firebaseResponse.desc} \n$shortLink")
              // An explicit component sends the intent straight to the chosen app.
              component = outer.component
            }
          outer.activity.startActivity(outer.intent)
        }
      }
    }
  }
}
