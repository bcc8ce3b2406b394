/*
 * When fired, the task cancels itself and clears AndroidApplication.needPageRefreshTimer.
 */
package com.cyveren.app

import java.util.TimerTask

class PageRefreshTimerTask : TimerTask() {
    override fun run() {
        cancel()
        AndroidApplication.needPageRefreshTimer = null
    }
}
