/*
 * Monthly ISeriesRepetition; both its rule data and endDate may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SeriesRepetitionMonthly(
    override val type: SeriesRepetitionType,
    override val occurances: Int,
    override val data: SeriesRepetitionMonthlyData?,
    override val endDate: CDate?
) : ISeriesRepetition, Serializable {}
