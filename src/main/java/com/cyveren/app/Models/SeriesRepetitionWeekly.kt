/*
 * Weekly ISeriesRepetition whose data, unlike the daily and monthly variants, is required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SeriesRepetitionWeekly(
    override val type: SeriesRepetitionType,
    override val occurances: Int,
    override val data: SeriesRepetitionWeeklyData,
    override val endDate: CDate?
) : ISeriesRepetition, Serializable {}
