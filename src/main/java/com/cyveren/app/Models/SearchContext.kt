package com.cyveren.app.Models

/**
 * Where a search was opened from; SearchInput sends value.
 */
enum class SearchContext(val value: String) {
    default("default"),
    chat("chat")
}
