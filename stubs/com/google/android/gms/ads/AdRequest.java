// Stand-in for Google Mobile Ads, which no registry serves here; a request carries nothing because
// no ad network exists to receive it.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
