/*
 * Shows the activity_dummy layout. Its other methods add nothing to the default activity
 * behaviour.
 */
package com.cyveren.app.Views.Login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyveren.app.R;

public final class DummyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dummy);
    }

    /**
     * The body is empty, so calling this method has no effect.
     */
    public final void doTransition() {
    }

    @Override
    protected void onStart() {
        // Only the superclass behaviour runs when the activity starts.
        super.onStart();
    }
}
