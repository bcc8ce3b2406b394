/*
 * Runs inside the coroutine that the result callback launches on Main, and hands the parsed model
 * to the owner's cb as Either.Right.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

public class AppViewModelInitVmParsedResultLoadPageSuccessDelivery(
    val lambda: AppViewModelInitVmParsedResultLoadPageResultCallback,
    val outModel: Any
) {

    fun execute() {
        Log.i("androidj2v8hook", "Inside success callback block")
        (lambda.owner.cb as (Either<ErrorResponse, Any>) -> Unit).invoke(
            Either.Right(outModel)
        )
    }

}
