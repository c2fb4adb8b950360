// Stand-in for Google Mobile Ads' load error, which no registry serves here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
