/*
 * Exposes a JSViewModel to Android lifecycle code through LiveData for the model, errors and page
 * media URIs. initVM turns an optional input model into JSON and starts the JS side through
 * jsVM.initVMJob. When the view model is cleared, each helper view model still reachable from
 * postBoxManager is destroyed, and jsVM is destroyed last.
 */
package com.cyveren.app.ViewModels

import android.net.Uri
import android.util.SparseArray
import androidx.annotation.Keep
import androidx.core.util.forEach
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import java.lang.ref.WeakReference

@Keep
open class AppViewModel<Z>(model: JSViewModel<Z>? = null) : ViewModel() {
	/**
	 * A model given to the constructor is used as it is; when none is given, a new JSViewModel is
	 * built.
	 */
	val jsVM: JSViewModel<Z> = model ?: JSViewModel()
	val liveModel: MutableLiveData<Z> = MutableLiveData()
	val errorLiveData: MutableLiveData<ErrorResponse> = MutableLiveData()
	val pageMediaUris: MutableLiveData<Pair<String, List<Uri>>> = MutableLiveData()
	/**
	 * The entries are weak references, so onCleared skips any whose target has already been
	 * collected.
	 */
	val postBoxManager: SparseArray<WeakReference<JSViewModel<*>>> = SparseArray()

	/**
	 * Starts the JS view model; a String input model is passed on as it is, any other model is serialized first.
	 */
	inline fun <reified T : Any, reified R> initVM(inModel: R?) {
		// A null input gives a null JSON argument; a String is treated as JSON already, and any
		// other object goes through JsonBuilder.serForJS.
		val modelJson = if (inModel != null) {
			if (inModel is String) inModel else JsonBuilder.serForJS(inModel)
		} else null
		jsVM.initVMJob<T>(modelJson) { this@AppViewModel }
	}

	inline fun <reified T : Any> onInit() {
		// Any fills the unused input type, so callers with no model only need to name T.
		initVM<T, Any>(null)
	}

	inline fun <reified T : Any, reified R> onInit(inModel: R? = null) {
		initVM<T, R>(inModel)
	}

	override fun onCleared() {
		super.onCleared()
		// The helper view models are destroyed before this view model's own jsVM.
		postBoxManager.forEach { _, ref ->
			ref.get()?.onDestroy()
		}
		jsVM.onDestroy()
	}
}
