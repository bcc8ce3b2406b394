/*
 * Chat mute durations plus UNMUTE; getValue gives the lowercase string, so THREEDAYS yields
 * "threedays".
 */
package com.cyveren.app.Models;

public enum MuteChatPeriod {
    HOUR("hour"),
    DAY("day"),
    THREEDAYS("threedays"),
    WEEK("week"),
    MONTH("month"),
    UNMUTE("unmute");

    private final String value;

    MuteChatPeriod(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
