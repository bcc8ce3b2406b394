/*
 * Serializable notification contract that reports only an int view type.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface INotification extends Serializable {
    int getViewType();
}
