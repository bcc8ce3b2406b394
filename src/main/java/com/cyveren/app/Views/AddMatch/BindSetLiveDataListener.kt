/*
 * Dialog listener for the scorer screen. Any button press runs submitMatchResult with no data or
 * arguments. A successful Right result marks pages for refresh and closes the activity.
 */
package com.cyveren.app.Views.AddMatch

import android.content.DialogInterface
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal class BindSetLiveDataListener(private val activity: SetTypeScorerActivity):
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A Left result does nothing here, so the activity stays open after a failed submission.
        val onfinish: (res: Either<ErrorResponse, AsyncResponse<String>>) -> Unit ={
            when(it){
                is Either.Left->{}
                is Either.Right->{
                    AndroidApplication.needPagesRefresh()
                    activity.finish()
                }
            }

        }
        activity.executeAsync<String, String>("submitMatchResult",null, null,false,
            onfinish)
    }

}
