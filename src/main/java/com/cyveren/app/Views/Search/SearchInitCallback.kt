/*
 * Handles the search screen's init callback. Unless the activity is exiting, it shows the global
 * spinner when allowed and turns the activity's input model into a string. It then asks the JS
 * view model to initialise Search models, and a SearchActivityOnCreateCallback built on the same
 * model receives the result. The viewMode argument is not read.
 */
package com.cyveren.app.Views.Search

import android.util.Log

import com.cyveren.app.Models.Search
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity

class SearchInitCallback(private val activity : BaseActivity<*>, private val model : AppViewModel<*>) : (Int?) -> Unit{

    override fun invoke(viewMode: Int?) {
        // Once the activity is exiting, nothing runs, so a closing screen starts no spinner and no
        // fetch.
        if (!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback ${activity.localClassName}")

            if (activity.canShowDefaultSpinner){
                activity.globalProgressBar.showProgress()
            }

            // A null input model becomes an empty string through the elvis fallback.
            val preppedInput: String = (activity.inputModel as String?)?.let { input ->
                if(input is String){
                    input
                }
                else{
                    val jsonString = JsonBuilder.instance.adapter(String::class.java).toJson(input)
                    jsonString
                }
            } ?: ""

            //fetch the corresponding models
            (model.jsVM as JSViewModel<Search>).onInit<Search>(preppedInput,
                SearchActivityOnCreateCallback(model)::invoke)
        }

    }

}
