/*
 * Data for adding or editing a match: a score type plus the shared editable match view.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IAddEditMatch extends Serializable {
    ScoreType getScoreType();

    ICommonEditMatch getView();
}
