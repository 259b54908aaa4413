// Working replacement for the AutoLinkTextView library (io.github.armcha.autolink, not served by
// Maven Central), written from this app's calls: with MODE_URL on, setText finds the http(s) URLs,
// shows the URL processor's label in their place with the added spans and the URL colour, and a
// click on a label hands an AutoLinkItem with the URL to the click handler.
package io.github.armcha.autolink;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AutoLinkTextView extends AppCompatTextView {
    // A URL ends before white space, and a closing punctuation mark before white space or the end is not part of it.
    private static final Pattern URL = Pattern.compile("https?://\\S+?(?=[.,;:!?)]*(\\s|$))");

    private boolean urlMode;
    private Function1<String, String> urlProcessor;
    private List<CharacterStyle> urlSpans;
    private int urlModeColor;
    private Function1<AutoLinkItem, Unit> clickHandler;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(MODE_URL mode) {
        urlMode = true;
        urlModeColor = getCurrentTextColor();
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void attachUrlProcessor(Function1<String, String> processor) {
        urlProcessor = processor;
    }

    public void addSpan(MODE_URL mode, CharacterStyle... spans) {
        if (urlSpans == null) urlSpans = new ArrayList<>();
        Collections.addAll(urlSpans, spans);
    }

    public void setUrlModeColor(int color) {
        urlModeColor = color;
    }

    public void onAutoLinkClick(Function1<AutoLinkItem, Unit> handler) {
        clickHandler = handler;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Called by the TextView constructor too, before any mode is added.
        if (!urlMode || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = URL.matcher(text);
        int last = 0;
        while (matcher.find()) {
            String url = matcher.group();
            builder.append(text, last, matcher.start());
            int start = builder.length();
            builder.append(urlProcessor != null ? urlProcessor.invoke(url) : url);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickHandler != null) clickHandler.invoke(new AutoLinkItem(url));
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(urlModeColor);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (urlSpans != null) {
                for (CharacterStyle span : urlSpans) {
                    builder.setSpan(CharacterStyle.wrap(span), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        super.setText(builder, BufferType.SPANNABLE);
    }
}
