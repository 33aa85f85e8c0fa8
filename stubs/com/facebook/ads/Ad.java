// Stand-in for Facebook Audience Network's Ad (not served here; no ad network on these machines).
package com.facebook.ads;

public interface Ad {
}
