package com.cyveren.app.Models

import java.io.Serializable

interface ISeriesRepetition : Serializable {
    val type: SeriesRepetitionType

    val occurances: Int

    val endDate: CDate?

    /**
     * Untyped extra data typed Any?; the caller casts it as needed.
     */
    val data: Any?
}
