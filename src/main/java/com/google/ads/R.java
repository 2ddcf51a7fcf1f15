package com.google.ads;

/**
 * Layout ids that InitActivity and Invoker pass to setContentView; res/values/public.xml pins
 * the same values on layout/init and layout/invoker.
 */
public final class R {
    public static final class id {
        public static final int admob_adView_320_50_test_3=0x7f030000;
        public static final int admob_layout_320_50_test=0x7f030001;
    }
}
