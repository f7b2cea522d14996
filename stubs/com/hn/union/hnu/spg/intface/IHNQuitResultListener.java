// Stand-in for the HN channel SDK's quit dialog callback.
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener
{
    void onQuit();

    void onCancel();
}
