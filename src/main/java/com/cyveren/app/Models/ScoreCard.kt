/*
 * Groups per-side score views, a summary and the current innings number, without Serializable.
 */
package com.cyveren.app.Models

class ScoreCard(
        val scores: List<OneSideScoreCardView>,
        val summary: Summary,
        val currentInnings: Int
)
