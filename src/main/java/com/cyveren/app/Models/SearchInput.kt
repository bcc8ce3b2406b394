/*
 * Holds a mutable search request in which only the search mode and distance are required.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * All fields are var, so a request can be changed and reused, and context defaults to
 * SearchContext.default.value.
 */
class SearchInput(
        var by: SearchInputBy,
        var distance: Int,
        var input: String? = null,
        var lat: Double? = null,
        var lng: Double? = null,
        var sports: List<Int>? = null,
        var context : String = SearchContext.default.value
):Serializable
