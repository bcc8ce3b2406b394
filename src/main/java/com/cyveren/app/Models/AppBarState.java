/*
 * Lists the three app bar states the code tells apart: EXPANDED, COLLAPSED and TRANSIANT.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum AppBarState implements Serializable {
    EXPANDED,
    COLLAPSED,
    TRANSIANT,
}
