package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.LoadMoreMatchesInput
import com.cyveren.app.Models.OneRound
import com.cyveren.app.Views.BaseActivity

/**
 * Loads more matches of a round in the input's direction; the page answers with the whole round.
 */
fun BaseActivity<*>.getMoreMatches(input: LoadMoreMatchesInput, cb: (Either<ErrorResponse, AsyncResponse<OneRound>>) -> Unit) {
    executeJSAsync<LoadMoreMatchesInput, OneRound>(funName = "getMoreMatches", data = input, cb = cb)
}
