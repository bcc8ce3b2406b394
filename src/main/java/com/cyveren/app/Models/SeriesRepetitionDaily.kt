/*
 * Daily ISeriesRepetition with optional day data and end date.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * occurances is var here, unlike the weekly and monthly variants.
 */
class SeriesRepetitionDaily(
    override val type: SeriesRepetitionType,
    override var occurances: Int,
    override val data: SeriesRepetitionDailyData?,
    override val endDate: CDate?
) : ISeriesRepetition, Serializable {}
