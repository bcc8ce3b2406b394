/*
 * Player profile link adding myself and follow flags, location, favourite sports and description.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface IPlayerInfo extends Serializable, IProfileLink {

    boolean getMyself();

    boolean isFollow();

    Location getLocation();

    List<FavSportInfo> getFavSports();

    String getDescription();
}
