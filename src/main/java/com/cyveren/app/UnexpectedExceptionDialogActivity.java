/*
 * Shows an error dialog that ignores touches outside it, with two buttons: close finishes this
 * activity, restart hands off to the application's restartApp.
 */
package com.cyveren.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public final class UnexpectedExceptionDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        requestWindowFeature(1);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_unexpected_exception_dialog);
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_restart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The restart itself is done by AndroidApplication's companion, not by this
                // activity.
                AndroidApplication.Companion.restartApp();
            }
        });
    }
}
