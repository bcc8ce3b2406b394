package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.e_2
import kotlinx.coroutines.t0

internal class BaseActivity11331(val parent: BaseActivity1133) : Lambda(3), Function3<ErrorResponse?, String?, Array<String?>?, Unit> {

    override fun invoke(error: ErrorResponse?, data: String?, message: Array<String?>?) {
        // An error from the script goes straight to cb, and data is not parsed.
        if (error != null) {
            e_2.b(parent.viewModel.scope, t0.c()) {
                parent.cb(Either.Left(error))
            }
        } else {
            try {
                // Parsing happens before the block starts, so a parse failure is caught below and
                // cb is never called.
                val asyncResponse: AsyncResponse = parent.viewModel.dataToObject(data)
                e_2.b(
                    parent.viewModel.scope,
                    t0.c() + BaseActivity113312(CoroutineExceptionHandler, this, data)
                ) {
                    BaseActivity113313(this@BaseActivity11331, asyncResponse)()
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${parent.funName} err: ${e.toString()}")
            }
        }
    }
}
