/*
 * Single-method callback that hands the implementer a string tag each time it is invoked.
 */
package com.tencent.grobot.ui.dialog.webview;

public interface WebViewJavaScriptFunction {  
	  
    public void onJsFunctionCalled(String tag);  
  
}
