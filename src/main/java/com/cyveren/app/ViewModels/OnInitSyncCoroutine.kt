/*
 * Stores data, deserialized, as onInitModel, then applies the same JSON through setProps.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.NetworkIO.JsonBuilder

class OnInitSyncCoroutine(
        private val viewModel: JSViewModel<*>,
        private val data: String
    ) {
        fun run() {
            viewModel.onInitModel = JsonBuilder.deSerForJS(data, viewModel.modelClazz)
            // Only setProps failures go to handleAsyncException; a deserialization failure
            // propagates to the caller.
            try {
                viewModel.setProps(data)
            } catch (e: Exception) {
                viewModel.handleAsyncException("onInit", "onInit", data, null, e)
                return
            }
        }
    }
