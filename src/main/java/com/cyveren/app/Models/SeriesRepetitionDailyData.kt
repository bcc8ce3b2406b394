/*
 * Day values, stored as strings, for a daily repetition.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SeriesRepetitionDailyData(
    val days: List<String>
) : Serializable {}
