package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivity4_3_1_3<M: Model, Dep: Dependencies, VM: BaseViewModel<M, Dep>, VB: ViewBinding>(private val parent: BaseActivity4_3_1<M, Dep, VM, VB>, private val asyncResponse: AsyncResponse) {
    fun invokeSuspend() {
                // Either.Right is the success side, since Left carries ErrorResponse.
                parent.parent.cb(Either.Right(asyncResponse))
    }
}
