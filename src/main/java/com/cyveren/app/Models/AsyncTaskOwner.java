/*
 * Contract for an object that is told when async work starts and finishes, and that holds one
 * AysncTaskListener.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface AsyncTaskOwner extends Serializable {
    public void onAsyncStarted();

    public void onAsyncComplete();

    public void setAsyncListener(AysncTaskListener aysncTaskListener);

    public AysncTaskListener getAsyncListener();
}
