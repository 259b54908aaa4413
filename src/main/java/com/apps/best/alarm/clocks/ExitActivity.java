package com.apps.best.alarm.clocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started in a new cleared task, it finishes and removes that task at once, so the app leaves the
 * screen and the recents list.
 */
public class ExitActivity extends Activity {

    /**
     * Starts the exit screen in a fresh task. The app leaves the screen and the recents list.
     */
    public static void exitApplication(Context context) {
        Intent intent = new Intent(context, ExitActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task before this activity starts, so finishing it
        // leaves nothing behind. EXCLUDE_FROM_RECENTS keeps the task out of recents meanwhile.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ends the whole task, not just this activity.
        finishAndRemoveTask();
    }
}
