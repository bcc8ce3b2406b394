/*
 * Ties the Report screen to Series, passing "event" to the parent constructor rather than a string
 * named after the model.
 */
package com.cyveren.app.Views;

import com.cyveren.app.Models.Series;

public final class ReportSeries extends Report<Series> {
    public ReportSeries() {
        super("event");
    }
}
