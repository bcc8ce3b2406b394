package com.cyveren.app.Models

import java.io.Serializable

interface IPlayerEventsItem : Serializable {
    val type: PlayerEventType

    /**
     * Untyped payload typed Any; the caller casts it as needed.
     */
    val data: Any
}
