/*
 * Callback pair notified when asynchronous work starts and when it completes.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface AysncTaskListener extends Serializable {
    public void onAsyncStarted();

    public void onAsyncComplete();
}
