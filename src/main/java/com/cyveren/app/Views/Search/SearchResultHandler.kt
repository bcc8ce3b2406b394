/*
 * Completion callback for a search request. It tells the activity the request finished, then drops
 * the user's own entry when searching in a chat context. Finally it rebuilds the view and
 * publishes the search data to the view model's live data.
 */
package com.cyveren.app.Views.Search

import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.FollowPlayerInfo
import com.cyveren.app.Models.Search

class SearchResultHandler(
    private val activity: SearchActivity,
    private val isChatContext: Boolean
) : (Either<ErrorResponse, AsyncResponse<Search>>) -> Unit {

    override fun invoke(res: Either<ErrorResponse, AsyncResponse<Search>>) {
        // Runs for both outcomes, so an error response only ends the pending state and changes
        // nothing else.
        activity.onAsyncComplete()
        when (res) {
            is Either.Left -> {
            }

            is Either.Right -> {
                // Remove self from search results if its messaging
                if (isChatContext) {
                    val filteredPlayers = arrayListOf<FollowPlayerInfo>()
                    val players = res.value.data.players
                    for (p in players)
                        if (!p.myself)
                            filteredPlayers.add(p)

                    // The filtered list replaces the players on the response data itself, so the
                    // live data below receives the filtered list.
                    res.value.data.players = filteredPlayers
                }

                activity.initView()

                activity.isSearchDataLoaded = true

                // The cast assumes liveModel is a MutableLiveData of Search; any other type throws
                // a ClassCastException here.
                val liveModel: MutableLiveData<Search> =
                    activity.vm.liveModel as MutableLiveData<Search>

                liveModel.value = res.value.data
            }
        }

    }
}
