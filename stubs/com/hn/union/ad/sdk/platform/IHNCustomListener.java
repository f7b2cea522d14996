// Stand-in for the HN channel SDK's custom data callback.
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener
{
    void onSuccess(String str);

    void onFail(String errMsg);
}
