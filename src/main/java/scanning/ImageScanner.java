/*
 * Decodes at most one barcode from an image with ZXing and wraps the outcome in a Scan. The Scan
 * runs each listener on its executor as soon as the listener is added, because the outcome is
 * already known. process calls detect, which builds a luminance source from a bitmap's pixels or
 * from the first plane of a platform image. A found code becomes a one-map list of rawValue and
 * format, no code gives an empty list, and a read failure becomes the Scan's failure.
 */
package scanning;

import android.graphics.Bitmap;
import android.media.Image;

import app.task.FailureListener;
import app.task.SuccessListener;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import vision.Request2;

/**
 * The barcode detector: process(image) finds the barcode in a bitmap or in the luminance plane of
 * a platform image (decoded by ZXing) and hands a list of barcodes (rawValue, format) to the
 * success listeners, or the failure to the failure listeners, each on its executor.
 */
public class ImageScanner {
    public Scan process(Request2 image) {
        try {
            return new Scan(detect(image), null);
        } catch (RuntimeException e) {
            return new Scan(null, e);
        }
    }

    private static List<Map<String, Object>> detect(Request2 image) {
        LuminanceSource source;
        if (image.bitmap != null) {
            Bitmap bitmap = image.bitmap;
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        } else {
            // Only the first plane is used, which holds luminance for YUV images. Its row stride
            // serves as the data width, so padding at the end of each row is cropped away by
            // taking image.width by image.height from the top-left corner.
            Image.Plane luminance = image.mediaImage.getPlanes()[0];
            ByteBuffer buffer = luminance.getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            source = new PlanarYUVLuminanceSource(bytes, luminance.getRowStride(), image.height, 0, 0, image.width, image.height, false);
        }
        try {
            // TRY_HARDER makes ZXing spend more time looking for a code.
            Result found = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            Map<String, Object> barcode = new HashMap<>();
            barcode.put("rawValue", found.getText());
            barcode.put("format", found.getBarcodeFormat().name());
            List<Map<String, Object>> barcodes = new ArrayList<>();
            barcodes.add(barcode);
            return barcodes;
        } catch (NotFoundException e) {
            return new ArrayList<>();
        } catch (ReaderException e) {
            throw new IllegalStateException("Barcode could not be read: " + e, e);
        }
    }

    /** One detection's outcome: the barcodes, or the failure. */
    public static final class Scan {
        private final List<Map<String, Object>> barcodes;
        private final Exception failure;

        Scan(List<Map<String, Object>> barcodes, Exception failure) {
            this.barcodes = barcodes;
            this.failure = failure;
        }

        public Scan addSuccessListener(Executor executor, SuccessListener listener) {
            // process sets exactly one of barcodes and failure, so each Scan runs only one kind of
            // listener.
            if (failure == null) {
                executor.execute(() -> listener.onSuccess(barcodes));
            }
            return this;
        }

        public Scan addFailureListener(Executor executor, FailureListener listener) {
            if (failure != null) {
                executor.execute(() -> listener.onFailure(failure));
            }
            return this;
        }
    }
}
