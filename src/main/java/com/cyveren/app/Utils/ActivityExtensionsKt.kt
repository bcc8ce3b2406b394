/*
 * Extension helpers that read activity-owned state, build view models for BaseActivity, and hook
 * Snackbar action clicks. The FragmentActivity helpers cast the receiver to BaseActivity, so they
 * throw ClassCastException on any other activity. All getViewModel overloads hand off to
 * lazyProvider.
 */
package com.cyveren.app.Utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.cyveren.app.R
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity

fun FragmentActivity.getEmitter(): EventEmitter = (this as BaseActivity<*>).emitter

fun <T : Any> FragmentActivity.getVm() = (this as BaseActivity<*>).vm as AppViewModel<T>

fun <T : Any> FragmentActivity.getModel() = (this as BaseActivity<*>).model as T

inline fun <reified T : Any, reified R : Any> BaseActivity<T>.getViewModel(
    injectionId: R?=null,
    useJsonCache: Boolean = false
) :AppViewModel<T> =
    lazyProvider(injectionId,useJsonCache)
inline fun <reified T : Any> BaseActivity<T>.getViewModel(
    jsVM: JSViewModel<*>
) : AppViewModel<T> =
    lazyProvider(jsVM)

/**
 * Forwards with Any as the injection type, so injectionId stays null and useJsonCache stays false.
 */
inline fun <reified T : Any> BaseActivity<T>.getViewModel() : AppViewModel<T> =
    getViewModel<T, Any>()

inline fun <reified T : Any> getAppViewModelType(): Class<AppViewModel<T>> {
    return AppViewModel::class.java as Class<AppViewModel<T>>
}

/**
 * Sets a click handler on the [Snackbar] action once the snackbar is shown
 * @param func: Callback called when snackbar action is clicked
 */
fun Snackbar.snackbarActionOnClickHandler(func: (Snackbar) -> Unit): Snackbar {

    addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onShown(snackbar: Snackbar?) {
            super.onShown(snackbar)
            // The listener is attached only once the snackbar is shown, replacing any click
            // handler already on the action view.
            snackbar!!.view.findViewById<View>(R.id.snackbar_action).setOnClickListener {
                func(this@snackbarActionOnClickHandler)

            }
        }
    })
    // Returns the receiver so the call can be chained, for example before show().
    return this
}
