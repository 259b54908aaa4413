/*
 * Shows an about dialog whose inflated layout has a dismiss button, a pro-version row, a review
 * row, a rating bar and an OK button, each wired to a private handler. onCreateDialog looks up
 * every view by id, hides the pro row when a pro value is stored, and hands the view to an
 * AlertDialog builder. The OK path reads the rating bar and launches an external intent before
 * dismissing. The review row opens the app URL and leaves the dialog open.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.utils.AppUtils;

public class AboutAppDialog extends DialogFragment {

    TextView okButton;
    LinearLayout reviewAppLayout;
    LinearLayout proVersionLayout;
    RatingBar ratingBar;
    TextView dismissButton;

    private void onDismissClick(View view) {
        dismiss();
    }

    private void onProVersionClick(View view) {
        dismiss();
    }

    /**
     * Opens ConstantStorage.URL_APP with ACTION_VIEW; unlike the OK and dismiss paths, the dialog
     * is not closed afterwards.
     */
    private void onReviewAppClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ConstantStorage.URL_APP));
        startActivity(intent);
    }

    /**
     * Takes no arguments: the dialog's state comes only from preferences and the rating bar, so no
     * Bundle is attached.
     */
    public static AboutAppDialog getInstance() {
        return new AboutAppDialog();
    }

    private void onOkClick(View view) {
        makeResult();
    }

    // High ratings go to the store page, lower ones open an e-mail for feedback
    private void makeResult() {
        // Example: a rating of 4.0 or 4.5 takes the store branch, while 3.5 takes the e-mail
        // branch.
        if (ratingBar.getRating() >= 4) {
            String url = AppUtils.appGooglePlayLink;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else {
            // Any exception while building or starting the chooser is caught, so control still
            // reaches dismiss() below.
            try {
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@alarmclock.example"));
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@alarmclock.example"});
                email.putExtra(Intent.EXTRA_TEXT, "Feedback for app Alarm Clock");
                startActivity(Intent.createChooser(email, "Send Email via"));
            } catch (Exception e) {

            }


        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Keeps the fragment instance when the host activity is recreated instead of building a
        // new one.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null parent is used because the AlertDialog supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.dialog_about_app, null);
        builder.setView(dialogView);

        okButton = dialogView.findViewById(R.id.ok_button);
        reviewAppLayout = dialogView.findViewById(R.id.review_app_ll);
        proVersionLayout = dialogView.findViewById(R.id.pro_version_app_ll);
        ratingBar = dialogView.findViewById(R.id.ratingBar);
        dismissButton = dialogView.findViewById(R.id.dismissBtn);

        dismissButton.setOnClickListener(view -> onDismissClick(view));

        // Any non-null pro value hides the pro row; its listener is still attached below, but a
        // GONE view cannot be tapped.
        if (AlarmPreferenceManager.getInstance(App.getContext()).getPro() != null) {
            proVersionLayout.setVisibility(View.GONE);
        }

        proVersionLayout.setOnClickListener(view -> onProVersionClick(view));

        reviewAppLayout.setOnClickListener(view -> {
            onReviewAppClick(view);
        });

        okButton.setOnClickListener(view -> onOkClick(view));

        return builder.create();
    }
}
