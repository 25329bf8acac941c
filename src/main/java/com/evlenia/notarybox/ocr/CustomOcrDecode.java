/*
 * Runs one recognition pass of a TRECAPI engine on an image, given either as a file path or as an
 * in-memory Bitmap, and packs the outcome into an InfoCollection. Both public entry points take
 * the same steps in the same order: engineParam selects the engine and sets its options, the image
 * is loaded, ocrDecode recognizes it and reads the fields, and TR_FreeImage then releases the
 * image. A failure at any step returns early with one of the class's own numeric codes and the
 * matching text from MESSAGE_INFO, so callers test that code rather than a TStatus. Field strings
 * are copied only for the TIDCARD2 engine.
 */
package com.evlenia.notarybox.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.turui.engine.InfoCollection;

import java.util.HashMap;
import java.util.Map;

public class CustomOcrDecode {
    /**
     * These are this class's own result codes, not TStatus values. OcrManager checks success
     * against TR_RECOCR_OK.
     */
    static final int TR_RECOCR_OK = 200;
    /**
     * Used when TR_RECOCR reports ERR_HTTP_RECEIVE_400, which keeps it apart from the generic
     * recognition failure 800.
     */
    private static final int TR_ERR_HTTP_RECEIVE_400 = 400;
    private static final int TR_RECOCR_FAIL = 800;
    private static final int TR_ENGINE_PARAM_FAIL = 801;
    private static final int TR_LOADIMAGE_FAIL = 802;
    private static final int TR_PICTURE_NOT_SUPPORT = 803;
    // 无银行卡模式
    private static final int NO_BANK_PHOTO_MODE = 0;
    // 带银行卡模式
    private static final int BANK_PHOTO_MODE = 1;

    /**
     * Values passed to TR_SetParam to switch an on/off option.
     */
    private static final int PARAM_ENABLE = 1;
    private static final int PARAM_DISABLE = 0;

    /**
     * Maps each result code to the text given to InfoCollection.setDesc. The instance initializer
     * of this anonymous HashMap subclass fills it once, when the class loads.
     */
    private static final Map<Integer, String> MESSAGE_INFO = new HashMap<Integer, String>() {
        {
            put(TR_RECOCR_OK, "TR_RECOCR OK");
            put(TR_ERR_HTTP_RECEIVE_400, "HTTP_RECEIVE Fail(信息检验失败)");
            put(TR_RECOCR_FAIL, "TR_RECOCR Fail");
            put(TR_ENGINE_PARAM_FAIL, "engineParam() Fail");
            put(TR_LOADIMAGE_FAIL, "TR_LoadImage Fail");
            put(TR_PICTURE_NOT_SUPPORT, "File type not support");
        }
    };

    /**
     * 从图片路径进行 OCR 识别
     */
    public static InfoCollection decodeByPath(String bitmapPath,
                                              TRECAPI eng, TengineID tengineID) {
        InfoCollection info = new InfoCollection();
        // The engine is set up before any image is loaded. If setup fails, the method returns 801
        // and no image is touched.
        if (engineParam(eng, tengineID) != TStatus.TR_OK) {
            info.setCode(TR_ENGINE_PARAM_FAIL);
            info.setDesc(MESSAGE_INFO.get(TR_ENGINE_PARAM_FAIL));
            return info;
        }

        TStatus st = eng.TR_LoadImage(bitmapPath);

        // When loading fails, nothing was loaded, so the method returns 802 without calling
        // TR_FreeImage.
        if (st != TStatus.TR_OK) {
            info.setCode(TR_LOADIMAGE_FAIL);
            info.setDesc(MESSAGE_INFO.get(TR_LOADIMAGE_FAIL));
            return info;
        }

        info = ocrDecode(eng, tengineID);
        // The image is freed only after ocrDecode has read all its fields into info.
        eng.TR_FreeImage();
        return info;
    }

    /**
     * 从 Bitmap 获取身份证信息
     */
    public static InfoCollection decodeByBitmap(Bitmap bitmap,
                                                TRECAPI eng, TengineID tengineID) {
        InfoCollection info = new InfoCollection();
        if (engineParam(eng, tengineID) != TStatus.TR_OK) {
            info.setCode(TR_ENGINE_PARAM_FAIL);
            info.setDesc(MESSAGE_INFO.get(TR_ENGINE_PARAM_FAIL));
            return info;
        }

        // Same flow as decodeByPath, except that the engine reads its pixels from the Bitmap in
        // memory.
        TStatus st = eng.TR_LoadMemBitMap(bitmap);

        if (st != TStatus.TR_OK) {
            info.setCode(TR_LOADIMAGE_FAIL);
            info.setDesc(MESSAGE_INFO.get(TR_LOADIMAGE_FAIL));
            return info;
        }

        info = ocrDecode(eng, tengineID);
        eng.TR_FreeImage();
        return info;
    }

    /**
     * Returns the status of TR_SetSupportEngine, so only that call decides success; the results of
     * the TR_SetParam calls are not checked.
     */
    private static TStatus engineParam(TRECAPI eng, TengineID tengineID) {
        //识别引擎id
        TStatus engineStatus = eng.TR_SetSupportEngine(tengineID);
        if (engineStatus != TStatus.TR_OK) {
            return engineStatus;
        }

        // The bank-card engine gets recognition mode 1; every other engine gets mode 0.
        if (tengineID == TengineID.TIDBANK) {
            eng.TR_SetParam(TParam.T_SET_RECMODE, BANK_PHOTO_MODE);
        } else {
            eng.TR_SetParam(TParam.T_SET_RECMODE, NO_BANK_PHOTO_MODE);
        }

        // Head-image extraction and the bank line-stream option are turned on for every engine.
        eng.TR_SetParam(TParam.T_SET_HEADIMG,
                PARAM_ENABLE);
        eng.TR_SetParam(TParam.T_SET_BANK_LINE_STREAM,
                PARAM_ENABLE);
        return engineStatus;
    }

    /**
     * Works on whatever image is currently loaded into eng, so callers must run engineParam and
     * load an image first. Each call returns a new InfoCollection.
     */
    private static InfoCollection ocrDecode(TRECAPI eng, TengineID tengineID) {
        InfoCollection info = new InfoCollection();
        TStatus st;

        st = eng.TR_RECOCR();

        // This status is tested before the generic failure check so that it gets its own code 400
        // instead of 800.
        if (st == TStatus.ERR_HTTP_RECEIVE_400) {
            info.setCode(TR_ERR_HTTP_RECEIVE_400);
            info.setDesc(MESSAGE_INFO.get(TR_ERR_HTTP_RECEIVE_400));
            return info;
        }

        if (st != TStatus.TR_OK) {
            info.setCode(TR_RECOCR_FAIL);
            info.setDesc(MESSAGE_INFO.get(TR_RECOCR_FAIL));
            return info;
        }

        // The success code is set before any fields are read, so an engine other than TIDCARD2
        // returns 200 with no fields filled in.
        info.setCode(TR_RECOCR_OK);
        info.setDesc(MESSAGE_INFO.get(TR_RECOCR_OK));

        // 获取识别结果
        if (tengineID == TengineID.TIDCARD2) {// 第二代身份证

            String num = eng.TR_GetOCRFieldStringBuf(TFieldID.NUM);// 公民身份证号
            String name = eng
                    .TR_GetOCRFieldStringBuf(TFieldID.NAME);// 姓名
            String birthday = eng.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);// 出生日期
            String address = eng.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);// 地址
            String folk = eng.TR_GetOCRFieldStringBuf(TFieldID.FOLK);// 民族
            String sex = eng.TR_GetOCRFieldStringBuf(TFieldID.SEX);// 性别
            String idcPassNum= eng.TR_GetOCRFieldStringBuf(TFieldID.IDC_PASS_NUM);// 通行证号码
            String period= eng.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);// 有效期限
            String issue= eng.TR_GetOCRFieldStringBuf(TFieldID.ISSUE);// 签发机关

            eng.TR_GetCardType();
            String allInfo= eng.TR_GetOCRStringBuf();//识别全部信息

            info.setFieldString(TFieldID.NAME,name);
            info.setFieldString(TFieldID.SEX,sex);
            info.setFieldString(TFieldID.FOLK,folk);
            info.setFieldString(TFieldID.BIRTHDAY,birthday);
            info.setFieldString(TFieldID.ADDRESS,address);
            info.setFieldString(TFieldID.NUM,num);
            info.setFieldString(TFieldID.IDC_PASS_NUM,idcPassNum);
            info.setFieldString(TFieldID.PERIOD,period);
            info.setFieldString(TFieldID.ISSUE,issue);
            info.setAllinfo(allInfo);

            // 读取头像
            if (name != null && !"".equals(name)) {
                byte[] headImg = eng.TR_GetHeadImgBuf();
                int headImgSize = eng.TR_GetHeadImgBufSize();
                if (headImgSize > 0 && headImg != null
                        && headImg.length > 0) {
                    Bitmap coBitmap = BitmapFactory.decodeByteArray(
                            headImg, 0, headImgSize);
                    if (coBitmap != null) {
                        Log.d("wzt", "head size:" + coBitmap.getWidth() + "x" + coBitmap.getHeight());
                    }
                }
            }

        }

        return info;
    }

}
