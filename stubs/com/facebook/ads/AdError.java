// Stand-in for Audience Network's AdError (not served here); see README.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
