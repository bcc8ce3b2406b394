/*
 * Calls a named function on the JavaScript page object held by the given view model, using the
 * shared V8 runtime, and wraps the returned object in a new string-typed JSViewModel. The
 * parameter array gets data first, then any extra args in their given order.
 */
package com.cyveren.app.Views.Event

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

class ShareCommentsJsPageObjectExecutor (private val viewModel: JSViewModel<*>,
                                         private val data: String?, private val args: Array<Any?>?,
                                         private val funName: String) {

    fun execute(): JSViewModel<String> {
        val params = V8Array(AndroidApplication.jsRuntime)

        // Primitive-like values go to JS as they are; anything else is sent as JSON
        if (String::class == Int::class || String::class == Number::class || String::class == String::class ||
            String::class == CharSequence::class || String::class == Char::class) {
            params.push(data)
        } else {
            val adapter = JsonBuilder.instance.adapter(String::class.java)
            params.push(adapter.toJson(data!!))
        }
        args?.forEach {
            params.push(it)
        }
        val jsObj = viewModel.jsPage.executeObjectFunction(funName, params)
        // The new view model records String's simple name as its model class and holds the object
        // returned by the JS call as its page.
        return JSViewModel<String>().apply {
            modelClazzName = String::class.java.simpleName
            jsPage = jsObj
        }
    }
}
