/*
 * Static helpers shared by the alarm screens and receivers: they turn an alarm's hour and minute
 * into display text and into the hours and minutes left before it rings, resolve picked media URIs
 * to file paths, build resource URIs and cache theme resource ids. Time text reads the 12/24-hour
 * choice from AlarmPreferenceManager and localized strings through App.getContext(), so the
 * application context must exist before these methods run. getDeltaTimeBeforeRing builds on
 * deltaTime, and getRealPathFromURI falls back to getImageUrlWithAuthority, which copies the image
 * through writeToTempImageAndGetPathUri. The Theme getters return whatever the last
 * Theme.setAttributes call stored.
 */
package com.apps.best.alarm.clocks.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.model.Alarm;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class Utils {
    private static final String TAG = "spacealarm";


    /**
     * Returns {hours, minutes} from now until the alarm's next hour and minute, counting only the
     * hour and minute fields of both times; the result lies between 0:00 and 24:00.
     */
    public static int[] deltaTime(Alarm alarm) {


        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        now.setTimeInMillis(System.currentTimeMillis());
        // Setting the current seconds to 10 while the target keeps 0 makes an alarm set for the
        // current minute count as already passed, so it gives 24 hours rather than 0.
        now.set(Calendar.SECOND, 10);
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMinute());
        calendar.set(Calendar.SECOND, 0);

        // For example, an alarm at 7:30 checked at 22:15 gives 27,000,000 - 80,100,000 =
        // -53,100,000 ms; the largest product, 23 * 3,600,000, still fits in an int.
        long delta = (calendar.get(Calendar.HOUR_OF_DAY) * 1000 * 3600 + calendar.get(Calendar.MINUTE) * 1000 * 60) - (now.get(Calendar.HOUR_OF_DAY) * 1000 * 3600 + now.get(Calendar.MINUTE) * 1000 * 60);
        // A target earlier in the day moves to tomorrow: -53,100,000 + 86,400,000 = 33,300,000 ms.
        if (now.after(calendar)) {
            delta += 24 * 3600 * 1000;
        }

        // 33,300,000 / 3,600,000 = 9 hours, and the remaining 900,000 / 60,000 = 15 minutes,
        // giving {9, 15}.
        long hours = delta / (1000 * 60 * 60);
        long min = (delta % (1000 * 60 * 60)) / (1000 * 60);
        int[] tm = new int[2];
        tm[0] = (int) hours;
        tm[1] = (int) min;

        return tm;
    }

    /**
     * Builds the "rings in H:MM" text from deltaTime, adding whole days when a repeating alarm
     * skips days.
     */
    public static String getDeltaTimeBeforeRing(Alarm alarm) {
        int[] delta = deltaTime(alarm);

        Calendar calendarNotification = Calendar.getInstance();
        calendarNotification.setTime(new Date());
        calendarNotification.add(Calendar.HOUR_OF_DAY, delta[0]);
        calendarNotification.add(Calendar.MINUTE, delta[1]);

        // The weekday is taken at the computed ring moment, not today, so an alarm that wraps past
        // midnight is checked against tomorrow.
        int dayOfWeekWhenAlarmRing = calendarNotification.get(Calendar.DAY_OF_WEEK);
        int days  = 0;
        if (!alarm.isSingleAlarm()) {
            // The result is counted as whole days, each adding 24 to the hours; single alarms add
            // none.
            days = alarm.checkEnableDay(dayOfWeekWhenAlarmRing, 0);
        }

        StringBuilder builder = new StringBuilder();
        // Hours are not padded but minutes are, so {9, 5} with one extra day gives the prefix
        // string followed by " 33:05".
        builder.append(App.getContext().getString(R.string.alarm_will_ring_in_an)).append(" ").append((delta[0] + (days * 24))).append(":");
        if (delta[1] < 10) {
            builder.append("0").append(delta[1]);
        } else {
            builder.append(delta[1]);
        }
        return builder.toString();
    }


    /**
     * Gives "H:MM" in 24-hour mode and "H:MM AM"/"H:MM PM" otherwise, reading the mode from the
     * app-wide preferences.
     */
    public static String getFormatTime(Alarm alarm) {
        String formattedTime = null;
        int minute = alarm.getMinute();


        if (AlarmPreferenceManager.getInstance(App.getContext()).loadIs24()) {

            formattedTime = alarm.getHour() + ":";
            if (minute > 9) {
                formattedTime += alarm.getMinute();
            } else {
                formattedTime += "0" + alarm.getMinute();
            }

        } else {

            if (alarm.getHour() < 12) {
                // Midnight shows as 12, so 0:05 becomes "12:05 AM", while 9:30 stays "9:30 AM".
                formattedTime = alarm.getHour() != 0 ? alarm.getHour() + ":" : 12 + ":";
                if (minute > 9) {
                    formattedTime += alarm.getMinute() + " AM";
                } else {
                    formattedTime += "0" + alarm.getMinute() + " AM";
                }

            } else {

                // Noon keeps 12 and later hours drop 12, so 12:00 gives "12:00 PM" and 13:07 gives
                // "1:07 PM".
                formattedTime = alarm.getHour() != 12 ? alarm.getHour() - 12 + ":" : 12 + ":";
                if (minute > 9) {
                    formattedTime += alarm.getMinute() + " PM";
                } else {
                    formattedTime += "0" + alarm.getMinute() + " PM";
                }
            }
        }
        return formattedTime;
    }


    /**
     * Logs at error level under TAG.
     */
    public static void simpleLog(String mes) {
        Log.e(TAG, mes);
    }


    /**
     * Stores the bitmap in the shared image gallery and returns its content URI, or null when the
     * gallery does not take it. The JPEG bytes written to the local stream are not used
     * afterwards.
     */
    public static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Copies the image behind a content URI into the gallery and returns the new copy's URI
     * string, or null when the URI has no authority or cannot be opened.
     */
    public static String getImageUrlWithAuthority(Context context, Uri uri) {
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                Uri saved = writeToTempImageAndGetPathUri(context, bmp);
                // The value is a content URI of the copy, not a file system path.
                return saved == null ? null : saved.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The input stream is closed whichever way the try block ends.
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Resolves a media URI to the path stored in its "_data" column, falling back to the URI's own
     * path or to a gallery copy.
     */
    public static  String getRealPathFromURI(Context context, Uri contentUri) {
        String path = null;

        try {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            // A provider that gives no cursor leaves the plain path part of the URI as the answer.
            if (cursor == null) {
                path = contentUri.getPath();
            } else {
                try {
                    cursor.moveToFirst();
                    // Only the first row is read, and the finally block closes the cursor even
                    // when this read throws.
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
           // Any exception from the query or the column read switches to copying the image; a
           // failure there is swallowed and the result stays null.
           try {
               path =  getImageUrlWithAuthority(context, contentUri);
           } catch (Exception e1) {

           }
        }
        return path;
    }


    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resID) + '/' +
                context.getResources().getResourceTypeName(resID) + '/' +
                context.getResources().getResourceEntryName(resID));
    }

    /**
     * Process-wide cache of resource ids taken from the user's chosen theme style; each getter
     * returns 0 until setAttributes has run, and the last call from any activity wins.
     */
    public static class Theme {

        private static int alarmSwitchOn;
        private static int alarmSwitchOff;
        private static int backgroundImage;
        private static int colorFab;
        private static int elementsBackground;
        private static int elementsBackground19api;


        public static int getAlarmSwitcherOn() {
            return alarmSwitchOn;
        }

        public static int getAlarmSwitcherOff() {
            return alarmSwitchOff;
        }

        public static int getBackgroundImage() {
            return backgroundImage;
        }

        public static int getColorFab() {
            return colorFab;
        }

        public static int getElementsBackground() {
            return elementsBackground;
        }

        public static int getElementsBackground19api() {
            return elementsBackground19api;
        }

        public static void setAttributes(AppCompatActivity activity) {
            AlarmPreferenceManager alarmPreferenceManager = new AlarmPreferenceManager(activity.getApplicationContext());
            int userTheme = alarmPreferenceManager.getTheme();
            Resources.Theme theme = activity.getTheme();

            // userTheme is a style resource id from preferences, so each attribute is read from
            // that style; getResourceId falls back to 0 when the style does not define the
            // attribute.
            TypedArray styledAttributes = theme.obtainStyledAttributes(userTheme, new int[]{R.attr.switchOn});

            alarmSwitchOn = styledAttributes.getResourceId(0, 0);
            styledAttributes.recycle();

            styledAttributes = theme.obtainStyledAttributes(userTheme, new int[]{R.attr.switchOff});

            alarmSwitchOff = styledAttributes.getResourceId(0, 0);
            styledAttributes.recycle();

            styledAttributes = theme.obtainStyledAttributes(userTheme, new int[]{R.attr.backgroundImage});
            backgroundImage = styledAttributes.getResourceId(0, 0);
            styledAttributes.recycle();

            styledAttributes = theme.obtainStyledAttributes(userTheme, new int[]{R.attr.colorFab});
            colorFab = styledAttributes.getResourceId(0, 0);
            styledAttributes.recycle();

            styledAttributes = theme.obtainStyledAttributes(userTheme, new int[]{R.attr.elementsBackground});
            elementsBackground = styledAttributes.getResourceId(0, 0);
            styledAttributes.recycle();

            styledAttributes = theme.obtainStyledAttributes(userTheme, new int[]{R.attr.elementsBackground19api});
            elementsBackground19api = styledAttributes.getResourceId(0, 0);

            // Each TypedArray is recycled once its value is read.
            styledAttributes.recycle();
        }

    }

    /**
     * Returns the text after the last "/", e.g. "/sdcard/Music/song.mp3" gives "song.mp3"; split
     * drops trailing empty pieces, so "a/b/" gives "b". The path must not be null.
     */
    public static String convertPathToName(String path){
        String[] ringtoneSplitPath = path.split("/");
        String ringtoneName = null;
        if (ringtoneSplitPath[ringtoneSplitPath.length - 1] != null) {
            ringtoneName = ringtoneSplitPath[ringtoneSplitPath.length - 1];
        } else {
            ringtoneName = path;
        }
        return  ringtoneName;
    }


    /**
     * Like getFormatTime but with lowercase "am"/"pm", the 12/24-hour choice read through the
     * given context, and a weekday list for repeating alarms.
     */
    public static String getStringAlarm(Context context, Alarm alarm) {
        StringBuilder builder = new StringBuilder();
        int minute = alarm.getMinute();
        if (AlarmPreferenceManager.getInstance(context).loadIs24()) {
            builder.append(alarm.getHour()).append(":");
            if (minute > 9) {
                builder.append(alarm.getMinute());
            } else {
                builder.append("0").append(alarm.getMinute());
            }

        } else {

            if (alarm.getHour() < 12) {
                if (alarm.getHour() == 0) {
                    builder.append(12).append(":");
                } else {
                    builder.append(alarm.getHour()).append(":");
                }
                if (minute > 9) {
                    builder.append(alarm.getMinute());
                } else {
                    builder.append("0").append(alarm.getMinute());
                }
                builder.append(" am");
            } else {

                if (alarm.getHour() == 12) {
                    builder.append(12).append(":");
                } else {
                    builder.append(alarm.getHour() - 12).append(":");
                }
                if (minute > 9) {
                    builder.append(alarm.getMinute());
                } else {
                    builder.append("0" + alarm.getMinute());
                }
                builder.append(" pm");
            }
        }
        if (!alarm.isSingleAlarm()) {
            // Days run Monday to Sunday, with "--" for each day that is off, so an alarm set only
            // for Monday at 19:05 in 12-hour mode reads "7:05 pm ( " followed by the Monday string
            // and six "--" entries, then " )".
            builder.append(" ( ");
            builder.append(alarm.getMonday() ? App.getContext().getString(R.string.monday) : "--").append(" ");
            builder.append(alarm.getTuesday() ? App.getContext().getString(R.string.tuesday) : "--").append(" ");
            builder.append(alarm.getWednesday() ? App.getContext().getString(R.string.wednesday) : "--").append(" ");
            builder.append(alarm.getThursday() ? App.getContext().getString(R.string.thursday) : "--").append(" ");
            builder.append(alarm.getFriday() ? App.getContext().getString(R.string.friday) : "--").append(" ");
            builder.append(alarm.getSaturday() ? App.getContext().getString(R.string.saturday) : "--").append(" ");
            builder.append(alarm.getSunday() ? App.getContext().getString(R.string.sunday) : "--").append(" )");
        }
        return builder.toString();
    }


}
