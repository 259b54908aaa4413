/*
 * Nothing is asserted here. The saved PNG and the printed row times are the result, so a failure
 * shows only as an exception from parsing the property, the launch or the file write.
 */
package com.apps.best.alarm.clocks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.ui.AlarmActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): Robolectric creates App, launches the launcher activity from its launcher
 * intent, saves a picture of its window to target/start.png and prints the alarms it lists.
 * -Dstart.alarms=7:30,22:15 adds those alarms through SignalManager first, as the add button would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With the property unset, the default "" splits to one empty string, which the next line
        // skips. "7:30" gives hour 7 and minute 30, while a value with no colon or with non-digits
        // throws and ends the run.
        for (String time : System.getProperty("start.alarms", "").split(",")) {
            if (time.isEmpty()) continue;
            Alarm alarm = new Alarm();
            alarm.setHour(Integer.parseInt(time.split(":")[0]));
            alarm.setMinute(Integer.parseInt(time.split(":")[1]));
            // Each added alarm gets the standard signal name and full volume, 100.
            alarm.setMusicPath(com.apps.best.alarm.clocks.data.AlarmPreferenceManager.getInstance(context).loadStandartNameAlarmSignal());
            alarm.setVolume((byte) 100);
            SignalManager.getInstance(context).addAlarm(alarm);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume, so its list is filled
        // before the window is drawn.
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, launch).setup().get();

        View root = activity.getWindow().getDecorView().getRootView();
        // 720 by 1280 pixels is the 360 by 640 dp screen of the Config qualifiers at xhdpi's
        // factor of two. Measuring and laying out by hand fixes that size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist there or the
        // write throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView list = activity.findViewById(R.id.alarms_rv);
        // getChildCount counts only the row views the RecyclerView has laid out, so alarms beyond
        // the visible rows are not printed.
        System.out.println("Alarms listed: " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = list.getChildAt(i).findViewById(R.id.alarm_item_time_text);
            System.out.println("  " + time.getText());
        }
        System.out.println("Screen saved to target/start.png");
    }
}
