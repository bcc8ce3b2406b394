/*
 * Suspending share step: resolves a short dynamic link for the story, puts the description and
 * that link in EXTRA_TEXT, sets the activity's feedback flag, then starts the chosen app.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.util.Log
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.Utils.getDynamicLink
import com.cyveren.app.Views.BaseActivity

class StartIntentWithSelectedAppJob(private val isOpenGraph: Boolean, private val intent: Intent, private val shareInfo: StoryShareInfo, private val act: BaseActivity<*>) {
    suspend fun run() {
        // Open-graph shares send text, replacing the type set earlier on the intent.
        if (isOpenGraph) intent.type = "text/plain"
        val link = shareInfo.link
        val content = getDynamicLink(link).shortLink
        Log.i("androidj2v8hook", "${shareInfo.desc} \n$content")
        intent.putExtra(Intent.EXTRA_TEXT, "${shareInfo.desc} \n$content")
        act.showFeedBackAfterIntentOnResume = true
        act.startActivity(intent)
    }
}
