// Stand-in for Audience Network (audience-network-sdk), which is not served here.
package com.facebook.ads;

public interface Ad {
}
