/*
 * Pairs an intent with its own completion source, through which the handler reports the outcome of
 * that request.
 */
package support;

import android.content.Intent;

import tasks.CompletionSource;

public final class IntentRequest {
    public final Intent intent;
    public final CompletionSource completion = new CompletionSource();

    public IntentRequest(Intent intent) {
        this.intent = intent;
    }
}
