/*
 * Repetition rule of daily, weekly or monthly type, with an occurrence count, end date and untyped
 * extra data.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface ISeriesRepetition extends Serializable {
    SeriesRepetitionType getType();

    int getOccurances();

    CDate getEndDate();

    Object getData();
}
