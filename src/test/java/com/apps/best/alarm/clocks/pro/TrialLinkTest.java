/*
 * Checks, under Robolectric, that TrialActivity's automatic-payment text shows the privacy-policy
 * and terms labels instead of raw addresses, and that clicking the span over the privacy label
 * starts a view intent for the policy page. One yearly trial product is put on the billing stub
 * before the activity is built, and tearDown clears it so later tests start with no products.
 */
package com.apps.best.alarm.clocks.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.apps.best.alarm.clocks.R;
import com.gen.rxbilling.client.RxBillingImpl;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrialLinkTest {

    @After
    public void tearDown() {
        // The products sit in a static on the billing stub, so without this reset they would carry
        // over into every later test.
        RxBillingImpl.setProducts(null);
    }

    @Test
    public void linkTextShowsTheLabelsAndAClickOpensTheUrl() throws Exception {
        // The product must be in place before setup() builds the screen. The price is given in
        // micros, so 59990000 is 59.99 USD.
        RxBillingImpl.setProducts(Collections.singletonList(new SkuDetails("{\"productId\":\"subscribe_year_trial\","
                + "\"type\":\"subs\",\"price_amount_micros\":59990000,\"price_currency_code\":\"USD\"}")));
        TrialActivity activity = Robolectric.buildActivity(TrialActivity.class).setup().get();

        TextView link = activity.findViewById(R.id.tvAutomaticPay);
        Spanned text = (Spanned) link.getText();
        String privacy = activity.getString(R.string.privacy_policy);
        assertTrue(text.toString().contains(privacy + " & to our " + activity.getString(R.string.terms_of_use) + ". "
                + activity.getString(R.string.cancel_pro) + " any time"));
        // No address may appear in the visible text; the targets live only in the clickable spans.
        assertFalse(text.toString().contains("http"));

        int start = text.toString().indexOf(privacy);
        ClickableSpan[] spans = text.getSpans(start, start + privacy.length(), ClickableSpan.class);
        // Exactly one span must cover the privacy label, so the click below cannot hit a
        // neighbouring link.
        assertEquals(1, spans.length);
        spans[0].onClick(link);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://alarmclock.example/PrivacyPolicy.php", intent.getDataString());
    }
}
