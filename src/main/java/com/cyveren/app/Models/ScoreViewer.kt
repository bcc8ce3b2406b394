/*
 * Holds the live match views plus an optional next match that defaults to null.
 */
package com.cyveren.app.Models

class ScoreViewer(
        val liveMatchList: List<OneMatchScoreViewer>,
        val nextMatchInfo: OneMatchScoreViewer? = null)
