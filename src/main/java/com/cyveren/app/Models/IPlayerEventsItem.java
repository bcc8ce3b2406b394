/*
 * Player events entry tagged match or event, with untyped data to cast by that tag.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IPlayerEventsItem extends Serializable {
    PlayerEventType getType();

    Object getData();
}
