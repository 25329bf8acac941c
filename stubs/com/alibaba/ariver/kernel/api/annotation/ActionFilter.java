// Stand-in for the mini-program container's ActionFilter: marks a bridge extension's action.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActionFilter {
}
