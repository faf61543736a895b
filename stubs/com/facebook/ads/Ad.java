// Stand-in for Facebook Audience Network's Ad: what its callbacks name.
package com.facebook.ads;

public interface Ad {
}
