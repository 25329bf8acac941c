// Stand-in for the mini-program container's SimpleBridgeExtension.
package com.alibaba.ariver.kernel.api.extension.bridge;

public abstract class SimpleBridgeExtension {
}
