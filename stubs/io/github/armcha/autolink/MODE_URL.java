// Working replacement for the AutoLinkTextView library (io.github.armcha.autolink, not served by
// Maven Central): the URL mode that AutoLinkTextView.addAutoLinkMode switches on.
package io.github.armcha.autolink;

public final class MODE_URL {
    public static final MODE_URL INSTANCE = new MODE_URL();

    private MODE_URL() {
    }
}
