/*
 * Keeps a capped list of exception JSON strings and a state string in a SharedPreferences file
 * named "exceptions", with the list stored as one string joined by ":::" under the key
 * "exceptions". storeException reads the whole list through a(context, true), evicts an entry when
 * it holds ten or more, appends the new one and writes the list back. d(context, list) removes
 * entries the same way, and both methods are synchronized on the instance so their
 * read-modify-write cycles do not interleave. The state is read once in the constructor, cached in
 * a field and rewritten by setState. A "retry" timestamp set by e() controls what d(context)
 * returns.
 */
package com.appodeal.ads.utils.exceptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.ak;
import com.appodeal.ads.bo;
import com.appodeal.ads.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ExceptionsStore {
    /**
     * Cached by the first a(Context) call that gets a non-null context; stays null while only null
     * contexts have been passed.
     */
    private SharedPreferences preferences;
    /**
     * In-memory copy of the "active" value; clearStoredExceptions removes the stored key but
     * leaves this field unchanged.
     */
    private String state;

    public ExceptionsStore(@NonNull Context context) {
        state = loadState(context);
        Log.log("ExceptionsStore", "loadState", state);
    }

    /**
     * Drops the first non-fatal entry; if there is none and the new exception is fatal, drops the oldest entry.
     */
    private synchronized void evictException(List<String> list, String newExceptionJson) {
        // Any JSON parse failure ends eviction without an error, and the list keeps whatever state
        // it had reached.
        try {
            boolean removed = false;

            // The !removed guard stops the loop after the first removal, so at most one entry is
            // dropped per call.
            for (Iterator<String> i = list.iterator(); i.hasNext() && !removed;) {
                JSONObject json = new JSONObject(i.next());

                if (!json.optBoolean("fatal")) {
                    i.remove();
                    removed = true;
                }
            }

            // If every stored entry is fatal and the new one is not, nothing is removed.
            if (!removed && (new JSONObject(newExceptionJson)).optBoolean("fatal")) {
                list.remove(0);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Joins the items in iteration order, with the delimiter between them and none at the end:
     * ["x","y","z"] with ":::" gives "x:::y:::z", and an empty collection gives "".
     */
    static String b(Collection<String> params, String delimiter) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (String s : params) {
            stringBuilder.append(s);
            ++i;
            if (i < params.size()) {
                stringBuilder.append(delimiter);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the stored "active" value, or ak.a when there is no value or no preferences; if the
     * read throws, for example because the key holds a non-string value, both stored keys are
     * cleared and ak.a is returned.
     */
    private String loadState(@NonNull Context context) {
        SharedPreferences prefs = a(context);
        if (prefs != null) {
            try {
                return prefs.getString("active", ak.a);
            } catch (Exception e) {
                clearStoredExceptions(context);
            }
        }
        return ak.a;
    }

    @VisibleForTesting
    SharedPreferences a(Context context) {
        // Once cached, the same instance is returned even for a null or different context.
        if (preferences == null && context != null) {
            preferences = bo.a(context, "exceptions").b();
        }
        return preferences;
    }

    /**
     * With all false, at most the first two entries come back: "a:::b:::c" gives [a, b]. With all
     * true, every entry is returned, and a missing or empty value gives a new empty list.
     */
    public List<String> a(@NonNull Context context, boolean all) {
        SharedPreferences prefs = a(context);
        if (prefs != null) {
            String exceptionsString = prefs.getString("exceptions", "");
            return !TextUtils.isEmpty(exceptionsString) ?
                   c(exceptionsString, all ? 0 : 2, ":::") :
                   new ArrayList<String>();
        }
        return new ArrayList<>();
    }

    @SuppressLint("ApplySharedPref")
    public synchronized void storeException(@NonNull Context context, String exception) {
        String r = "skip";
        SharedPreferences prefs = a(context);
        if (prefs != null && exception != null && exception.length() > 0) {
            List<String> exceptions = a(context, true);
            // Eviction runs before the append, so a list already holding ten entries normally
            // stays at ten.
            if (exceptions.size() >= 10) {
                evictException(exceptions, exception);
            }
            exceptions.add(exception);
            // commit() writes synchronously, unlike the apply() calls elsewhere; an exception
            // string that itself contains ":::" is read back as several entries.
            prefs.edit().putString("exceptions", b(exceptions, ":::")).commit();
            r = "done";
        }
        Log.log("ExceptionsStore", "storeException", r);
    }

    /**
     * This and b() compare only the cached state field and do no storage reads.
     */
    public boolean a() {
        return !c().equals(ak.a);
    }

    public boolean b() {
        return c().equals(ak.c);
    }

    public boolean b(@NonNull Context context) {
        SharedPreferences prefs = a(context);
        // True when preferences are unavailable or no list is stored.
        return prefs == null || TextUtils.isEmpty(prefs.getString("exceptions", ""));
    }

    public String c() {
        return state;
    }

    /**
     * Splits the string around the given pattern; a limit of 0 returns every part.
     */
    @VisibleForTesting
    List<String> c(String string, int limit, String regex) {
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(string);
        ArrayList<String> matchList = new ArrayList<>(limit);

        int index = 0;
        // find() runs before the size check, so with limit 2 the loop ends once two pieces are
        // collected, and any remainder is dropped rather than returned as a last piece, unlike
        // String.split.
        while (matcher.find() && (matchList.size() < limit || limit == 0)) {
            matchList.add(string.subSequence(index, matcher.start()).toString());
            index = matcher.end();
        }
        // The trailing piece is added when every part was requested or fewer than the limit were
        // collected, and at least one match ended past index 0.
        if ((limit == 0 || matchList.size() < limit) && (index > 0)) {
            matchList.add(string.subSequence(index, string.length()).toString());
        }
        // When no delimiter was found, the whole non-empty string becomes the only element ("a"
        // gives [a]); an empty string gives an empty list.
        if ((string.length() > 0) && (matchList.size() == 0)) {
            matchList.add(string);
        }

        return matchList;
    }

    public void clearStoredExceptions(@NonNull Context context) {
        Log.log("ExceptionsStore", "clearStoredExceptions");
        SharedPreferences prefs = a(context);
        if (prefs != null) {
            // The "retry" key is kept, and the cached state field is not reset.
            prefs.edit().remove("exceptions").remove("active").apply();
        }
    }

    public void setState(@NonNull Context context, String newState) {
        Log.log("ExceptionsStore", "setState", newState);
        SharedPreferences prefs = a(context);
        if (prefs != null) {
            prefs.edit().putString("active", newState).apply();
        }
        // The field is updated even when preferences are unavailable, so a() and b() reflect the
        // new state for this instance.
        state = newState;
    }

    /**
     * Removes the given exceptions from the stored list.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    synchronized void d(@NonNull Context context, List<String> exceptions) {
        SharedPreferences prefs = a(context);
        if (prefs != null && exceptions != null && exceptions.size() > 0) {
            List<String> list = a(context, true);
            // removeAll drops every occurrence equal to any given entry; nothing is written when
            // no entry matched.
            if (list.removeAll(exceptions)) {
                prefs.edit().putString("exceptions", b(list, ":::")).apply();
            }
        }
    }

    public boolean d(@NonNull Context context) {
        SharedPreferences prefs = a(context);
        if (prefs != null) {
            // A missing "retry" key defaults to the current time, so the check passes; it also
            // passes when there are no preferences.
            long retry = prefs.getLong("retry", System.currentTimeMillis());
            return retry <= System.currentTimeMillis();
        } else {
            return true;
        }
    }

    /**
     * Accepts either an HTTP date or a number of seconds from now.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    void e(@NonNull Context context, String value) {
        SharedPreferences prefs = a(context);
        if (prefs != null) {
            long date = 0;
            Date parsed = null;

            // Locale.ENGLISH lets English day and month names parse whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            try {
                parsed = sdf.parse(value);
                date = parsed.getTime();
            } catch (Exception ignored) {}
            // The fallback treats the value as seconds: "120" stores now plus 120000 ms. A value
            // in neither form makes parseLong throw NumberFormatException, which is not caught
            // here.
            if (parsed == null) {
                date = System.currentTimeMillis() + Long.parseLong(value) * 1000;
            }

            if (date != 0) {
                prefs.edit().putLong("retry", date).apply();
            }
        }
    }
}
