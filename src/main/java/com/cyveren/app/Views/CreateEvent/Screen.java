package com.cyveren.app.Views.CreateEvent;

import lombok.Getter;

public enum Screen {
    PICK_SPORT(0), EXTENDABLE_SERIES(1), NEW_MEETUP_PICKUP(2), SUBMIT_FORM(3);

    @Getter
    private final int type;

    Screen(int screen) {
        this.type = screen;
    }
}
