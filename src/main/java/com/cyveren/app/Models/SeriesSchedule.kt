/*
 * Start date-time of a series plus its optional repetition rule.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * repetition accepts any ISeriesRepetition variant, or null.
 */
class SeriesSchedule(
    val startDateTime: DateTime,
    val repetition: ISeriesRepetition?
) : Serializable {}
