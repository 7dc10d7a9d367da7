// Stand-in for the Facebook Audience Network ad service: no ad is ever served.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
