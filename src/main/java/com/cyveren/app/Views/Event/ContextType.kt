package com.cyveren.app.Views.Event

/**
 * The row mode of PlayerAdminAdapter: inviting players, making or dropping admins, or the list of
 * players going.
 */
enum class ContextType(val value: String) {
    INVITE_PLAYERS("invitePlayers"),
    MAKE_ADMIN("makeAdmin"),
    PLAYERS_GOING("playersGoing")
}
