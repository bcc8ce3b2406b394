/*
 * Notification content: thumbnail, title built from a list of detail items, link, seen flag, time
 * and actions.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface InterfaceNotification extends Serializable {
    String getThumbnail();

    List<NotificationDetailsItem> getTitle();

    IBodyLink getLink();

    boolean getSeen();

    String getTime();

    INotificationActions getActions();
}
