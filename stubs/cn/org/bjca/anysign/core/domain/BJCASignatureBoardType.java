// Stand-in for the BJCA AnySign SDK's signing pad types.
package cn.org.bjca.anysign.core.domain;

public enum BJCASignatureBoardType {
    BJCAAnySignWordNumberTransformType, BJCAAnySignSinglePageType, BJCAAnySignMultiwordType
}
