// Stand-in for com.shockwave.pdfium.PdfiumCore (pdfium-android's renderer, whose native libraries can't load here):
// reads the document's pages and their MediaBox sizes from the PDF text and renders each page as a blank white sheet.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps each document's page sizes in points in a weak map that newDocument fills, and converts
 * them to pixels at the screen's dpi.
 */
public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])[^>]*?/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private final Map<PdfDocument, List<float[]>> pages = new WeakHashMap<>();
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            PdfDocument document = newDocument(out.toByteArray(), password);
            document.parcelFileDescriptor = fd;
            return document;
        }
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("File is not a PDF");
        }
        List<float[]> sizes = new ArrayList<>();
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            sizes.add(new float[]{Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                    Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))});
        }
        PdfDocument document = new PdfDocument();
        pages.put(document, sizes);
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        return pages.get(doc).size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        doc.mNativePagesPtr.put(pageIndex, (long) pageIndex);
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] points = pages.get(doc).get(index);
        return new Size(Math.round(points[0] * dpi / 72f), Math.round(points[1] * dpi / 72f));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // This only fills the bitmap white, whereas the real PdfiumCore draws the page's content
        // into it.
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        pages.remove(doc);
        doc.mNativePagesPtr.clear();
        if (doc.parcelFileDescriptor != null) {
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            doc.parcelFileDescriptor = null;
        }
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        // This is always empty here, whereas the real PdfiumCore returns the page's links.
        return Collections.emptyList();
    }
}
