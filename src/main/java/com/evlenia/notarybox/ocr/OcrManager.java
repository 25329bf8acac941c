/*
 * Exposes ID-card recognition to React Native JavaScript as the module named OcrManager, through
 * two promise-based methods. scanIDCard opens the library's camera activity, and onActivityResult
 * settles its promise later; it also writes the captured picture to app storage and returns the
 * picture's path. ocrImg decodes a Base64 image and runs recognition on a background thread
 * through CustomOcrDecode. Both methods first call initOCREngine, which creates the shared TRECAPI
 * engine once and retries start-up until a status of TR_OK is cached in st. Results come back as
 * maps keyed NAME, SEX, FOLK, BIRTHDAY, ADDRESS, NUM, ISSUE and PERIOD.
 */
package com.evlenia.notarybox.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.idcard.TFieldID;
import com.idcard.TRECAPI;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.turui.android.activity.WCameraActivity;
import com.turui.engine.EngineConfig;
import com.turui.engine.InfoCollection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OcrManager extends ReactContextBaseJavaModule implements ActivityEventListener {

    public String TimeKey = "";
    /**
     * Created lazily by initOCREngine and shared by both recognition paths.
     */
    private TRECAPI engine;
    /**
     * Both paths use this engine; CustomOcrDecode fills the fields read below only for this
     * engine.
     */
    private TengineID tengineID = TengineID.TIDCARD2;

    public OcrManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here is what routes the camera activity's result back into onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    /**
     * Last status returned by TR_StartUP. It stays null until the first start-up attempt and stays
     * TR_OK once start-up succeeds, which lets initOCREngine skip any further start-up.
     */
    private TStatus st;

    /**
     * Promise of the pending scanIDCard call, settled and set to null in onActivityResult. A new
     * scan started before the result arrives replaces it.
     */
    private Promise mPickerPromise;

    @ReactMethod
    public void scanIDCard(final Promise promise) {
        // Stored first, so that both the catch block below and onActivityResult can reach it.
        mPickerPromise = promise;

        Activity mCurrentActivity = getCurrentActivity();

        try {
            String msg = initOCREngine(mCurrentActivity);
            if (msg != null) {
                promise.reject("-1", msg);
                return;
            }

            // 初始化配置
            EngineConfig config = new EngineConfig(engine, tengineID);
            Intent mIntent = new Intent(mCurrentActivity, WCameraActivity.class);
            config.setEngingModeType(EngineConfig.EngingModeType.SCAN);
            config.setShowModeChange(true);
            config.setbMattingOfIdcard(true);
            config.setCheckCopyOfIdcard(false);// 复印件检测
            config.setOpenSmallPicture(true);
            // onActivityResult accepts a return as a scan result only when it carries this result
            // code 601 together with OCR_REQUEST_CODE.
            config.setResultCode(601);
            config.setMakeMeasureSpec(true);
            mIntent.putExtra(EngineConfig.class.getSimpleName(), config);
            // The outcome arrives later, asynchronously, through onActivityResult with request
            // code 600.
            mCurrentActivity.startActivityForResult(mIntent, this.OCR_REQUEST_CODE);
        } catch (Exception e) {
            // If building or launching the activity throws, the promise is rejected at once and
            // the pending reference is cleared.
            mPickerPromise.reject("-1", e.getMessage());
            mPickerPromise = null;
        }
    }

    /**
     * Request code that ties the camera activity's result to this module.
     */
    private int OCR_REQUEST_CODE = 600;

    /**
     * 初始化引擎，成功返回 null，否则返回错误信息
     */
    private String initOCREngine(Activity activity) {
        // Constructing the engine needs its native library; if the library is missing, the
        // resulting UnsatisfiedLinkError becomes a message instead of a crash.
        try {
            if (engine == null) {
                engine = new TRECAPIImpl();
            }
        } catch (UnsatisfiedLinkError e) {
            return "识别引擎加载 libIDCARDDLL.so 文件失败，请检查工程libs下是否有对应文件"
                    + "\r\n" + "libs/armeabi/libIDCARDDLL.so 或其它架构so文件";
        }
        // Once start-up has succeeded, later calls return here without calling TR_StartUP again.
        if (st == TStatus.TR_OK) {
            return null;
        }

        // Start-up uses the engine's own time key. Any status other than TR_OK is kept in st, so
        // the next call tries to start up again.
        st = engine.TR_StartUP(activity,
                engine.TR_GetEngineTimeKey());
        if (st == null) {
            return "引擎初始化异常"
                    + "\r\n"
                    + "OCR引擎版本 >=7.4.0 的请检查工程assets文件夹下是否包含对应几个文件"
                    + "\r\n" + "license.dat" + "\r\n" + "option.cfg" + "\r\n"
                    + "trData.mdl";
        }

        // Each known failure status maps to its own message. Any other status that is not TR_OK
        // falls through to a message built from its enum name.
        if (st == TStatus.TR_TIME_OUT) {
            return "引擎时间过期"
                    + "\r\n"
                    + "正常下请替换assets文件夹下的 license.dat 文件";
        } else if (st == TStatus.TR_FAIL) {
            return "引擎初始化失败";
        } else if (st == TStatus.TR_BUILD_ERR) {
            return "包名绑定不一致"
                    + "\r\n"
                    + "正常下请替换assets文件夹下的 license.dat 文件";
        } else if (st == TStatus.TR_OK) {
            return null;
        }
        return "错误：" + st.name();
    }

    @ReactMethod
    public void ocrImg(String base64, Promise promise) {
        try {
            String msg = initOCREngine(getCurrentActivity());
            if (msg != null) {
                promise.reject("-1", msg);
                return;
            }

            // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888. For example, a
            // 1000x600 image takes 1.2 MB instead of 2.4 MB.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catch below
            // turns into a rejection.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap565 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            // Recognition runs off the calling thread, and the promise is settled from the new
            // thread. Exceptions thrown inside run are not caught by the surrounding try.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InfoCollection info = CustomOcrDecode.decodeByBitmap(bitmap565, engine,
                            tengineID);
                    WritableMap resultMap = new WritableNativeMap();
                    if (info != null) {
                        // Only 200 counts as success. Any other CustomOcrDecode code, such as 400
                        // or 800 to 802, is reported with its number in the rejection.
                        if (info.getCode() == CustomOcrDecode.TR_RECOCR_OK) {
                            String name = info.getFieldString(TFieldID.NAME);
                            String sex = info.getFieldString(TFieldID.SEX);
                            String folk = info.getFieldString(TFieldID.FOLK);
                            String birthday = info
                                    .getFieldString(TFieldID.BIRTHDAY);
                            String address = info.getFieldString(TFieldID.ADDRESS);
                            String num = info.getFieldString(TFieldID.NUM);
                            String issue = info.getFieldString(TFieldID.ISSUE);
                            String period = info.getFieldString(TFieldID.PERIOD);
                            resultMap.putString("NAME", name);
                            resultMap.putString("SEX", sex);
                            resultMap.putString("FOLK", folk);
                            resultMap.putString("BIRTHDAY", birthday);
                            resultMap.putString("ADDRESS", address);
                            resultMap.putString("NUM", num);
                            resultMap.putString("ISSUE", issue);
                            resultMap.putString("PERIOD", period);
                            promise.resolve(resultMap);
                        } else {
                            promise.reject("-1", "回调info code错误" + info.getCode());
                        }
                    } else {
                        promise.reject("-1", "回调info为空");
                    }

                }
            }, "PhotosDecode").start();
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "OcrManager";
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
        // A result for another request code leaves mPickerPromise untouched. A scan result without
        // data, or with another result code (the user backed out), rejects it.
        if (requestCode == OCR_REQUEST_CODE && (data == null || resultCode != 601)) {
            mPickerPromise.reject("-1", "未获取到识别结果");
            mPickerPromise = null;
            return;
        }
        // Once the first check has passed, a scan result reaching here always has data and code
        // 601. The checks below only filter out other request codes.
        if (data != null) {
            if (requestCode == OCR_REQUEST_CODE && resultCode == 601) {
                WritableMap resultMap = new WritableNativeMap();
                // The camera activity returns its InfoCollection as a Serializable extra named
                // info.
                InfoCollection info = (InfoCollection) data.getExtras().getSerializable("info");
                if (info != null) {
                    if (info.getCode() == CustomOcrDecode.TR_RECOCR_OK) {
                        String name = info.getFieldString(TFieldID.NAME);
                        String sex = info.getFieldString(TFieldID.SEX);
                        String folk = info.getFieldString(TFieldID.FOLK);
                        String birthday = info.getFieldString(TFieldID.BIRTHDAY);
                        String address = info.getFieldString(TFieldID.ADDRESS);
                        String num = info.getFieldString(TFieldID.NUM);
                        String issue = info.getFieldString(TFieldID.ISSUE);
                        String period = info.getFieldString(TFieldID.PERIOD);
                        resultMap.putString("NAME", name);
                        resultMap.putString("SEX", sex);
                        resultMap.putString("FOLK", folk);
                        resultMap.putString("BIRTHDAY", birthday);
                        resultMap.putString("ADDRESS", address);
                        resultMap.putString("NUM", num);
                        resultMap.putString("ISSUE", issue);
                        resultMap.putString("PERIOD", period);
                        Bitmap.Config config = Bitmap.Config.RGB_565;
                        // The picture is taken from WCameraActivity's static takeBitmap, not from
                        // the intent, and an RGB_565 copy of it is what gets saved.
                        if (WCameraActivity.takeBitmap != null && !WCameraActivity.takeBitmap.isRecycled()) {
                            String imgPath = saveImageToGallery(WCameraActivity.takeBitmap.copy(config, false));
                            // saveImageToGallery returns null when the picture could not be written.
                            if (imgPath != null) {
                                resultMap.putString("IMG_PATH", imgPath);
                                mPickerPromise.resolve(resultMap);
                            } else {
                                mPickerPromise.reject("-1", "回调图片保存失败");
                            }
                            mPickerPromise = null;
                        } else {
                            mPickerPromise.reject("-1", "回调图片为空");
                            mPickerPromise = null;
                        }
                    } else {
                        mPickerPromise.reject("-1", "回调info code错误" + info.getCode());
                        mPickerPromise = null;
                    }
                } else {
                    mPickerPromise.reject("-1", "回调info为空");
                    mPickerPromise = null;
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public String saveImageToGallery(Bitmap bmp) {
        // 首先保存图片. The app's own files: other apps cannot read the ID card pictures.
        File appDir = new File(getReactApplicationContext().getFilesDir(), "ConvergeHandy");
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, which is enough here because
            // getFilesDir already exists. Its boolean result is not checked.
            appDir.mkdir();
        }
        // Naming files by millisecond timestamp keeps successive saves apart, unless two saves
        // fall in the same millisecond.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);
            fos.flush();
            fos.close();

            return "file://" + appDir + "/" + fileName;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
