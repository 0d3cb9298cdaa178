/*
 * Static helpers in three groups. Small integer formulas. String building that concatenates
 * arguments in a fixed order, often different from parameter order. Cleanup routines that choose a
 * close, shutdown, recycle or release action by the argument's runtime type.
 */
package app.camera2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.diagnostics.Logger;
import app.diagnostics.Tracing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import okio.Path;

public abstract class ObjectUtils {
    /**
     * Computes (first + second) * third, since Integer.hashCode of an int is the int itself. For
     * example, (2, 3, 4) gives 20; overflow wraps silently.
     */
    public static int hashCombine(int first, int second, int third) {
        return (Integer.hashCode(first) + second) * third;
    }

    /**
     * Computes (first - third) * fifth + sixth; for example, (10, 4, 3, 1) gives 19.
     */
    public static int hashCombineRange(int first, int third, int fifth, int sixth) {
        return (first - (third)) * fifth + sixth;
    }

    /**
     * Computes (third.hashCode() + first) * second, so third must be non-null.
     */
    public static int hashCombineText(int first, int second, androidx.compose.ui.text.o0_2 third) {
        return (third.hashCode() + first) * second;
    }

    /**
     * Advances the iterator by one element and returns, rather than throws, a new
     * ClassCastException for the caller to throw. An exhausted iterator throws
     * NoSuchElementException first.
     */
    public static ClassCastException throwClassCast(Iterator iterator) {
        iterator.next();
        return new ClassCastException();
    }

    /**
     * Counts from the end: n = 1 gives the last element and n = size gives the first. n = 0 or n >
     * size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int n, ArrayList list) {
        return list.get(list.size() - n);
    }

    /**
     * Result order is first, second, third; for example, ('!', "a", "b") gives "ab!".
     */
    public static String joinChar(char third, String first, String second) {
        StringBuilder sb = new StringBuilder(first);
        return sb.append(second).append(third).toString();
    }

    /**
     * Result order is sixth, third, seventh, fifth, eighth; for example, (3, 5, "x=", ",y=", ";")
     * gives "x=3,y=5;".
     */
    public static String joinInts(int third, int fifth, String sixth, String seventh, String eighth) {
        StringBuilder sb = new StringBuilder(sixth);
        return sb.append(third).append(seventh).append(fifth).append(eighth).toString();
    }

    public static String joinLong(long second, String third) {
        StringBuilder sb = new StringBuilder(third);
        return sb.append(second).toString();
    }

    public static String joinStrings(String first, String second, String third, String fourth, String fifth) {
        StringBuilder sb = new StringBuilder(first);
        return sb.append(second).append(third).append(fourth).append(fifth).toString();
    }

    /**
     * Appends to the caller's builder, which stays changed, and returns its whole contents, not
     * just the appended part.
     */
    public static String appendIntString(StringBuilder sb, int val, String chars) {
        sb.append(val);
        sb.append(chars);
        return sb.toString();
    }

    /**
     * Appends val before chars, despite the parameter order.
     */
    public static String appendLongString(StringBuilder sb, String chars, long val) {
        sb.append(val);
        sb.append(chars);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendBoolChar(StringBuilder sb, boolean val1, char val2) {
        sb.append(val1);
        sb.append(val2);
        return sb.toString();
    }

    public static String joinPath(Path second, String third) {
        StringBuilder sb = new StringBuilder(third);
        return sb.append(second).toString();
    }

    /**
     * Returns the builder itself so callers can keep appending.
     */
    public static StringBuilder builderInt(int second, String third, String fourth) {
        StringBuilder sb = new StringBuilder(third);
        sb.append(second).append(fourth);
        return sb;
    }

    public static StringBuilder builderMixed(String first, String second, String third, int fourth, String fifth) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second).append(third);
        sb.append(fourth).append(fifth);
        return sb;
    }

    /**
     * Builds a mutable one-entry HashMap, unlike the fixed map from Collections.singletonMap.
     */
    public static HashMap singletonMap(String first, String second) {
        HashMap s = new HashMap();
        s.put(first, second);
        return s;
    }

    /**
     * Begins five traces in argument order; nothing here ends them.
     */
    public static void checkAll(int a, int b, int c, int d, int e) {
        Tracing.beginTrace(a);
        Tracing.beginTrace(b);
        Tracing.beginTrace(c);
        Tracing.beginTrace(d);
        Tracing.beginTrace(e);
    }

    /**
     * Passes fourth as the first Logger.log argument, and third followed by first as the message.
     */
    public static void logInt(int first, String third, String fourth) {
        Logger.log(fourth, new StringBuilder(third).append(first).toString());
    }

    /**
     * Closes an AutoCloseable. Shuts down and waits for an ExecutorService, but leaves the common
     * ForkJoinPool untouched. Otherwise calls release().
     */
    public static void closeRetriever(MediaMetadataRetriever mediaMetadataRetriever) throws Exception {
        if (mediaMetadataRetriever instanceof AutoCloseable) {
            ((AutoCloseable) mediaMetadataRetriever).close();
        } else if (mediaMetadataRetriever instanceof ExecutorService) {
            ExecutorService e = (ExecutorService) mediaMetadataRetriever;
            if (e == ForkJoinPool.commonPool()) {
                return;
            }
            boolean success = e.isTerminated();
            if (!success) {
                e.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        // Waits in one-day rounds until the executor terminates. The first
                        // interrupt triggers shutdownNow and waiting continues; the interrupt flag
                        // is restored at the end so callers still see it.
                        success = e.awaitTermination(1, TimeUnit.DAYS);
                        if (!success) continue;
                        break;
                    } catch (InterruptedException ie) {
                        if (!interrupted) {
                            e.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            mediaMetadataRetriever.release();
        }
    }

    /**
     * Same executor handling as closeRetriever, plus recycle for TypedArray and release for
     * MediaMetadataRetriever and MediaDrm. A null argument matches no branch and ends in
     * IllegalArgumentException.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        try {
            if (autoCloseable instanceof AutoCloseable) {
                autoCloseable.close();
            } else if (autoCloseable instanceof ExecutorService) {
                ExecutorService e = (ExecutorService) autoCloseable;
                if (e == ForkJoinPool.commonPool()) {
                    return;
                }
                boolean success = e.isTerminated();
                if (!success) {
                    e.shutdown();
                    boolean interrupted = false;
                    while (true) {
                        try {
                            success = e.awaitTermination(1, TimeUnit.DAYS);
                            if (!success) continue;
                            break;
                        } catch (InterruptedException ie) {
                            if (!interrupted) {
                                e.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
            } else if (autoCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable).release();
            } else if (autoCloseable instanceof MediaDrm) {
                ((MediaDrm) autoCloseable).release();
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable t) {
            // rethrow always throws the original throwable unchanged, so checked exceptions from
            // close escape undeclared. The leading throw only tells the compiler the path ends.
            throw rethrow(t);
        }
    }

    public static void appendFour(StringBuilder sb, int w, String x, int y, String z) {
        sb.append(w);
        sb.append(x);
        sb.append(y);
        sb.append(z);
    }

    /**
     * Computes a * b + c + d; for example, (2, 3, 4, 1) gives 11.
     */
    public static int linearIndex(int a, int b, int c, int d) {
        return a * b + c + d;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
