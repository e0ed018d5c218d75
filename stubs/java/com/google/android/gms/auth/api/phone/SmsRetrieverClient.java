// Stand-in for Play services' SMS Retriever client: starting user consent succeeds; no SMS arrives by itself.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    public Task<Void> startSmsUserConsent(String senderAddress) {
        return Tasks.forResult(null);
    }
}
