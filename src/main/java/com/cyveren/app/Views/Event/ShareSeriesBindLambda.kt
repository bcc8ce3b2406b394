/*
 * Fills a series share view, waits for it to draw, captures it as a shareable image, and attaches
 * that image to the share intent. It then asks for an app link for the series and, once the link
 * arrives, launches the chosen target app. The series data, intent, activity and target all come
 * from the ShareSeriesLambda that created this object.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.view.View

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.Utils.getViewSharableImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ShareSeriesBindLambda(private val outer: ShareSeriesLambda,
                                    private val orientation:Int,
                                    private val isOpenGraph: Boolean) {
    /**
     * Binding runs synchronously, before the delayed capture, so the captured image shows the
     * bound series data.
     */
    operator fun invoke(shareView: View) {
        EventActivity.bindSeriesShareView(shareView, outer.seriesBasic, orientation)

        outer.act.launch(Dispatchers.Main) {
            delay(2000) // Let the share view render before capturing it
            val shareImageUri = getViewSharableImage(shareView, orientation)
            outer.intent.putExtra(Intent.EXTRA_STREAM, shareImageUri)

            // Sends the series share path, the captured image URI as a string and the invite code,
            // which may be null, to getAppLinkUrl. Only a Right result leads to launching an app.
            outer.act.initateExecuteAsync(outer.act.executeAsyncRetryOnSession<String, StoryShareInfo>("getAppLinkUrl", "series",
            arrayOf(outer.seriesBasic.sharePath, shareImageUri.toString(), outer.socialInviteCode), cb = {
                res->
                if(res is Either.Left) {

                } else if(res is Either.Right) {
                    val shareInfo = (res.value as AsyncResponse<*>).data as StoryShareInfo
                    EventActivity.startIntentWithSelectedApp(outer.act, outer.intent, shareInfo, outer.name, isOpenGraph)
                }
            }))
        }
    }
}
