// Stand-in for Google Mobile Ads' error, which no registry serves here.
package com.google.android.gms.ads;

public class AdError {
}
