/*
 * Application subclass that exposes process-wide static state: the instance, the application
 * context, a Handler, a lazily loaded User and a list of interface-update listeners. onCreate sets
 * the context and the handler, so getContext, getUIHandler and haveNetworkConnection rely on it
 * having run; it also starts Flurry analytics and enables the reboot receiver. Screens register
 * listeners, and notifyUpdateInterfaceListeners calls each one in turn. updateWidget sends
 * broadcasts to both home-screen widget providers.
 */
package com.apps.best.alarm.clocks;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.apps.best.alarm.clocks.model.User;
import com.apps.best.alarm.clocks.service.RebootBroadcastReciever;
import com.apps.best.alarm.clocks.ui.UpdateInterfaceListener;
import com.apps.best.alarm.clocks.ui.widget.AlarmClockWidget;
import com.apps.best.alarm.clocks.ui.widget.OneAlarmWidget;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.acra.annotation.AcraMailSender;

@AcraMailSender(
        mailTo = "feedback@alarmapp.example"
)
public class App extends Application {

  private static App sInstance;

  private static User currentUser;
  private static Handler handler;
  private static ArrayList<UpdateInterfaceListener> sUpdateInterfaceListeners = new ArrayList<>();
  private static Context context;


  public App() {
    // Set when the framework constructs the application, before onCreate, so get() can be non-null
    // while getContext() is still null.
    sInstance = this;
  }

  public static App get() {
    return sInstance;
  }

  public static Context getContext() {
    return context;
  }

  public static User getCurrentUser() {
    // The first call creates a User and loads it; after setCurrentUser(null) the next call loads a
    // fresh one.
    if (currentUser == null) {
      currentUser = new User();
      currentUser.load();
    }

    return currentUser;
  }

  public static Handler getUIHandler() {
    return handler;
  }

  public static boolean haveNetworkConnection() {
    boolean haveConnectedWifi = false;
    boolean haveConnectedMobile = false;

    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
    // Only connected WIFI or MOBILE entries count; other network types are ignored.
    for (NetworkInfo ni : netInfo) {
      if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
        if (ni.isConnected()) {
          haveConnectedWifi = true;
        }
      }
      if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
        if (ni.isConnected()) {
          haveConnectedMobile = true;
        }
    }
    return haveConnectedWifi || haveConnectedMobile;
  }

  public static void notifyUpdateInterfaceListeners() {
    if (sUpdateInterfaceListeners == null || sUpdateInterfaceListeners.size() == 0) {
      return;
    }

    // Listeners must not register or unregister inside updateInterface, because changing the list
    // during this for-each loop makes ArrayList throw ConcurrentModificationException.
    for (UpdateInterfaceListener listener : sUpdateInterfaceListeners) {
      listener.updateInterface();
    }
  }

  public static void registerUpdateInterfaceListener(UpdateInterfaceListener listener) {
    sUpdateInterfaceListeners.add(listener);
  }

  public static void setCurrentUser(User currentUser) {
    App.currentUser = currentUser;
  }

  public static void unregisterUpdateInterfaceListener(UpdateInterfaceListener listener) {
    sUpdateInterfaceListeners.remove(listener);
  }

  public static void update() {
    // Loads the user first if none is held, then persists it.
    currentUser = getCurrentUser();
    currentUser.save();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Created in onCreate, so it is bound to the looper of the thread that runs onCreate.
    handler = new Handler();
    context = getApplicationContext();

    ComponentName receiver = new ComponentName(App.getContext(), RebootBroadcastReciever.class);
    PackageManager pm = getContext().getPackageManager();
    new FlurryAgent.Builder()
            .withLogEnabled(true)
            .build(this, "YOUR_FLURRY_API_KEY");
    // DONT_KILL_APP keeps the running process alive while the receiver is enabled, which happens
    // on every start.
    pm.setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);

  }

  public void updateWidget() {
    Intent intent = new Intent(this, AlarmClockWidget.class);
    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    // Sends the standard update action with every id of that provider so each placed widget
    // redraws.
    int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, AlarmClockWidget.class));
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
    sendBroadcast(intent);
    intent = new Intent(this, OneAlarmWidget.class);
    // The second broadcast uses the provider's own action and carries no widget ids.
    intent.setAction(OneAlarmWidget.ACTION_CHANGE_ALARM);
    sendBroadcast(intent);
  }
}
