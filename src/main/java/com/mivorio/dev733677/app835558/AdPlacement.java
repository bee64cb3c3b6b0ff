/*
 * Names the ad positions a screen can ask for; only one exists.
 */
package com.mivorio.dev733677.app835558;

/** Where on a screen an ad is placed. */
public enum AdPlacement {
    CONTENT
}
