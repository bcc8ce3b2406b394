/*
 * Turns OkHttp's callback-based enqueue into a suspending call that returns the response body as a
 * String. A successful response resumes with the body text. A non-success status closes the
 * response and throws an IOException carrying the status code. A transport failure rethrows its
 * IOException. Cancelling the coroutine cancels the HTTP call.
 */
package com.cyveren.app.NetworkIO

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun await(call: Call) : String {
    return suspendCancellableCoroutine {cancellableContinuation ->
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // After call.cancel(), OkHttp reports a failure. The continuation is already
                // cancelled at that point, so it isn't resumed again.
                if (cancellableContinuation.isCancelled) return

                cancellableContinuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // string() reads the whole body into memory and closes it.
                    val responseString = response.body?.string()
                    if (responseString != null) {
                        cancellableContinuation.resume(responseString)
                    } else {
                        cancellableContinuation.resumeWithException(
                            NullPointerException(
                                "Response body is null for Http resonse : " + response
                            )
                        )
                    }
                } else {
                    // The body is never read on this path, so closing the response here is what
                    // frees its connection.
                    response.close()
                    cancellableContinuation.resumeWithException(
                        IOException("Http response failed with status code : " + response.code)
                    )
                }
            }
        })

        cancellableContinuation.invokeOnCancellation {
            call.cancel()
            it?.printStackTrace()
        }
    }
}
