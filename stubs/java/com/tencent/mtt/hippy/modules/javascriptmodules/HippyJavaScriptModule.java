// Stand-in for the page engine's marker interface of modules that deliver native calls to the page script.
package com.tencent.mtt.hippy.modules.javascriptmodules;

public interface HippyJavaScriptModule {
}
