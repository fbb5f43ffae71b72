package com.veldalin.weixiao5412.controller.volley;

import com.android.volley.DefaultRetryPolicy;

/** Timeout, retries and backoff of a request. */
public class RetryPolicy extends DefaultRetryPolicy {
    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
