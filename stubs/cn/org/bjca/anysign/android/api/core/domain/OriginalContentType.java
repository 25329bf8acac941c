// Stand-in for the BJCA AnySign SDK's content types.
package cn.org.bjca.anysign.android.api.core.domain;

public enum OriginalContentType {
    CONTENT_TYPE_PDF
}
