/*
 * Notification action tagged by NotificationActionType, carrying untyped data that callers must
 * cast, plus a path.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface INotificationActions extends Serializable {
    NotificationActionType getType();

    Object getData();

    String getPath();
}
