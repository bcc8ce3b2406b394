/*
 * Provides the launcher screen's view model, holding one Boolean LiveData that other code can set
 * and observe. The LiveData has no value until something is posted to it.
 */
package com.cyveren.app.ViewModels;

import androidx.lifecycle.MutableLiveData;

public final class LauncherViewModel extends AppViewModel {

    private final MutableLiveData<Boolean> isJsLoadSuccessful;

    public LauncherViewModel() {
        // The superclass is used as a raw type here, with null as its only constructor argument.
        super(null);
        this.isJsLoadSuccessful = new MutableLiveData<>();
    }

    /**
     * This is a hand-written accessor named like the field, not a Lombok getter, so callers use
     * isJsLoadSuccessful() rather than getIsJsLoadSuccessful().
     */
    public final MutableLiveData<Boolean> isJsLoadSuccessful() {
        return isJsLoadSuccessful;
    }
}
