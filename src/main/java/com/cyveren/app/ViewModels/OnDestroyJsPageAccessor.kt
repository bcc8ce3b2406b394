/*
 * Reads and replaces the view model's jsPage handle through one property.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Object

class OnDestroyJsPageAccessor(private val model: JSViewModel<*>) {
    var get: V8Object
        get() = model.jsPage
        set(value) {
            model.jsPage = value
        }
}
