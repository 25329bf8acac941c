/*
 * Covers OcrManager's camera-result handling and CustomOcrDecode's mapping from engine statuses to
 * result codes, using a stub engine whose statuses each test sets.
 */
package com.evlenia.notarybox.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evlenia.notarybox.NotaryBoxExample;
import com.facebook.react.bridge.WritableNativeMap;
import com.idcard.TFieldID;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.turui.android.activity.WCameraActivity;
import com.turui.engine.InfoCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OcrManagerTest {
    private final NotaryBoxExample app = new NotaryBoxExample();

    /** An engine that answers what the test sets. */
    static class Engine extends TRECAPIImpl {
        /**
         * Every status starts as TR_OK, so an unchanged engine decodes successfully.
         */
        TStatus support = TStatus.TR_OK;
        TStatus load = TStatus.TR_OK;
        TStatus recognition = TStatus.TR_OK;

        @Override
        public TStatus TR_SetSupportEngine(TengineID engineID) {
            return support;
        }

        @Override
        public TStatus TR_LoadMemBitMap(Bitmap bitmap) {
            return load;
        }

        @Override
        public TStatus TR_LoadImage(String path) {
            return load;
        }

        @Override
        public TStatus TR_RECOCR() {
            return recognition;
        }

        @Override
        public String TR_GetOCRFieldStringBuf(TFieldID fieldID) {
            // Each field's text is its lower-cased name, so NUM reads back as "num".
            return fieldID.name().toLowerCase();
        }
    }

    @Test
    public void licenceCheckRejectsScanIdCardAndOcrImg() throws Exception {
        // Without a usable engine, both calls reject with the engine-initialisation message and no
        // camera activity is started.
        assertTrue(app.call("OcrManager.scanIDCard").last.startsWith("reject -1 引擎初始化异常"));
        assertTrue(app.call("OcrManager.ocrImg ['aW1n']").last.startsWith("reject -1 引擎初始化异常"));
        assertNull(shadowOf(app.host).getNextStartedActivity());
    }

    @Test
    public void cameraResultSettlesTheScan() throws Exception {
        InfoCollection info = new InfoCollection();
        info.setCode(CustomOcrDecode.TR_RECOCR_OK);
        info.setFieldString(TFieldID.NAME, "张三");
        Intent data = new Intent().putExtra("info", info);
        NotaryBoxExample.Answer answer = app.call("OcrManager.scanIDCard");
        // The scan uses request code 600; a cancelled result rejects because there is no
        // recognition result.
        app.context.onActivityResult(app.host, 600, Activity.RESULT_CANCELED, null);
        assertEquals("reject -1 未获取到识别结果", answer.last);

        answer = app.call("OcrManager.scanIDCard");
        WCameraActivity.takeBitmap = null;
        // Result code 601 with an info extra but no picture in takeBitmap rejects because the
        // image is empty.
        app.context.onActivityResult(app.host, 600, 601, data);
        assertEquals("reject -1 回调图片为空", answer.last);

        File folder = new File(app.context.getFilesDir(), "ConvergeHandy");
        // An ordinary file in place of the folder makes saving the picture fail.
        assertTrue(folder.createNewFile()); // a file where the folder belongs: the picture cannot be written
        answer = app.call("OcrManager.scanIDCard");
        WCameraActivity.takeBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        app.context.onActivityResult(app.host, 600, 601, data);
        assertEquals("reject -1 回调图片保存失败", answer.last);

        assertTrue(folder.delete());
        answer = app.call("OcrManager.scanIDCard");
        // takeBitmap is static and still holds the 4×4 bitmap from above, so once the folder path
        // is free the picture is saved and the scan resolves.
        app.context.onActivityResult(app.host, 600, 601, data);
        WritableNativeMap card = (WritableNativeMap) answer.value;
        assertEquals("张三", card.getString("NAME"));
        assertTrue(card.getString("IMG_PATH").startsWith("file://" + folder + "/"));
        assertTrue(new File(card.getString("IMG_PATH").substring(7)).isFile());
    }

    @Test
    public void decodeCodesFollowTheEngine() {
        Engine engine = new Engine();
        InfoCollection info = CustomOcrDecode.decodeByBitmap(null, engine, TengineID.TIDCARD2);
        // With every status TR_OK, the result code is 200 and fields are filled from the engine.
        assertEquals(200, info.getCode());
        assertEquals("num", info.getFieldString(TFieldID.NUM));
        engine.recognition = TStatus.ERR_HTTP_RECEIVE_400;
        // An HTTP 400 status from recognition becomes code 400, and TR_FAIL becomes 800.
        assertEquals(400, CustomOcrDecode.decodeByBitmap(null, engine, TengineID.TIDCARD2).getCode());
        engine.recognition = TStatus.TR_FAIL;
        assertEquals(800, CustomOcrDecode.decodeByPath("card.jpg", engine, TengineID.TIDCARD2).getCode());
        engine.load = TStatus.TR_FAIL;
        // A load failure gives 802 even though recognition also fails, so loading is checked
        // before recognition.
        assertEquals(802, CustomOcrDecode.decodeByBitmap(null, engine, TengineID.TIDCARD2).getCode());
        engine.support = TStatus.TR_FAIL;
        // With support and load both failing the result is 801, so the engine-support check comes
        // first.
        assertEquals(801, CustomOcrDecode.decodeByPath("card.jpg", engine, TengineID.TIDCARD2).getCode());
    }
}
