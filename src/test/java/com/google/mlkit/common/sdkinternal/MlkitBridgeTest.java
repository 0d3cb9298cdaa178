/*
 * Exercises three static helpers of b_2 under Robolectric. The first builds a typeface from a
 * family, a weight and a style. The second builds a failure result, where a mask argument decides
 * which inputs are dropped. The third deletes an atomic span at the cursor inside one batch edit
 * on an input connection.
 */
package com.google.mlkit.common.sdkinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.core.shared.network.service.ServiceResult;
import android.graphics.Typeface;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import androidx.compose.ui.text.font.r_2;
import input.BatchEditConnection;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import spans.AtomicSpan;

@RunWith(RobolectricTestRunner.class)
public class MlkitBridgeTest {

    @Test
    public void createTypefaceKeepsTheDefaultAndDerivesTheStyle() {
        // A null family with weight r_2.d and style 0 must return the shared Typeface.DEFAULT
        // instance itself.
        assertSame(Typeface.DEFAULT, b_2.createTypeface(null, r_2.d, 0));
        // Weight 700 with style 1 yields BOLD_ITALIC, while weight 400 with style 1 yields ITALIC.
        assertEquals(Typeface.BOLD_ITALIC, b_2.createTypeface("", new r_2(700), 1).getStyle());
        assertEquals(Typeface.ITALIC, b_2.createTypeface("serif", new r_2(400), 1).getStyle());
    }

    @Test
    public void createFailureResultDropsTheMaskedArguments() {
        Exception error = new IllegalStateException("no dir");
        Map<String, String> extra = new HashMap<>(Map.of("k", "v"));
        // With mask 0 every argument passes through as given, and the message is the fixed
        // temp-dir text.
        ServiceResult kept = b_2.createFailureResult(error, "trace", extra, 0);
        assertFalse(kept.getSuccess());
        assertEquals("fail to get temp dir", kept.getMessage());
        assertSame(error, kept.getError());
        assertEquals("trace", kept.getTraceId());
        assertSame(extra, kept.getExtraId());
        // Mask 15 drops the error, the trace id and the extra ids, and shortens the message to
        // fail.
        ServiceResult masked = b_2.createFailureResult(error, "trace", extra, 15);
        assertEquals("fail", masked.getMessage());
        assertNull(masked.getError());
        assertNull(masked.getTraceId());
        assertNull(masked.getExtraId());
    }

    @Test
    public void deleteSurrogateSpansDeletesAWholeSpanInOneBatch() {
        // Counts beginBatchEdit and endBatchEdit calls, so the test can check that the deletion
        // opened and closed exactly one batch.
        int[] batches = new int[2];
        BatchEditConnection connection = new BatchEditConnection() {
            @Override public boolean beginBatchEdit() { batches[0]++; return true; }
            @Override public boolean endBatchEdit() { batches[1]++; return true; }
        };
        SpannableStringBuilder text = new SpannableStringBuilder("hi @bob x");
        // The span covers @bob, indices 3 to 7, and the cursor sits at its end.
        text.setSpan(new AtomicSpan() {}, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(text, 7);
        // Deleting one character before the cursor removes all four span characters at once, which
        // leaves two spaces in hi  x.
        assertTrue(b_2.deleteSurrogateSpans(connection, text, 1, 0, false));
        assertEquals("hi  x", text.toString());
        assertEquals(1, batches[0]);
        assertEquals(1, batches[1]);

        // No span under the cursor: nothing is deleted.
        Selection.setSelection(text, 5);
        assertFalse(b_2.deleteSurrogateSpans(connection, text, 1, 0, true));
        // A lone high surrogate before the cursor is a broken pair.
        SpannableStringBuilder broken = new SpannableStringBuilder("a\uD83Db");
        broken.setSpan(new AtomicSpan() {}, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(broken, 2);
        assertFalse(b_2.deleteSurrogateSpans(connection, broken, 1, 0, true));
        // Neither refused call changed its text: the first is still hi  x, and the broken one
        // keeps its three characters.
        assertEquals("hi  x", text.toString());
        assertEquals(3, broken.length());
    }
}
