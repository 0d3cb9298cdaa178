/*
 * Static helpers with no state. They build and concatenate strings, and they wrap logging by
 * joining a message and a value before passing them to AppLog or android.util.Log. Others compute
 * hash-combining steps of the form (hash + seed) * multiplier. A last group adds camera surface
 * configs, built by SurfaceConfigFactory from a type and a size, to a SurfaceConfigSet or a list.
 */
package unnamed;

import android.util.Log;

import androidx.camera.core.impl.SurfaceConfig.ConfigSize;
import androidx.camera.core.impl.SurfaceConfig.ConfigType;

import camera.SurfaceConfigFactory;
import app.camera2.SurfaceConfigSet;

import java.util.ArrayList;
import java.util.Map;

public abstract class TextUtils2 {
    /**
     * Adds the new config to set, but appends set2, not set, to the list. The returned
     * SurfaceConfigSet is a new object, separate from both inputs.
     */
    public static SurfaceConfigSet addConfigPair(ConfigType type, ConfigSize size, SurfaceConfigSet set, ArrayList list, SurfaceConfigSet set2) {
        set.addConfig(SurfaceConfigFactory.create(type, size));
        list.add(set2);
        return new SurfaceConfigSet();
    }

    /**
     * Appends item, then returns a new SurfaceConfigSet rather than item.
     */
    public static SurfaceConfigSet addToList(ArrayList target, SurfaceConfigSet item) {
        target.add(item);
        return new SurfaceConfigSet();
    }

    /** Logs message + value as an error of tag, with the throwable. */
    public static void logError(String message, String value, String tag, Throwable t) {
        io.reactivex.rxjava3.exceptions.AppLog.error(tag, message + value, t);
    }

    /**
     * Unlike logInt, this writes straight to android.util.Log at debug level. The value follows
     * the message, so (5, "count: ") logs "count: 5".
     */
    public static void logDebug(int value, String message, String tag) {
        Log.d(tag, new StringBuilder(message).append(value).toString());
    }

    /**
     * The caller's builder stays modified. The returned string is its whole content, not just the
     * three new parts.
     */
    public static String appendThreeAndGet(StringBuilder sb, String s1, String s2, String s3) {
        sb.append(s1); sb.append(s2); sb.append(s3); return sb.toString();
    }
    public static StringBuilder newBuilderLong(long l, String s1, String s2) {
        return new StringBuilder(s1).append(l).append(s2);
    }
    public static StringBuilder newBuilderConcat(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }
    public static StringBuilder newBuilderConcat3(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3);
    }
    public static StringBuilder newBuilderConcat5(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }
    public static String concatClass(Class c, String s) {
        return new StringBuilder(s).append(c).toString();
    }

    /**
     * Calling getClass dereferences obj, so a null argument throws NullPointerException here. The
     * ClassCastException has no message and is returned, not thrown.
     */
    public static ClassCastException classCastException(Object obj) {
        obj.getClass();
        return new ClassCastException();
    }

    /**
     * For example, (3, 7, "w=", ", h=") gives "w=3, h=7".
     */
    public static String buildStringWithInts(int i, int i2, String s1, String s2) {
        return new StringBuilder(s1).append(i).append(s2).append(i2).toString();
    }

    /**
     * Appends child and then text to the builder, and returns the entry's value unchanged.
     */
    public static Object appendEntryValue(StringBuilder builder, String child, String text, Map.Entry entry) {
        builder.append(child);
        builder.append(text);
        return entry.getValue();
    }

    /**
     * The operand order differs between these helpers: the float comes second here but the long
     * comes third in combineHashLong. int overflow wraps silently, which is normal for hash
     * arithmetic.
     */
    public static int combineHashFloat(int num1, float anotherNum, int num3) {
        return (Float.hashCode(anotherNum) + num1) * num3;
    }

    public static int combineHashLong(int num1, int num2, long anotherNum) {
        return (Long.hashCode(anotherNum) + num1) * num2;
    }

    public static int combineHashString(int num1, int num2, String str) {
        // For example, (17, 31, "a") gives ("a".hashCode() 97 + 17) * 31 = 3534. A null str throws
        // NullPointerException.
        return (str.hashCode() + num1) * num2;
    }

    public static int combineHashBoolean(int num1, int num2, boolean anotherNum) {
        return (Boolean.hashCode(anotherNum) + num1) * num2;
    }

    public static String concatInt(int num1, String str) {
        // 将 num1 拼接到 str 后面
        return new StringBuilder(str).append(num1).toString();
    }

    public static String concatIntStrings(int i, String s1, String s2) {
        return new StringBuilder(s1).append(i).append(s2).toString();
    }
    public static String concatLong(long l, String s1, String s2) {
        return new StringBuilder(s1).append(l).append(s2).toString();
    }

    /**
     * Appends the Class object itself, so the text reads like "class java.lang.String", not the
     * bare name.
     */
    public static String appendClassName(Object object, StringBuilder stringBuilder) {
        stringBuilder.append(object.getClass());
        return stringBuilder.toString();
    }

    public static String concatBuilder(String s1, String s2) {
        return new StringBuilder(s1).append(s2).toString();
    }

    public static String concatBuilder3(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3).toString();
    }

    public static String concatStrings(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    public static String concat4(String s1, String s2, String s3, String s4) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).toString();
    }

    /**
     * The char is appended as a character, not as its numeric code.
     */
    public static String appendLongChar(StringBuilder sb, long l, char j) {
        sb.append(l);
        sb.append(j);
        return sb.toString();
    }

    public static void appendFour(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1); sb.append(s2); sb.append(s3); sb.append(s4);
    }

    /**
     * Callers that pass a variable typed Exception, as ScreenStateCenter does, get this overload
     * instead of the Throwable one. Both produce the same error log.
     */
    public static void logError(String prefix, String suffix, String str, Exception e) {
        io.reactivex.rxjava3.exceptions.AppLog.error(str, new StringBuilder(prefix).append(suffix).toString(), e);
    }

    public static void logInt(int value, String message, String tag) {
        io.reactivex.rxjava3.exceptions.AppLog.info(tag, new StringBuilder(message).append(value).toString());
    }

    /**
     * Adds the two configs in argument order, first type1/size1 and then type2/size2.
     */
    public static void addSurfaceConfigs(ConfigType type1, ConfigSize size1, SurfaceConfigSet set, ConfigType type2, ConfigSize size2) {
        set.addConfig(SurfaceConfigFactory.create(type1, size1));
        set.addConfig(SurfaceConfigFactory.create(type2, size2));
    }

    public static String concat2(String part1, String part2) {
        return part1 + part2;
    }

    /** The parts joined as text (null as "null"). */
    public static String concat(Object... parts) {
        // Empty varargs give "". Passing a null array instead of parts throws
        // NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
