// Stand-in for the licensed TR OCR engine. No licence ships and none is made, so TR_StartUP
// always refuses (null), and an engine that was not started answers TR_FAIL, null or 0.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

public class TRECAPIImpl implements TRECAPI {
    @Override
    public TStatus TR_StartUP(Context context, String timeKey) {
        return null;
    }

    @Override
    public String TR_GetEngineTimeKey() {
        return null;
    }

    @Override
    public TStatus TR_SetSupportEngine(TengineID engineID) {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_SetParam(TParam param, int value) {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_LoadImage(String path) {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_LoadMemBitMap(Bitmap bitmap) {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_FreeImage() {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_RECOCR() {
        return TStatus.TR_FAIL;
    }

    @Override
    public String TR_GetOCRFieldStringBuf(TFieldID fieldID) {
        return null;
    }

    @Override
    public int TR_GetCardType() {
        return 0;
    }

    @Override
    public String TR_GetOCRStringBuf() {
        return null;
    }

    @Override
    public byte[] TR_GetHeadImgBuf() {
        return null;
    }

    @Override
    public int TR_GetHeadImgBufSize() {
        return 0;
    }
}
