/*
 * Converts camera images to JPEG bytes or bitmaps. c repacks a YUV_420_888 image's three planes
 * into one NV21 array and encodes it with YuvImage. a picks a path by format: it copies RGBA
 * pixels straight into a bitmap, reads JPEG bytes from the first plane, or sends YUV through c,
 * and then decodes the JPEG.
 */
package androidx.camera.core.internal.utils;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Image conversions: a to a bitmap, c YUV to JPEG. */
public final class a_2 {
    private a_2() {
    }

    /** Encodes a YUV_420_888 image, cropped to cropRect, to JPEG at quality. */
    public static byte[] c(ImageProxy image, Rect cropRect, int quality, int rotationDegrees)
            throws ImageUtil.CodecFailedException {
        int width = image.getWidth();
        int height = image.getHeight();
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        // NV21 holds a full-size Y plane followed by V/U pairs at quarter resolution, so 640x480
        // needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int pos = 0;
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Row and pixel strides turn each pixel position into its buffer index, so padded
                // rows and interleaved plane buffers are read at the right bytes.
                nv21[pos++] = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // V is written before U in each pair, as NV21 requires, and each chroma sample
                // covers a 2x2 block of luma.
                nv21[pos++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                nv21[pos++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        // compressToJpeg signals failure by returning false, and that becomes the checked codec
        // exception.
        if (!yuv.compressToJpeg(cropRect, quality, out)) {
            throw new ImageUtil.CodecFailedException("YuvImage failed to encode jpeg.");
        }
        return out.toByteArray();
    }

    /** Whether format is a JPEG one (JPEG or JPEG_R). */
    public static boolean b(int format) {
        return format == android.graphics.ImageFormat.JPEG || format == 0x1005;
    }

    /** The image as a bitmap: RGBA_8888 pixels as they are, JPEG decoded, YUV_420_888 through JPEG. */
    public static android.graphics.Bitmap a(ImageProxy image) {
        int format = image.getFormat();
        if (format == android.graphics.PixelFormat.RGBA_8888) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(image.getWidth(), image.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            ByteBuffer pixels = image.getPlanes()[0].getBuffer();
            // Rewinding makes the copy start at the first byte, whatever position earlier reads
            // left behind.
            pixels.rewind();
            bitmap.copyPixelsFromBuffer(pixels);
            return bitmap;
        }
        byte[] jpeg;
        if (b(format)) {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            buffer.rewind();
            jpeg = new byte[buffer.remaining()];
            buffer.get(jpeg);
        } else if (format == ImageFormat.YUV_420_888) {
            try {
                // Uses a full-frame crop at quality 100. This method declares no checked
                // exception, so a codec failure is rethrown unchecked.
                jpeg = c(image, new Rect(0, 0, image.getWidth(), image.getHeight()), 100, 0);
            } catch (ImageUtil.CodecFailedException e) {
                throw new UnsupportedOperationException("Can't convert YUV to bitmap", e);
            }
        } else {
            throw new IllegalArgumentException("Incorrect image format of the input image proxy: " + format);
        }
        // decodeByteArray returns null if the bytes cannot be decoded.
        return android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
