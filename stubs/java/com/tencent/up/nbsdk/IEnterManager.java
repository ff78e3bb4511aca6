// Stand-in for the page container's listener interface that receives a page's native actions.
package com.tencent.up.nbsdk;

public interface IEnterManager {
    void callNativeAction(String url);
}
