/*
 * Reports any uncaught exception of a coroutine whose context holds this handler to the view
 * model's handleAsyncException, tagged "onInit-1" and "loadPage", along with the stored params
 * JSON, model JSON and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Its key is CoroutineExceptionHandler, so adding it to a coroutine context replaces any handler
 * already there.
 */
internal class OnInitLoadPageWithModelJsonDeliveryExceptionHandler<T>(
    private val model: JSViewModel<T>,
    private val paramsJson: String?,
    private val modelJson: String?,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler)
                , CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        model.handleAsyncException(
                            "onInit-1",
                            "loadPage",
                            paramsJson,
                            modelJson,
                            exception,
                            cbAny
                        )
                    }
                }
