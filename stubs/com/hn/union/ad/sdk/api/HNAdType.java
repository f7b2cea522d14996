// Stand-in for the HN ad SDK's ad types.
package com.hn.union.ad.sdk.api;

public enum HNAdType
{
    BANNER,
    INTERSTITIAL,
    REWARDVIDEO,
    FULLVIDEO,
    FEED
}
