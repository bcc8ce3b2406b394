/*
 * Starts a search for the activity. It marks async work as started, shows the global spinner when
 * allowed, and has the JS view model run "search" with the input. The response goes through
 * handleAsyncResponse to a SearchResultHandler.
 */
package com.cyveren.app.Views.Search

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Search
import com.cyveren.app.Models.SearchInput
import com.cyveren.app.R

class SearchActivityLoadSearch(val activity:SearchActivity /*activity*/, val searchInput:SearchInput/*inputs*/)  {



    operator fun invoke() {

        // True only when fromActivity equals the MessageActivity string resource. The result
        // handler gets this flag.
        var fromMessageActivity = if(activity.fromActivity == activity.getString(R.string.MessageActivity)) true else false
        activity.onAsyncStarted()
        var initPage = activity.initView
        var cb = SearchResultHandler(activity, fromMessageActivity)

        if(activity.canShowDefaultSpinner)
        activity.globalProgressBar.showProgress()

        val jsViewModel = activity.vm.jsVM

        // serializes the input to JSON and runs "search" on the JS thread
        jsViewModel.executeAsync<SearchInput, Search>("search", searchInput, null, false) { res: Either<ErrorResponse, AsyncResponse<Search>> ->
            activity.handleAsyncResponse( initPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }



    }

}
