/*
 * Share result callback: an error result is ignored, while success shows a short toast and only
 * then asks the activity to check whether to show its rate-us dialogue.
 */
package com.cyveren.app.Views.Event

import android.widget.Toast
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity

class ShareSuccessCallback(private val act: BaseActivity<*>) : Cb<String> {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<String>>) {
        when (res) {
            is Either.Left -> {
            }
            is Either.Right -> {
                Toast.makeText(act, "Shared successfully", Toast.LENGTH_SHORT).show()
                act.checkAndShowRateUsDialogue()
            }
        }
    }
}
