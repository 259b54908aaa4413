/*
 * Robolectric tests for ExceptionsStore, rebuilt on the application context before each test.
 * Entries from entry() or plain strings go in through storeException, and the lists the store
 * returns are compared. The tests cover eviction past ten entries, removal and clearing, a state
 * read back by a second instance, and a retry time given as seconds or an HTTP-date. A second
 * store made on the same context sees what the first wrote, and the reload checks rely on that.
 */
package com.appodeal.ads.utils.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appodeal.ads.ak;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionsStoreTest {
    private Context context;
    private ExceptionsStore store;

    /**
     * Builds text such as {"n":3,"fatal":false}; in the eviction test only the fatal flag varies.
     */
    private static String entry(int n, boolean fatal) {
        return "{\"n\":" + n + ",\"fatal\":" + fatal + "}";
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = new ExceptionsStore(context);
    }

    @Test
    public void storePastTenEvictsFirstNonFatalElseOldestForAFatalNewcomer() {
        // One fatal entry and then ten non-fatal ones make eleven pushes. The expected ten keep
        // fatal entry 0 first and drop entry 1, the oldest non-fatal one.
        store.storeException(context, entry(0, true));
        for (int i = 1; i <= 10; i++) store.storeException(context, entry(i, false));
        List<String> all = store.a(context, true);
        assertEquals(10, all.size());
        assertEquals(Arrays.asList(entry(0, true), entry(2, false)), all.subList(0, 2));
        assertEquals(entry(10, false), all.get(9));
        assertEquals(all.subList(0, 2), store.a(context, false));

        store.clearStoredExceptions(context);
        // Ten fatal entries leave no non-fatal one to drop, so the eleventh fatal push is expected
        // to drop the oldest, entry 0. A non-fatal push after that is expected to leave eleven
        // entries.
        for (int i = 0; i < 10; i++) store.storeException(context, entry(i, true));
        store.storeException(context, entry(10, true));
        assertEquals(entry(1, true), store.a(context, true).get(0));
        store.storeException(context, entry(11, false));
        assertEquals(11, store.a(context, true).size());
    }

    @Test
    public void removeAndClear() {
        store.storeException(context, "a");
        store.storeException(context, "b");
        store.storeException(context, "c");
        store.d(context, Collections.singletonList("b"));
        assertEquals(Arrays.asList("a", "c"), store.a(context, true));

        store.clearStoredExceptions(context);
        assertTrue(store.b(context));
    }

    @Test
    public void stateIsKeptAndAStoreOfWrongTypeIsWiped() {
        assertFalse(store.a());
        store.setState(context, ak.c);
        assertTrue(store.a());
        assertTrue(store.b());
        assertEquals(ak.c, new ExceptionsStore(context).c());

        store.storeException(context, "a");
        // Puts an int under "active" in the store's preferences. The test name calls this a store
        // of the wrong type, and a store reloaded over it is expected back at ak.a.
        store.a(context).edit().putInt("active", 1).commit();
        ExceptionsStore reloaded = new ExceptionsStore(context);
        assertEquals(ak.a, reloaded.c());
        assertTrue(reloaded.b(context));
    }

    @Test
    public void retryTimeFromSecondsOrHttpDate() {
        // Three retry values are tried: a count of seconds, an HTTP-date already past and one far
        // ahead. The last is expected under "retry" as epoch milliseconds, 4102489800000.
        assertTrue(store.d(context));
        store.e(context, "120");
        assertFalse(store.d(context));
        store.e(context, "Mon, 01 Jan 2001 10:00:00 GMT");
        assertTrue(store.d(context));
        store.e(context, "Fri, 01 Jan 2100 12:30:00 GMT");
        assertFalse(store.d(context));
        assertEquals(4102489800000L, store.a(context).getLong("retry", 0));
    }
}
