/*
 * Round with id, name, path and matches; isEnd returns an IsEndInRound object, not a boolean.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface IOneRound extends Serializable {
    int getId();

    String getName();

    String getPath();

    List<Match> getMatches();

    IsEndInRound isEnd();
}
