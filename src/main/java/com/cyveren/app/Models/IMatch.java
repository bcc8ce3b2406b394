/*
 * Read-only view of a match: its sides, round name, date and time, result, scores, assets, own
 * state and link paths.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface IMatch extends Serializable {
    int getIndex();

    int getMatchId();

    List<Side> getSides();

    String getRoundName();

    DateTime getDateTime();

    Result getResult();

    Scores getScoresInfo();

    MatchAssets getAssets();

    MeMatch getMe();

    String getPath();

    String getAlink();

    String getSharePath();
}
