/*
 * The start date and time are replaceable strings, while the repetition is fixed at construction.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ScheduleInput(
        var startDate: String,
        var startTime: String,
        val repetition: ISeriesRepetition
): Serializable
