// Stand-in for the mini-program container's MPFramework: its services by name.
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.h5container.service.H5Service;

public class MPFramework {
    public static Object getExternalService(String name) {
        return H5Service.class.getName().equals(name) ? new H5Service() : null;
    }
}
