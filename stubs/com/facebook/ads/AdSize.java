// Stand-in for the ad SDK's banner sizes: only the size that the activities name.
package com.facebook.ads;

/**
 * An enum with one size; the SDK's AdSize is a class.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
