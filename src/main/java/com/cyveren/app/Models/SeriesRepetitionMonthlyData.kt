/*
 * Holds one SeriesRepetitionMonthlyType value for a monthly repetition.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SeriesRepetitionMonthlyData(
    val by : SeriesRepetitionMonthlyType
) : Serializable {}
