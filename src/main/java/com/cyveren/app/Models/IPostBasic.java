/*
 * Read-only post data: id, public flag, location, time, actor as PlayerInfo, message, delete and
 * report permissions, and path.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IPostBasic extends Serializable {
    int getId();

    boolean isPublic();

    Location getLocation();

    String getTime();

    PlayerInfo getActor();

    String getMsg();

    boolean getCanDelete();

    boolean getCanReport();

    String getPath();
}
