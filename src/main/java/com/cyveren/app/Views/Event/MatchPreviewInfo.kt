/*
 * Holds optional outing, round and match indexes, all null until set.
 */
package com.cyveren.app.Views.Event

class MatchPreviewInfo(
	var outingIndex: Int? = null,
	var roundIndex: Int? = null,
	var matchIndex: Int? = null
)
