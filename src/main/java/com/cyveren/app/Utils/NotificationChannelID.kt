package com.cyveren.app.Utils

/**
 * The notification channels the app creates; ids differ from the retired ones in
 * SystemNotifications.oldChannelIDs.
 */
enum class NotificationChannelID(val id: String) {
    PERSONAL_CHAT("personal_chat"),
    MATCH_UPDATES("match_updates"),
    OTHER_UPDATES("other_updates")
}
