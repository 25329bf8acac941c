// Stand-in for the BJCA AnySign SDK's evidence data types.
package cn.org.bjca.anysign.android.api.core.domain;

public enum DataType {
    IMAGE_JPEG, MEDIA_MP4
}
