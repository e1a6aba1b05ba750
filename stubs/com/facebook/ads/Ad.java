/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here:
 * the common type of the ads handed to the listeners.
 */
package com.facebook.ads;

public interface Ad {
}
