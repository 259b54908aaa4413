// Working replacement for the AutoLinkTextView library (io.github.armcha.autolink, not served by
// Maven Central): the link a click reports, with the URL as it stood in the text.
package io.github.armcha.autolink;

public class AutoLinkItem {
    private final String originalText;

    public AutoLinkItem(String originalText) {
        this.originalText = originalText;
    }

    public String getOriginalText() {
        return originalText;
    }
}
