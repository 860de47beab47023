// Stand-in for Audience Network's AdSize (not served here); see README.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
