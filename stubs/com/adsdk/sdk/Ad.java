/*
 * Stand-in for the banner ad SDK's Ad: the ad service can't be had here, and no ad is ever loaded.
 */
package com.adsdk.sdk;

public class Ad {
}
