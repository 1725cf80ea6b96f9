// Stand-in for the ad service's AdSize: there is no ad service here (see README).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
