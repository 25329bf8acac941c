// Stand-in for the TR OCR camera's configuration: holds what is set on it.
package com.turui.engine;

import com.idcard.TRECAPI;
import com.idcard.TengineID;

import java.io.Serializable;

public class EngineConfig implements Serializable {
    public enum EngingModeType { SCAN }

    private final transient TRECAPI engine;
    private final TengineID tengineID;
    private EngingModeType engingModeType;
    private boolean showModeChange;
    private boolean mattingOfIdcard;
    private boolean checkCopyOfIdcard;
    private boolean openSmallPicture;
    private int resultCode;
    private boolean makeMeasureSpec;

    public EngineConfig(TRECAPI engine, TengineID tengineID) {
        this.engine = engine;
        this.tengineID = tengineID;
    }

    public void setEngingModeType(EngingModeType engingModeType) {
        this.engingModeType = engingModeType;
    }

    public void setShowModeChange(boolean showModeChange) {
        this.showModeChange = showModeChange;
    }

    public void setbMattingOfIdcard(boolean mattingOfIdcard) {
        this.mattingOfIdcard = mattingOfIdcard;
    }

    public void setCheckCopyOfIdcard(boolean checkCopyOfIdcard) {
        this.checkCopyOfIdcard = checkCopyOfIdcard;
    }

    public void setOpenSmallPicture(boolean openSmallPicture) {
        this.openSmallPicture = openSmallPicture;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setMakeMeasureSpec(boolean makeMeasureSpec) {
        this.makeMeasureSpec = makeMeasureSpec;
    }
}
