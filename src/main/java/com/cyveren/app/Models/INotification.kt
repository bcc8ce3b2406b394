package com.cyveren.app.Models

import java.io.Serializable

interface INotification : Serializable {
    /**
     * View type is a plain Int, not an enum, so any value compiles.
     */
    val viewType: Int
}
