package com.cyveren.app.Models

import com.cyveren.app.ViewModels.JSViewModel

/**
 * A page function call to be sent later: funName on jsVM with data and arg as its arguments.
 * status holds the function's reply once it has answered; comments go along with the call.
 */
class ExecuteAsyncObject(
    val jsVM: JSViewModel<*>,
    val funName: String,
    val data: String,
    val arg: String,
    val comments: MutableList<OneComment>
) {
    var status: String = ""
}
