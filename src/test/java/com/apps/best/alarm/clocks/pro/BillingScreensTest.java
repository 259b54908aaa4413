/*
 * Robolectric tests of TrialActivity and SubscriptionActivity over the rxbilling client and flow.
 * setUp clears the static product list, queued purchase and current user, so each test sets up the
 * store it wants. That is either none, which must end in the error snackbar, or SKUs built from
 * JSON whose prices the screens format. buy() clicks an offer, drains the main looper and answers
 * the started purchase screen with a result code. A user counts as saved only when
 * "user_super_trial_buy" is set in the app preferences.
 */
package com.apps.best.alarm.clocks.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The pro screens over BillingPresenter and the billing stand-in (no store unless a test gives one). */
@RunWith(RobolectricTestRunner.class)
public class BillingScreensTest {

    @Before
    public void setUp() {
        // These values are static and would otherwise carry one test's products, purchase or user
        // into the next.
        RxBillingImpl.setProducts(null);
        RxBillingFlow.setNextPurchase(null);
        App.setCurrentUser(null);
    }

    private static SkuDetails sku(String id, long priceMicros) throws Exception {
        // Prices are given in micros, so 59990000 is 59.99. The currency code is given in lower
        // case and expected on screen as USD.
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price_amount_micros\":"
                + priceMicros + ",\"price_currency_code\":\"usd\"}");
    }

    /** jsonState is the store's purchaseState: 4 is pending, anything else purchased. */
    private static Purchase purchase(String id, int jsonState) throws Exception {
        return new Purchase("{\"productId\":\"" + id + "\",\"purchaseState\":" + jsonState + "}", "");
    }

    private static boolean userSaved() {
        return App.getContext().getSharedPreferences(ConstantStorage.APP_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("user_super_trial_buy", false);
    }

    /** Clicks the offer and answers the purchase screen it started with resultCode; returns that screen's intent. */
    private static Intent buy(Activity activity, View offer, int resultCode) {
        offer.performClick();
        // ButterKnife's click debouncer re-enables clicks (a static flag) from a main-looper post
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase screen never runs: its start request is taken from the shadow and its
        // result handed straight back to the activity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, null);
        return started.intent;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void withoutStoreBothScreensShowErrorAndBackFinishes() {
        for (Class<? extends Activity> screen : Arrays.asList(TrialActivity.class, SubscriptionActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Lets the failed product load finish on the main looper, so the snackbar is shown
            // before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();

            // The snackbar's text and action views use the Material library's own ids.
            TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            assertTrue(screen.getSimpleName(), message != null);
            assertEquals(activity.getString(R.string.error_internet), text(message));
            TextView back = activity.findViewById(com.google.android.material.R.id.snackbar_action);
            assertEquals(activity.getString(R.string.back), text(back));
            back.performClick();
            // The screen's name is the assertion message, telling which of the two screens failed.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
            // the snackbar leaves SnackbarManager (a singleton) only when its hiding animation ends
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void trialShowsYearOfferAndItsPurchaseSavesUser() throws Exception {
        RxBillingImpl.setProducts(Arrays.asList(sku("subscribe_year_trial", 59990000)));
        TrialActivity activity = Robolectric.buildActivity(TrialActivity.class).setup().get();

        // The loader is hidden once products arrive. The weekly figure agrees with 59.99 / 52 ≈
        // 1.154 rounded to cents.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("59.99 USD/year", text(activity.tvPrice));
        assertEquals("1.15 USD/week", text(activity.tvPricePerWeek));
        // 79.99 comes from no field of the product given here.
        assertEquals("79.99 USD/year", text(activity.tvOldPrice));

        // State 0 marks the purchase as made, so a result of OK saves the user and closes the
        // screen.
        RxBillingFlow.setNextPurchase(purchase("subscribe_year_trial", 0));
        buy(activity, activity.freeTrialButton, Activity.RESULT_OK);
        assertTrue(userSaved());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscriptionShowsOffersAndOnlyAMadePurchaseSavesUser() throws Exception {
        RxBillingImpl.setProducts(Arrays.asList(sku("subscribe_week", 2990000),
                sku("subscribe_month", 9990000), sku("subscribe_year", 59990000)));
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();

        assertEquals("2.99 USD/week", text(activity.tvStart));
        assertEquals("9.99 USD/month", text(activity.tvBasic));
        // 2.31 agrees with 9.99 × 12 / 52 ≈ 2.305 rounded to cents.
        assertEquals("2.31 USD/week", text(activity.tvBasicPerWeek));
        assertEquals("59.99 USD/year", text(activity.tvPremium));
        assertEquals("1.15 USD/week", text(activity.tvPremiumPerWeek));

        // A cancelled purchase still returns the started intent, whose SKU extra names the clicked
        // offer, but it saves nothing and leaves the screen open.
        Intent cancelled = buy(activity, activity.monthOfferCardView, Activity.RESULT_CANCELED);
        assertEquals("subscribe_month", cancelled.getStringExtra(RxBillingFlow.EXTRA_SKU));
        assertFalse(userSaved());
        assertFalse(activity.isFinishing());

        // State 4 is pending, so even with a result of OK the user is not saved.
        RxBillingFlow.setNextPurchase(purchase("subscribe_year", 4));
        buy(activity, activity.yearOfferCardView, Activity.RESULT_OK);
        assertFalse(userSaved());
        assertFalse(activity.isFinishing());

        // Only a purchase of the year offer that is actually made saves the user and finishes the
        // screen.
        RxBillingFlow.setNextPurchase(purchase("subscribe_year", 0));
        Intent bought = buy(activity, activity.yearOfferCardView, Activity.RESULT_OK);
        assertEquals("subscribe_year", bought.getStringExtra(RxBillingFlow.EXTRA_SKU));
        assertTrue(userSaved());
        assertTrue(activity.isFinishing());
    }
}
