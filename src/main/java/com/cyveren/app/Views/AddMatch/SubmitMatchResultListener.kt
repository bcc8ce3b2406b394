/*
 * Handles a dialog button press by asking the activity to run the JS function submitMatchResult
 * asynchronously, with no data or arguments and with repeatable and isErrorFullPage turned off.
 */
package com.cyveren.app.Views.AddMatch

import android.content.DialogInterface
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SubmitMatchResultListener(private val activity:LiveScoreScorerViewActivity):
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.executeAsync<String, String>(
            funName = "submitMatchResult",
            data = null,
            args = null,
            repeatable = false,
            cb = ::onResult,
            isErrorFullPage = false
        )
    }

    fun onResult(result:Either<ErrorResponse, AsyncResponse<String>>){
        // A Left result does nothing, so the activity stays open. A Right result closes the
        // activity and then calls needPagesRefresh.
        when(result){
            is Either.Left ->{

            }
            is Either.Right ->{
                activity.finish()
                AndroidApplication.needPagesRefresh()
            }
        }
    }
}
