/*
 * Opens a mini program through mPassModule and then acts as the page, sending actions into the
 * native side and reading the JSON strings the page received. Each test starts from a new
 * NotaryBoxExample, so topPage begins null.
 */
package com.evlenia.notarybox.mPass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.evlenia.notarybox.NotaryBoxExample;
import com.facebook.react.bridge.WritableNativeMap;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {
    private final NotaryBoxExample app = new NotaryBoxExample();

    private H5Page open() throws Exception {
        // openTinyApp resolves with null at once; the page only exists after playAndroid starts
        // H5Activity with the appId and page as extras.
        assertEquals("resolve null", app.call("mPassModule.openTinyApp ['2026121500000001',{'page':'pages/index/index'}]").last);
        assertEquals("started H5Activity Bundle[{page=pages/index/index, appId=2026121500000001}]", app.playAndroid().get(0));
        return H5Activity.topPage;
    }

    private JSONObject lastAnswer(H5Page page) {
        // The page's most recent message is taken as the answer to the last action.
        return JSON.parseObject(page.received.get(page.received.size() - 1));
    }

    @Test
    public void testAppOpensTheMiniProgramAtTheUri() throws Exception {
        assertEquals("resolve null", app.call("mPassModule.testApp ['mriver://debug?appId=1',{'page':'p'}]").last);
        // testApp puts the URI into the intent's data and leaves the appId out of the extras.
        assertEquals("started H5Activity Bundle[{page=p}] mriver://debug?appId=1", app.playAndroid().get(0));
    }

    @Test
    public void sendToTinyAppDeliversToTheOpenPageOnly() throws Exception {
        H5Page page = open();
        app.call("mPassModule.sendToTinyApp [{'msg':'hello'}]");
        // Messages arrive prefixed with "nativeToTiny" and followed by the JSON.
        assertEquals("[nativeToTiny {\"msg\":\"hello\"}]", page.received.toString());
        // After an H5Activity is created and destroyed, later messages no longer reach the old
        // page.
        Robolectric.buildActivity(H5Activity.class).setup().destroy();
        app.call("mPassModule.sendToTinyApp [{'msg':'dropped'}]");
        assertEquals(1, page.received.size());
    }

    @Test
    public void openPdfShowsEachPageOfTheDocument() throws Exception {
        // A three-page PDF written to the cache lets openPdf use a file URL and work without a
        // network.
        File pdf = new File(app.context.getCacheDir(), "three.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(pdf);
        }
        H5Page page = open();
        // call returns true when the page consumes the action.
        assertTrue(page.call("tinyToNative", JSON.parseObject("{'eventType':'openPdf','url':'" + pdf.toURI() + "'}")));
        List<String> seen = app.playAndroid();
        // Index 0 is the start, index 1 the page count after waiting, and index 2 any toast.
        assertEquals("started PdfActivity Bundle[{pdfUrl=" + pdf.toURI() + "}]", seen.get(0));
        assertEquals("pages shown: 3", seen.get(1));
        assertTrue(lastAnswer(page).getBooleanValue("success"));

        page.call("tinyToNative", JSON.parseObject("{'eventType':'openPdf','url':'file:/missing.pdf'}"));
        seen = app.playAndroid();
        // A missing file renders no pages and produces the failure toast.
        assertEquals("pages shown: 0", seen.get(1));
        assertTrue(seen.get(2).startsWith("toast: PDF打开失败"));
    }

    @Test
    public void openAudioPlaysTheUrl() throws Exception {
        H5Page page = open();
        page.call("tinyToNative", JSON.parseObject("{'eventType':'openAudio','url':'https://media.example/a.mp3'}"));
        // Index 1 follows the start line; STARTED means the prepared callback ran.
        assertEquals("player: STARTED", app.playAndroid().get(1));
    }

    @Test
    public void otherEventTypeGoesToJsAndAnswersWithThePackage() throws Exception {
        H5Page page = open();
        page.call("tinyToNative", JSON.parseObject("{'eventType':'share','title':'公证书'}"));
        Map.Entry<String, Object> event = app.context.emitted.get(0);
        assertEquals("mPassAction", event.getKey());
        assertEquals("公证书", ((WritableNativeMap) event.getValue()).getString("title"));
        // An unknown eventType is passed to JavaScript as an mPassAction event, and the page is
        // answered with a message ending in the package name.
        assertTrue(lastAnswer(page).getString("message").endsWith("com.evlenia.notarybox"));
    }

    @Test
    public void tinyRequestAppAnswersWhatAndroidGranted() throws Exception {
        H5Page page = open();
        JSONObject camera = JSON.parseObject("{'permissionKey':'camera'}");
        assertTrue(page.call("tinyRequestApp", camera));
        // The camera request uses request code 1; a denial answers granted 0.
        page.getActivity().onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, lastAnswer(page).getIntValue("granted"));
        page.call("tinyRequestApp", camera);
        // playAndroid grants the repeated request, so the answer becomes granted 1.
        app.playAndroid();
        assertEquals(1, lastAnswer(page).getIntValue("granted"));

        page.call("tinyRequestApp", JSON.parseObject("{'permissionKey':'contacts'}"));
        // An unsupported permission key is answered with success false.
        assertFalse(lastAnswer(page).getBooleanValue("success"));
        int answers = page.received.size();
        assertFalse(page.call("exitApp", new JSONObject()));
        // exitApp is not consumed and sends no answer.
        assertEquals(answers, page.received.size());
    }
}
