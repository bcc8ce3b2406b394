/*
 * Builds an AppIntro walkthrough of three OnBoardingFragment slides and sets its colours. Pressing
 * either Done or Skip closes the activity.
 */
package com.cyveren.app.Views.Commons;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

public final class OnBoardingActivity extends AppIntro {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each slide gets its own Bundle holding its 1-based position under "Slide". For example,
        // the second pass gives the fragment Slide = 2, which the fragment can read from its
        // arguments.
        for (int i = 1; i <= 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("Slide", i);
            OnBoardingFragment fragment = new OnBoardingFragment();
            fragment.setArguments(bundle);
            addSlide(fragment);
        }
        // Color.parseColor reads these hex strings. A malformed string would throw
        // IllegalArgumentException during onCreate.
        setIndicatorColor(Color.parseColor("#01341B"), Color.parseColor("#286732"));
        setColorSkipButton(Color.parseColor("#266733"));
        setColorDoneText(Color.parseColor("#266733"));
        setNextArrowColor(Color.parseColor("#266733"));
        setSeparatorColor(Color.parseColor("#ffffff"));
        // The status bar is hidden while the walkthrough is shown.
        showStatusBar(false);
    }



    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // The superclass handler runs first, and then finish() closes the walkthrough, returning
        // to whatever screen started it.
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skipping ends the walkthrough exactly as Done does.
        finish();
    }
}
