/*
 * Round standings as a list of untyped elements, tagged with the round name and a knockout or
 * group RoundType.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface IOneRoundStandingsInKT extends Serializable {
    String getRoundName();

    List<Object> getOneRoundStandings();

    RoundType getRoundType();
}
