/*
 * Builds and posts the status-bar notifications for alarms: one per enabled alarm, a group summary
 * that gathers them, and a separate notice for an extended alarm, plus the calls that remove them.
 * Each notification ID and request code is the alarm's id plus a fixed offset, so every alarm gets
 * its own slot and the cancel methods can find it again from the Alarm alone. The send methods
 * overwrite the static builder, manager and pending-intent fields on each call, so these hold only
 * the values from the latest call. On Android O and later each path first creates the shared
 * channel if it is missing. cancelMainNotification removes the group summary once no stored alarm
 * is on.
 */
package com.apps.best.alarm.clocks.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.AlarmNotificationCancelService;
import com.apps.best.alarm.clocks.service.ExtendAlarmNotificationCancelService;
import com.apps.best.alarm.clocks.service.Utils;
import com.apps.best.alarm.clocks.ui.AlarmActivity;

import java.util.Calendar;

public class AlarmNotificationManager {
    /**
     * Fixed ID for the group summary; it is the same for every alarm, so posting it again replaces
     * the existing summary instead of adding a second one.
     */
    public static final int GROUP_ALARM_ID = 4311;
    /**
     * Offsets added to the alarm id to form per-alarm IDs and request codes; for alarm id 7 the
     * main notification is 423965, its delete action's request code is 345332 and the extend
     * notification is 3422141.
     */
    private static final int MAIN_ALARM_NOTIFICATION = 423958;
    private static final int MAIN_ALARM_NOTIFICATION_CANCEL = 345325;
    private static final int EXTEND_ALARM_NOTIFICATION = 3422134;
    public static final String GROUP_ALARM = "GROUP_ALARM";
    /**
     * The single channel shared by the main, extend and generic notifications.
     */
    public static final String CHANNEL_ID = "alarm_channel";
    public static final String CANCEL_EXTEND_ALARM_ACTION = "CancelExtendAlarm";

    /**
     * Shared by all send methods and rewritten on each call; a later call assigns a new builder
     * and leaves any builder already returned to a caller as it was.
     */
    private static NotificationCompat.Builder builder;
    private static NotificationManager notificationManager;
    private static Intent actionClickGroupIntent;
    private static PendingIntent pendingIntent;
    private static PendingIntent cancelAlarmRecieverIntent;

    /**
     * Builds a generic notification that opens AlarmActivity in a fresh task, without posting it;
     * the caller must post it or hand it on.
     */
    public static Notification getNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, AlarmActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 333 is fixed, so each call reuses the same PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent intent = PendingIntent.getActivity(context, 333,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;

        // Below O there are no channels, so the builder takes no channel id; this variant is not
        // ongoing, while the O+ variant below is ongoing and can't be swiped away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            notification = builder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(intent)
                    .setAutoCancel(false)
                    .setGroup(GROUP_ALARM)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))
                    .setContentTitle(context.getString(R.string.alarm_add_notification))
                    .setContentText("Cancel alarm")
                    .setOngoing(false).build();
        } else {

            String channelId = CHANNEL_ID;
            // The channel is created only when it does not exist yet; Android applies its settings
            // (no sound, vibration or lights) at creation, and the user, not the app, controls
            // most of them afterwards.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                String channelName = context.getString(R.string.channel_of_alarm);
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.setVibrationPattern(null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            notification = builder.setContentIntent(intent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setTicker("Cancel alarm")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOngoing(true)
                    .setGroup(GROUP_ALARM)
                    .setContentTitle(context.getString(R.string.alarm_add_notification))
                    .setContentText("Cancel alarm").build();
        }


        return notification;
    }

    /**
     * Uses the same id formula as sendExtendAlarmNotification, alarm id plus the extend offset,
     * with the long sum cast to int.
     */
    public static void cancelExtendNotification(Alarm alarm, Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel((int) (alarm.getId() + EXTEND_ALARM_NOTIFICATION));
    }

    /**
     * Removes this alarm's main notification, then the group summary if nothing is left on, and
     * last the alarm's extend notification, so no notice for it remains.
     */
    public static void cancelMainNotification(Alarm alarm, Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        notificationManagerCompat.cancel((int) (alarm.getId() + MAIN_ALARM_NOTIFICATION));

        // Reads the stored alarm list through the application context, not the context passed in.
        SignalManager signalManager = SignalManager.getInstance(App.getContext());

        // The flag starts true, so an empty alarm list also leads to the summary being cancelled;
        // the first alarm that is on stops the scan.
        boolean noAlarmEnabled = true;
        for (Alarm model : signalManager.getAlarms()) {
            if (model.isOn()) {
                noAlarmEnabled = false;
                break;
            }
        }

        if (noAlarmEnabled)
            notificationManagerCompat.cancel(GROUP_ALARM_ID);

        AlarmNotificationManager.cancelExtendNotification(alarm, context);
    }

    /**
     * Prepares the per-alarm notification builder and returns it without posting; the caller must
     * build and post it. On O+ it also creates the channel if needed.
     */
    public static NotificationCompat.Builder sendMainNotification(Alarm alarm, Context context) {
        // Target of the group summary's tap intent; it is also stored in a static field for later
        // calls.
        actionClickGroupIntent = new Intent(App.getContext(), AlarmActivity.class);
        actionClickGroupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent openAppIntent = new Intent(context, AlarmActivity.class);
        // Putting the alarm id into the action makes each alarm's intent differ under Intent
        // equality, on top of the distinct request code.
        openAppIntent.setAction(ConstantStorage.APP_NOTIFICATION_START_ACTIVITY + " " + alarm.getId());
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT means sending again for the same alarm updates the existing
        // PendingIntent's extras instead of creating a new one.
        pendingIntent = PendingIntent.getActivity(context, alarm.getId().intValue() + MAIN_ALARM_NOTIFICATION, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The delete button's intent carries the alarm id, so the cancel service knows which alarm
        // was chosen.
        Intent cancelIntentService = new Intent(context, AlarmNotificationCancelService.class);
        cancelIntentService.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        cancelIntentService.setAction("CancelAlarm");

        // On O+ the service is started as a foreground service, which Android requires to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            cancelAlarmRecieverIntent = PendingIntent.getForegroundService(context, alarm.getId().intValue() + MAIN_ALARM_NOTIFICATION_CANCEL, cancelIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
        else
            cancelAlarmRecieverIntent = PendingIntent.getService(context, alarm.getId().intValue() + MAIN_ALARM_NOTIFICATION_CANCEL, cancelIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
        String timeAlarm = Utils.getStringAlarm(context, alarm);

        // The sticky-notifications preference decides whether the alarm notification is ongoing,
        // meaning the user can't swipe it away.
        boolean status = AlarmPreferenceManager.getInstance(context).getStickyNotifications();

        // Only prepares the builder; nothing is posted here
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            String channelId = CHANNEL_ID;

            if (notificationManager.getNotificationChannel(channelId) == null) {
                String channelName = context.getString(R.string.channel_of_alarm);
                
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.setVibrationPattern(null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The group tap intent uses request code 0 and no flags, so every alarm's summary
            // shares one PendingIntent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    App.getContext(),
                    0,
                    actionClickGroupIntent,
                    0,
                    null
            );

            new NotificationCompat.Builder(context, channelId)

                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Alarms")
                    .setContentText("content group")
                    .setGroupSummary(true)
                    .setGroup(GROUP_ALARM)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(context.getString(R.string.active_alarms)));
            // The per-alarm builder shows the formatted ring time as title and the alarm's name as
            // expanded text, and joins the alarm group.
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle(timeAlarm)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alarm.getName()))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setTicker(timeAlarm)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOngoing(status)
                    .setGroup(GROUP_ALARM)
                    .addAction(R.drawable.delete_icon, context.getString(R.string.delete_notification_alarm), cancelAlarmRecieverIntent);
            builder.build();
        } else {

            // Pre-O builder without a channel; it leaves out the time stamp, ticker and default
            // sound, vibration and lights set on O+.
            builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(timeAlarm)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alarm.getName()))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))
                    .setOngoing(status)
                    .addAction(R.drawable.delete_icon, context.getString(R.string.delete_notification_alarm), cancelAlarmRecieverIntent);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    App.getContext(),
                    0,
                    actionClickGroupIntent,
                    0,
                    null
            );

            // Notification groups exist from Android N; below N the returned builder stays
            // ungrouped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                new NotificationCompat.Builder(context)

                        .setContentTitle("Alarms")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(context.getString(R.string.active_alarms)))
                        .setGroupSummary(true)
                        .setGroup(GROUP_ALARM)
                        .setContentIntent(resultPendingIntent)
                        .setSmallIcon(R.drawable.ic_launcher);
                builder.setGroup(GROUP_ALARM);
            }
        }
        return builder;
    }

    /**
     * Posts a notification telling when the extended alarm will ring, with the time read from the
     * given calendar, and a delete action handled by the extend cancel service.
     */
    public static void sendExtendAlarmNotification(Alarm alarm, Context context, Calendar calendar) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent openAppIntent = new Intent(context, AlarmActivity.class);
        openAppIntent.setAction(ConstantStorage.APP_NOTIFICATION_START_ACTIVITY + " " + alarm.getId());
        // This intent opens the main screen; its request code uses the extend offset, so it
        // doesn't collide with the main notification's intent.
        pendingIntent = PendingIntent.getActivity(context, alarm.getId().intValue() + EXTEND_ALARM_NOTIFICATION, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The delete action goes to ExtendAlarmNotificationCancelService with its own action name,
        // not the main cancel service.
        Intent cancelIntentService = new Intent(context, ExtendAlarmNotificationCancelService.class);
        cancelIntentService.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        cancelIntentService.setAction(CANCEL_EXTEND_ALARM_ACTION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            cancelAlarmRecieverIntent = PendingIntent.getForegroundService(context, alarm.getId().intValue() + EXTEND_ALARM_NOTIFICATION, cancelIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
        else
            cancelAlarmRecieverIntent = PendingIntent.getService(context, alarm.getId().intValue() + EXTEND_ALARM_NOTIFICATION, cancelIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
        // The text is the translated prefix, a space, then the ring time; hours are never
        // zero-padded.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.extend_alarm_will_call_to)+ " ");

        // The two outer branches differ only in padding: a minute of 9 or less is printed with a
        // leading 0, so 7:05 shows as 7:05 and not 7:5.
        if (calendar.get(Calendar.MINUTE) > 9)
            if (AlarmPreferenceManager.getInstance(context).loadIs24()) {
                // 24-hour mode prints the hour as is, e.g. 18:45 gives 18:45.
                stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
            } else {
                // AM/PM and the printed hour both come from the calendar's ring time. Hour 0 is
                // shown as 12, and hours 13 to 23 have 12 taken off, so 15 shows as 3.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                        stringBuilder.append("12:" + calendar.get(Calendar.MINUTE));
                    } else {
                        stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                    }
                    stringBuilder.append(" AM");
                } else {
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 12) {
                        stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                    } else {
                        stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) - 12 + ":" + calendar.get(Calendar.MINUTE));
                    }
                    stringBuilder.append(" PM");
                }
            }
        else {
            // Same layout as above with the zero-padded minute; at 0:03 this gives 0:03 in 24-hour
            // mode and 12:03 AM otherwise.
            if (AlarmPreferenceManager.getInstance(context).loadIs24()) {
                stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE));
            } else {
                if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                        stringBuilder.append("12:0" + calendar.get(Calendar.MINUTE));
                    } else {
                        stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE));
                    }

                    stringBuilder.append(" AM");
                } else {
                    // Noon keeps 12, so 12:04 gives 12:04 PM, while 21:08 gives 9:08 PM.
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 12) {
                        stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE));
                    } else {
                        stringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY) - 12 + ":0" + calendar.get(Calendar.MINUTE));
                    }

                    stringBuilder.append(" PM");
                }
            }

        }
        String timeAlarm = stringBuilder.toString();


        // The same ID that cancelExtendNotification removes; posting again for the same alarm
        // replaces the earlier extend notice.
        int notificationId = (int) (alarm.getId() + EXTEND_ALARM_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = CHANNEL_ID;

            if (notificationManager.getNotificationChannel(channelId) == null) {
                String channelName = context.getString(R.string.channel_of_alarm);
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.setVibrationPattern(null);
                notificationManager.createNotificationChannel(notificationChannel);
            }


            // This notice is neither grouped nor ongoing, so it sits apart from the alarm group
            // and can be swiped away.
            NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, channelId);
            notifBuilder.setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setTicker(timeAlarm)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOngoing(false)
                    .addAction(R.drawable.delete_icon, context.getString(R.string.delete_notification_alarm), cancelAlarmRecieverIntent)
                    .setContentTitle(context.getString(R.string.alarm_add_notification))
                    .setContentText(timeAlarm);
            Notification notification = notifBuilder.build();
            notificationManager.notify(notificationId, notification);
        } else {

            // Pre-O variant with the same text and delete action but no channel.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))
                    .setContentTitle(context.getString(R.string.alarm_add_notification))
                    .setContentText(timeAlarm)
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis())
                    .addAction(R.drawable.delete_icon, context.getString(R.string.delete_notification_alarm), cancelAlarmRecieverIntent);

            // This local manager shadows the static field inside this branch.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, mBuilder.build());

        }

    }

    /**
     * Posts the main notification for one alarm, plus the group summary where groups exist; an
     * alarm that is off is skipped at once.
     */
    public static void sendMainAlarmNotification(Alarm alarm, Context context) {
        if (!alarm.isOn())
            return;
        actionClickGroupIntent = new Intent(App.getContext(), AlarmActivity.class);
        actionClickGroupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent openAppIntent = new Intent(context, AlarmActivity.class);
        openAppIntent.setAction(ConstantStorage.APP_NOTIFICATION_START_ACTIVITY + " " + alarm.getId());
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code is the alarm id plus the main offset, matching the ID the notification is
        // posted under.
        pendingIntent = PendingIntent.getActivity(context, alarm.getId().intValue() + MAIN_ALARM_NOTIFICATION, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntentService = new Intent(context, AlarmNotificationCancelService.class);
        cancelIntentService.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        cancelIntentService.setAction("CancelAlarm");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            cancelAlarmRecieverIntent = PendingIntent.getForegroundService(context, alarm.getId().intValue() + MAIN_ALARM_NOTIFICATION_CANCEL, cancelIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
        else
            cancelAlarmRecieverIntent = PendingIntent.getService(context, alarm.getId().intValue() + MAIN_ALARM_NOTIFICATION_CANCEL, cancelIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
        String timeAlarm = Utils.getStringAlarm(context, alarm);

        boolean status = AlarmPreferenceManager.getInstance(context).getStickyNotifications();
        // The ID that cancelMainNotification later cancels for this alarm.
        int notificationId = (int) (alarm.getId() + MAIN_ALARM_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = CHANNEL_ID;

            if (notificationManager.getNotificationChannel(channelId) == null) {
                String channelName = context.getString(R.string.channel_of_alarm);
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.setVibrationPattern(null);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    App.getContext(),
                    0,
                    actionClickGroupIntent,
                    0,
                    null
            );


            // Summary notification for the group; its fixed ID means each alarm re-posts one
            // shared summary.
            NotificationCompat.Builder groupNotification = new NotificationCompat.Builder(context, channelId)


                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Alarms")
                    .setContentText("content group")
                    .setGroupSummary(true)
                    .setGroup(GROUP_ALARM)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(context.getString(R.string.active_alarms)));

            NotificationCompat.Builder alarmNotification = new NotificationCompat.Builder(context, channelId);
            alarmNotification.setContentTitle(timeAlarm)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alarm.getName()))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setTicker(timeAlarm)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOngoing(status)
                    .setGroup(GROUP_ALARM)
                    .addAction(R.drawable.delete_icon, context.getString(R.string.delete_notification_alarm), cancelAlarmRecieverIntent);
            // The summary is posted before the alarm notification, and both carry the same group
            // key so Android bundles them.
            Notification notification = alarmNotification.build();
            notificationManager.notify(GROUP_ALARM_ID, groupNotification.build());
            notificationManager.notify(notificationId, notification);
        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(timeAlarm)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alarm.getName()))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_alarm_on_black_24dp))

                    .setOngoing(status)
                    .addAction(R.drawable.delete_icon, context.getString(R.string.delete_notification_alarm), cancelAlarmRecieverIntent);

            // Compat manager for the pre-O path; it shadows the static field here.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    App.getContext(),
                    0,
                    actionClickGroupIntent,
                    0,
                    null
            );

            // Below N no summary is posted and the alarm notification stays ungrouped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationCompat.Builder groupNotification = new NotificationCompat.Builder(context)

                        .setContentTitle("Alarms")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(context.getString(R.string.active_alarms)))
                        .setGroupSummary(true)
                        .setGroup(GROUP_ALARM)
                        .setContentIntent(resultPendingIntent)
                        .setSmallIcon(R.drawable.ic_launcher);
                mBuilder.setGroup(GROUP_ALARM);
                notificationManager.notify(GROUP_ALARM_ID, groupNotification.build());
            }
            // Posted on every pre-O version, grouped or not.
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }
}
