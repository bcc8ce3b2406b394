// Stand-in for codemybrainsout's smart-app-rate RatingDialog (com.codemybrainsout.ratingdialog, shrunk
// to c.a.a.g in the first commit; the served 1.0.8 is pre-AndroidX and 2.0.0 has another API): a
// dialog with a rating bar; a rating at or above the threshold goes to the threshold-cleared
// listener, a lower one opens a feedback form whose text goes to the form listener.
package com.codemybrainsout.ratingdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatDialog;

public class RatingDialog extends AppCompatDialog {

    RatingDialog(Context context, final Builder builder) {
        super(context);
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        final EditText feedback = new EditText(context);
        feedback.setVisibility(View.GONE);
        final Button submit = new Button(context);
        submit.setText("Submit");
        submit.setVisibility(View.GONE);
        root.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(feedback);
        root.addView(submit);
        setContentView(root);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                boolean cleared = rating >= builder.threshold;
                builder.ratingDialogListener.onRatingSelected(rating, cleared);
                if (cleared) {
                    builder.ratingThresholdClearedListener.onThresholdCleared(RatingDialog.this, rating, true);
                } else {
                    feedback.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = feedback.getText().toString().trim();
                if (text.isEmpty()) return;
                builder.ratingDialogFormListener.onFormSubmitted(text);
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private float threshold;
        private RatingThresholdClearedListener ratingThresholdClearedListener;
        private RatingDialogListener ratingDialogListener;
        private RatingDialogFormListener ratingDialogFormListener;

        public interface RatingThresholdClearedListener {
            void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder onThresholdCleared(RatingThresholdClearedListener listener) {
            this.ratingThresholdClearedListener = listener;
            return this;
        }

        public Builder onRatingChanged(RatingDialogListener listener) {
            this.ratingDialogListener = listener;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.ratingDialogFormListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
