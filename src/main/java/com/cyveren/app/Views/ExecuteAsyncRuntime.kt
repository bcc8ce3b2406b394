/*
 * Holds the arguments for one JSViewModel.executeAsync call, which is made with an empty callback
 * when run is invoked.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncRuntime(private val vm: JSViewModel<*>, private val data: Any? , private val args : Array<Any?>, private val funName : String) {
    suspend fun run() {
        vm.executeAsync<Any?, Any>(funName, data, args) {}

    }
}
