/*
 * Calls a named function on the view model's JS page and returns its string result. The data value
 * and the optional extra arguments are packed into a V8 array on the app's shared JS runtime.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

class BindTieResultDataTask(
    private val model:JSViewModel<*>,
    private val data: Any?,
    /**
     * Array of arguments in the order as they required to be passed to js function
     */
    private val args: Array<Any?>? =null,
    /**
     * Function name of type (data, parameters...)
     */
    private val funName: String
    ) {
    fun execute(): String? {
        val array = V8Array(AndroidApplication.jsRuntime)
        var data = data
        val cls = Int::class
        val isPrimitive = cls==Int::class||cls==Number::class||cls== kotlin.String::class||cls==CharSequence::class||cls==Char::class
        if(!isPrimitive) {
            val json: String? = JsonBuilder.instance.adapter(Int::class.javaObjectType).toJson(data!! as Int)
            data = json
        }
        array.push(data)
        // Data goes first and the extra arguments follow in their given order, which matches the
        // (data, parameters...) shape the JS function expects.
        args?.forEach { array.push(it) }
        Log.v("execute function :","function Hitted")
        val result = try {
            model.jsPage.executeStringFunction(funName, array)
        } finally {
            array.release()
        }
        return result
    }

}
