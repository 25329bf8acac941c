// Stand-in for the mini-program container's H5Plugin.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    boolean handleEvent(H5Event event, H5BridgeContext bridgeContext);
}
