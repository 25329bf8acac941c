// Stand-in for the TR OCR engine's interface.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

public interface TRECAPI {
    TStatus TR_StartUP(Context context, String timeKey);

    String TR_GetEngineTimeKey();

    TStatus TR_SetSupportEngine(TengineID engineID);

    TStatus TR_SetParam(TParam param, int value);

    TStatus TR_LoadImage(String path);

    TStatus TR_LoadMemBitMap(Bitmap bitmap);

    TStatus TR_FreeImage();

    TStatus TR_RECOCR();

    String TR_GetOCRFieldStringBuf(TFieldID fieldID);

    int TR_GetCardType();

    String TR_GetOCRStringBuf();

    byte[] TR_GetHeadImgBuf();

    int TR_GetHeadImgBufSize();
}
