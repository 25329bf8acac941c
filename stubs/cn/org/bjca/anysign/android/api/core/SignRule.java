// Stand-in for the BJCA AnySign SDK's signing position rule: by keyword or by coordinates.
package cn.org.bjca.anysign.android.api.core;

public class SignRule {
    public enum SignRuleType { TYPE_KEY_WORD, TYPE_XYZ }

    public final SignRuleType type;
    public KWRule kwRule;
    public XYZRule xyzRule;

    private SignRule(SignRuleType type) {
        this.type = type;
    }

    public static SignRule getInstance(SignRuleType type) {
        return new SignRule(type);
    }

    public void setKWRule(KWRule kwRule) {
        this.kwRule = kwRule;
    }

    public void setXYZRule(XYZRule xyzRule) {
        this.xyzRule = xyzRule;
    }

    public static class KWRule {
        public enum SigAlignMethod { overlap, below_keyword, to_right_of_keyword, at_right_bottom_corner_of_keyword }

        public final String keyword;
        public final SigAlignMethod alignMethod;
        public final int offset;
        public final int page;
        public final int index;

        public KWRule(String keyword, SigAlignMethod alignMethod, int offset, int page, int index) {
            this.keyword = keyword;
            this.alignMethod = alignMethod;
            this.offset = offset;
            this.page = page;
            this.index = index;
        }
    }

    public static class XYZRule {
        public final float left;
        public final float top;
        public final float right;
        public final float bottom;
        public final int page;
        public final String unit;

        public XYZRule(float left, float top, float right, float bottom, int page, String unit) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.page = page;
            this.unit = unit;
        }
    }
}
