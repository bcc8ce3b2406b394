/*
 * Serializable snapshot of one over's label with its total runs and wickets.
 */
package com.cyveren.app.Models

class OverEndSummary(
    val overNumber: String,
    val totalRuns: Int,
    val totalWkts: Int
): java.io.Serializable {
}
