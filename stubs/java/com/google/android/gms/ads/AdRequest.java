package com.google.android.gms.ads;

/** Stand-in for Google's ads library: an ad request; Builder.b(String) names a test device, a() builds. */
public class AdRequest {
    public static class Builder {
        public Builder b(String testDevice) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
