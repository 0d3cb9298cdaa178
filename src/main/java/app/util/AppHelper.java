/*
 * Static helpers grouped around a few jobs. Statistic and logging calls route text through the
 * ErrorReporter of a BizContext, and most of them do nothing when that context is null.
 * loadNotificationConfig turns a cloud JSON array into a package-keyed cache of
 * NotificationConfigItem. The Parcel writers emit each non-null field as a header word, then a
 * length int, then the payload. The length int is backpatched once the payload is written, so
 * writeHeaderStart and writeHeaderEnd are called as a pair around each payload.
 */
package app.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ai.calvalia.friend.notificationcenter.NotificationConfigItem;
import androidx.camera.core.impl.utils.t_2;
import app.measure.timeline.ErrorReporter;
import biz.BizContext;
import cloudconfig.NotificationConfigStore;
import config.ConfigManager;
import executor.TaskExecutor;
import io.reactivex.rxjava3.exceptions.AppLog;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import org.json.JSONArray;

import unnamed.TextUtils2;

public abstract class AppHelper {

    /**
     * When ConfigManager reports enabled, the work is handed to TaskExecutor as a StashTask, and
     * this method returns before that task runs. Otherwise the session is saved inline under the
     * key prefixed by the reporter, and any Throwable from that save is caught and passed to
     * t_2.b. The method shares the class lock with saveStatistic.
     */
    public static synchronized void stashStatistic(Context context, String str, String str2, BizContext bizContext) {
        // A null context or bizContext makes the call a silent no-op, so even the start and finish
        // markers are skipped.
        if (context == null || bizContext == null) {
            return;
        }
        t_2.a("mspl", "StatisticManager stash start");
        if (ConfigManager.getInstance().isEnabled()) {
            TaskExecutor.execute(new StashTask(context, str, str2, bizContext));
        } else {
            try {
                SessionUtil.saveSession(context, bizContext.reporter.prefixed(str), str2);
            } catch (Throwable throwable) {
                t_2.b(throwable);
            }
        }
        t_2.a("mspl", "StatisticManager stash finish");
    }

    public static void logBizEvent(BizContext bizContext, String str) {
        if (bizContext == null) {
            return;
        }
        bizContext.reporter.record("biz", str);
    }

    /**
     * Detail is joined with a pipe; for example, arg "open" and arg2 "home" are recorded as
     * "open|home" under the given category.
     */
    public static void logEventWithDetail(BizContext bizContext, String category, String arg, String arg2) {
        if (bizContext == null) {
            return;
        }
        ErrorReporter reporter = bizContext.reporter;
        reporter.getClass();
        reporter.record(category, arg + "|" + arg2);
    }

    public static void logException(BizContext bizContext, String arg, String arg1, Throwable throwable) {
        if (bizContext == null) {
            return;
        }
        bizContext.reporter.report(arg, arg1, ErrorReporter.toText(throwable));
    }

    /**
     * The category is always "biz". The message is built by TextUtils2.concatStrings from augment,
     * ": " and the throwable's text.
     */
    public static void logExceptionWithMessage(BizContext bizContext, String arg, Throwable throwable, String augment) {
        if (bizContext == null) {
            return;
        }
        ErrorReporter reporter = bizContext.reporter;
        reporter.getClass();
        reporter.report("biz", arg, TextUtils2.concatStrings(augment, ": ", ErrorReporter.toText(throwable)));
    }

    /**
     * Unlike stashStatistic, this always saves synchronously through StatisticsStore, and it does
     * so while holding the class lock.
     */
    public static synchronized void saveStatistic(Context context, String arg, String str2, BizContext bizContext) {
        if (context == null) {
            return;
        }
        StatisticsStore.save(context, bizContext.reporter, arg, str2);
    }

    public static void logEvent(BizContext bizContext, String category, String arg, String arg2) {
        if (bizContext == null) {
            return;
        }
        bizContext.reporter.report(category, arg, arg2);
    }

    /**
     * Reads the notification_config_items entry of NotificationConfigStore.configJson. A non-array
     * value, a null parse or an empty array leaves NotificationConfigItem.cachedConfigs unchanged.
     * Any Exception is logged as a warning rather than thrown.
     */
    public static void loadNotificationConfig() {
        try {
            Object opt = NotificationConfigStore.configJson.opt("notification_config_items");
            AppLog.debug("NotificationConfigItem", "Loaded notification config from cloud: " + opt);
            if (opt instanceof JSONArray) {
                NotificationConfigItem[] arr = NotificationConfigItem.gson.fromJson(opt.toString(), NotificationConfigItem[].class);
                List list;
                List currentItems = (arr == null || (list = ArraysKt.asList(arr)) == null) ? EmptyList.INSTANCE : list;
                if (!currentItems.isEmpty()) {
                    Iterable<NotificationConfigItem> iterable = currentItems;
                    // Capacity is sized from the item count, with a floor of 16. The LinkedHashMap
                    // keeps array order. Items that share a package overwrite earlier ones, so the
                    // last one wins and the logged count can exceed the map size.
                    int size = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    if (size < 16) {
                        size = 16;
                    }
                    LinkedHashMap map = new LinkedHashMap(size);
                    for (NotificationConfigItem notificationConfigItem : iterable) {
                        map.put(notificationConfigItem.getPkg(), notificationConfigItem);
                    }
                    // The cache is replaced as a whole, not merged with earlier entries.
                    NotificationConfigItem.cachedConfigs = map;
                    AppLog.debug("NotificationConfigItem", "Loaded " + currentItems.size() + " notification configs from cloud");
                }
            }
        } catch (Exception e) {
            AppLog.warn("NotificationConfigItem", "Failed to load notification config from cloud, using defaults", e);
        }
    }

    /**
     * Rethrows only VirtualMachineError, ThreadDeath and LinkageError. Any other throwable, and
     * null, returns normally so the caller can handle it.
     */
    public static final void rethrowFatal(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw ((VirtualMachineError) throwable);
        } else if (throwable instanceof ThreadDeath) {
            throw ((ThreadDeath) throwable);
        } else if (throwable instanceof LinkageError) {
            throw ((LinkageError) throwable);
        }
    }

    /**
     * Each field writer skips a null value entirely and writes no header, so a reader sees that
     * field as absent.
     */
    public static void writeByteArrayField(Parcel parcel, int fieldId, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        int markerPosition = writeHeaderStart(parcel, fieldId);
        parcel.writeByteArray(bytes);
        writeHeaderEnd(parcel, markerPosition);
    }

    public static void writeParcelableField(Parcel parcel, int fieldId, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int markerPosition = writeHeaderStart(parcel, fieldId);
        parcelable.writeToParcel(parcel, flags);
        writeHeaderEnd(parcel, markerPosition);
    }

    public static void writeStringField(Parcel parcel, int fieldId, String str) {
        if (str == null) {
            return;
        }
        int markerPosition = writeHeaderStart(parcel, fieldId);
        parcel.writeString(str);
        writeHeaderEnd(parcel, markerPosition);
    }

    public static void writeStringArrayField(Parcel parcel, int fieldId, String[] strings) {
        if (strings == null) {
            return;
        }
        int markerPosition = writeHeaderStart(parcel, fieldId);
        parcel.writeStringArray(strings);
        writeHeaderEnd(parcel, markerPosition);
    }

    /**
     * Each element is preceded by a presence int: 0 for null, or 1 followed by a size int. The
     * size is backpatched after writeToParcel, so a reader can skip the element. Example: an
     * element that writes 12 bytes yields 1, 12, then its 12 bytes.
     */
    public static void writeParcelableArrayField(Parcel parcel, int fieldId, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        int markerPosition = writeHeaderStart(parcel, fieldId);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            Parcelable parcelable = parcelables[index];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int saved = parcel.dataPosition();
                parcel.writeInt(1);
                int savedPosition = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int newPosition = parcel.dataPosition();
                parcel.setDataPosition(saved);
                parcel.writeInt(newPosition - savedPosition);
                parcel.setDataPosition(newPosition);
            }
        }
        writeHeaderEnd(parcel, markerPosition);
    }

    /**
     * Uses the same element layout as the array writer, but flags are fixed at 0. Each entry is
     * cast to Parcelable, so a non-Parcelable entry throws ClassCastException.
     */
    public static void writeParcelableListField(Parcel parcel, int fieldId, List list) {
        if (list == null) {
            return;
        }
        int markerPosition = writeHeaderStart(parcel, fieldId);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            Parcelable parcelable = (Parcelable) list.get(index);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int saved = parcel.dataPosition();
                parcel.writeInt(1);
                int savedPosition = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int newPosition = parcel.dataPosition();
                parcel.setDataPosition(saved);
                parcel.writeInt(newPosition - savedPosition);
                parcel.setDataPosition(newPosition);
            }
        }
        writeHeaderEnd(parcel, markerPosition);
    }

    /**
     * Writes the field id with its upper 16 bits all set, then a zero placeholder for the length.
     * It returns the position just after the placeholder, and writeHeaderEnd must receive that
     * value once the payload is written.
     */
    public static int writeHeaderStart(Parcel parcel, int fieldId) {
        parcel.writeInt(fieldId | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Backpatches the placeholder one int back, at markerPosition - 4, with the payload byte
     * count, then restores the write position to the end. Example: a marker of 8 and an end of 20
     * write 12 at offset 4.
     */
    public static void writeHeaderEnd(Parcel parcel, int markerPosition) {
        int savedPosition = parcel.dataPosition();
        parcel.setDataPosition(markerPosition - 4);
        parcel.writeInt(savedPosition - markerPosition);
        parcel.setDataPosition(savedPosition);
    }

    /**
     * Packs the tag into the upper 16 bits and the field id below it, with no separate length
     * word. A fieldId wider than 16 bits would overlap the tag bits.
     */
    public static void writeCompactHeader(Parcel parcel, int fieldId, int tag) {
        parcel.writeInt(fieldId | (tag << 16));
    }
}
