// Stand-in for the BJCA AnySign SDK's original content: the document and its business number.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.OriginalContentType;

public class OriginalContent {
    public final OriginalContentType type;
    public final byte[] content;
    public final String bizNo;

    public OriginalContent(OriginalContentType type, byte[] content, String bizNo) {
        this.type = type;
        this.content = content;
        this.bizNo = bizNo;
    }
}
