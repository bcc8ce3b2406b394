/*
 * Pairs a series schedule with a read-only list of DateTime values.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ScheduleAndDates(
        val schedule: SeriesSchedule,
        val dates: List<DateTime>
): Serializable
