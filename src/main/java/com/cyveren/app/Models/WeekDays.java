package com.cyveren.app.Models;

/**
 * Declared Monday to Sunday; the day buttons and lists follow this order.
 */
public enum WeekDays {
    MONDAY("Monday"),
    TUESDAY("Tuesday"),
    WEDNESDAY("Wednesday"),
    THURSDAY("Thursday"),
    FRIDAY("Friday"),
    SATURDAY("Saturday"),
    SUNDAY("Sunday");

    private final String weekDayName;

    WeekDays(String weekDayName) {
        this.weekDayName = weekDayName;
    }

    public final String getWeekDayName() {
        return weekDayName;
    }
}
