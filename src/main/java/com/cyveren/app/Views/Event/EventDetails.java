/*
 * Shows the event details layout with its toolbar acting as the action bar. The Up arrow behaves
 * like the Back button.
 */
package com.cyveren.app.Views.Event;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyveren.app.R;

public final class EventDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_event_details);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar supportActionBar = this.getSupportActionBar();
        // getSupportActionBar() can return null, so the Up arrow is enabled only when an action
        // bar exists.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled by the normal back behaviour. Returning true reports that the navigation
        // was handled.
        this.onBackPressed();
        return true;
    }
}
