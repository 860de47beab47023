// Stand-in for Audience Network's Ad (not served here); see README.
package com.facebook.ads;

public interface Ad {
}
