/*
 * Wraps the per-player standings of a series in one Serializable list holder.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SeriesPlayerStanding(
    val list: List<OnePlayerSeriesStanding>
) : Serializable {
}
