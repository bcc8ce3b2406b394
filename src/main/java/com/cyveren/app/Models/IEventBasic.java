/*
 * Minimal event summary with an id, time, series, going players, location and two strings. The
 * series is the only part that has a setter.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface IEventBasic extends Serializable {
    int getId();
    DateTime getDateTime();
    void setSeries(SeriesBasic value);
    SeriesBasic getSeries();
    List<ProfilePlayerLink> getGoing();
    Location getLocation();
    String getAlink();
    String getPath();
}
