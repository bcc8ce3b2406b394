/*
 * Declares the callbacks a tutorial host implements: a check for whether a tutorial may be shown,
 * plus start and end notifications.
 */
package com.cyveren.app.Views.Home;

public interface TutorialListener {
    boolean canShowTutorial();
    void onTutorialStart();
    void onTutorialEnd();
}
