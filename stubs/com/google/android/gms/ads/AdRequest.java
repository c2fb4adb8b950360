// Stand-in for Google Mobile Ads, which no registry serves here; a request carries nothing because
// no ad network exists to receive it.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
