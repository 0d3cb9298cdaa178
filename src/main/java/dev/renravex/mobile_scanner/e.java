package dev.renravex.mobile_scanner;

import android.graphics.Bitmap;

import androidx.camera.core.i2_2;

import dev.renravex.mobile_scanner.objects.DetectionSpeed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;

import vision.Request2;

/**
 * A frame's scan success: the frame is closed, and detected barcodes go to the scanner's result
 * consumer (b) with the frame's size, and the frame as PNG when it was scanned as a bitmap. At
 * NO_DUPLICATES speed a result with the same codes as the last one is dropped.
 */
public class e {
    public final k_2 scanner;
    public final i2_2 image;
    public final Request2 input;
    public final Ref.ObjectRef<Object> bitmapRef;

    public e(k_2 scanner, i2_2 image, Request2 input, Ref.ObjectRef<Object> bitmapRef) {
        this.scanner = scanner;
        this.image = image;
        this.input = input;
        this.bitmapRef = bitmapRef;
    }

    @SuppressWarnings("unchecked")
    public void invoke(Object barcodes) {
        image.close();
        List<Map<String, Object>> found = (List<Map<String, Object>>) barcodes;
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> barcode : found) {
            codes.add((String) barcode.get("rawValue"));
        }
        if (found.isEmpty() || (scanner.r == DetectionSpeed.NO_DUPLICATES && codes.equals(scanner.lastScanned))) {
            return;
        }
        scanner.lastScanned = codes;
        Map<String, Object> result = new HashMap<>();
        result.put("barcodes", found);
        result.put("width", (double) input.width);
        result.put("height", (double) input.height);
        if (bitmapRef.element != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ((Bitmap) bitmapRef.element).compress(Bitmap.CompressFormat.PNG, 100, png);
            result.put("image", png.toByteArray());
        }
        if (scanner.b != null) {
            scanner.b.invoke(result);
        }
    }
}
