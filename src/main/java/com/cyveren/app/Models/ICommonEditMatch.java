/*
 * Editable match view shared across match editors. It exposes display flags, sides, time, round
 * name, match number and the Mom choice. Its setters change the completed state, live state,
 * winner side, Mom player and round name, so implementations are mutable. The winner side index
 * and Mom player id are boxed and may be null.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface ICommonEditMatch extends Serializable {
    boolean getAllowMatchName();

    boolean getEnableSubmit();

    boolean getShowScores();

    boolean getDisableSidesEdit();

    List<AddMatchSide> getSides();

    Mom getMom();

    boolean isCompleted();

    void setCompleted(boolean value);

    boolean isLive();

    void setLive(boolean value);

    DateTime getTime();

    Boolean getEditWinner();

    Integer getMomPlayerId();

    String getRoundName();

    int getMatchNo();

    Integer getWinnerSideIndex();

    void setWinnerSideIndex(Integer value);

    List<ISideMember> getPlayersForMom();

    List<ISideMember> getAvailPlayerList();

    void setMomPlayerId(Integer value);

    void setRoundName(String value);
}
