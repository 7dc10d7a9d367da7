// Stand-in for the Facebook Audience Network ad service: no ad is ever served.
package com.facebook.ads;

public interface Ad {
}
