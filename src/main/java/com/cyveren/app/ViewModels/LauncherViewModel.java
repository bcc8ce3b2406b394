package com.cyveren.app.ViewModels;

import androidx.lifecycle.p;

/**
 * Holds one value for whether the JS load succeeded; it starts empty.
 */
public final class LauncherViewModel extends AppViewModel {

    private final p<Boolean> isJsLoadSuccessful;

    public LauncherViewModel() {
        super(null, 1, null);
        this.isJsLoadSuccessful = new p<>();
    }

    public final p<Boolean> isJsLoadSuccessful() {
        return isJsLoadSuccessful;
    }
}
