// Stand-in for Facebook Audience Network's Ad: any Audience Network ad.
package com.facebook.ads;

public interface Ad {
}
