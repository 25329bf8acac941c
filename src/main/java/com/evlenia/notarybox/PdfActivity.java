/*
 * Downloads or reads the PDF named by the "pdfUrl" extra on a background thread, renders every
 * page to a bitmap, then adds one ImageView per page on the UI thread. On failure it shows a toast
 * instead.
 */
package com.evlenia.notarybox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evlenia.notarybox.Zip.StreamUtil;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the PDF at the "pdfUrl" extra (an http(s) or file URL), one ImageView per page in a
 * vertical scroll. The file is read and rendered off the UI thread.
 */
public class PdfActivity extends Activity {

    /**
     * Package-visible so NotaryBoxExample can count the rendered pages.
     */
    LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pages);
        setContentView(scrollView);
        // PDFBox's Android resources must be set up before PDDocument.load is called on the worker
        // thread.
        PDFBoxResourceLoader.init(getApplicationContext());
        final String pdfUrl = getIntent().getStringExtra("pdfUrl");
        new Thread(() -> {
            try {
                // A fixed cache file name, so each open overwrites the previous document.
                File file = new File(getCacheDir(), "document.pdf");
                // Any URL scheme that java.net.URL can open is accepted; a null or malformed extra
                // fails here with an IOException and ends in the toast.
                try (InputStream in = new URL(pdfUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                    StreamUtil.copy(in, out, null);
                }
                List<Bitmap> bitmaps = new ArrayList<>();
                try (PDDocument document = PDDocument.load(file)) {
                    PDFRenderer renderer = new PDFRenderer(document);
                    // All pages are rendered before any view is touched, so a failure on any page
                    // shows only the toast and no partial pages.
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        bitmaps.add(renderer.renderImage(i));
                    }
                }
                // Views may only change on the UI thread, so the finished bitmaps are handed over
                // in a single post.
                runOnUiThread(() -> {
                    for (Bitmap bitmap : bitmaps) {
                        ImageView page = new ImageView(this);
                        page.setAdjustViewBounds(true);
                        page.setImageBitmap(bitmap);
                        pages.addView(page);
                    }
                });
            } catch (IOException | RuntimeException e) {
                // The toast text ends with the exception's description.
                runOnUiThread(() -> Toast.makeText(this, "PDF打开失败：" + e, Toast.LENGTH_LONG).show());
            }
        }, "PdfLoad").start();
    }
}
