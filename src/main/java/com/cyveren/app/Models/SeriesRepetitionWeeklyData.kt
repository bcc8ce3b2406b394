/*
 * Day values, stored as strings, for a weekly repetition.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SeriesRepetitionWeeklyData(
    val days: List<String>
) : Serializable {}
