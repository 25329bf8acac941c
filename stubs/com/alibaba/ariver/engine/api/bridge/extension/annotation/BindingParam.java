// Stand-in for the mini-program container's BindingParam: binds the request's field of that name.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BindingParam {
    String value();
}
