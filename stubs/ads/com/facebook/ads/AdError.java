// Stand-in for the Facebook Audience Network ad service: no ad is ever served.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();

    public String getErrorMessage() {
        return "No fill";
    }
}
