/*
 * Builds an AppViewModel around the given JSViewModel on every create call, ignoring modelClass,
 * so each request gets that same kind of model.
 */
package com.cyveren.app.Utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel

class AppViewModelFactory<Z>(private val jsVM: JSViewModel<Z>) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AppViewModel(jsVM) as T
    }
}
