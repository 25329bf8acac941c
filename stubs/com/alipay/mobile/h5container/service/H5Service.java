// Stand-in for the mini-program container's H5Service.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.ui.H5Activity;

public class H5Service {
    /** The page of the open mini program, or null when none is open. */
    public H5Page getTopH5Page() {
        return H5Activity.topPage;
    }
}
