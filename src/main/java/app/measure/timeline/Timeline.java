/*
 * Singleton whose static initializer seeds entries with one holder wrapping the current time, and
 * also keeps that holder as current.
 */
package app.measure.timeline;

import app.core.VariantHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class Timeline {
    public static final Timeline INSTANCE = new Timeline();

    public VariantHolder current;
    public ArrayList entries;

    static {
        INSTANCE.entries = new ArrayList();

        Date date = new Date();
        if (INSTANCE.current != null) {
            date = new Date(((Date) INSTANCE.current.target).getTime());
            INSTANCE.current.getClass();
        }

        VariantHolder holder = new VariantHolder();
        INSTANCE.current = holder;
        holder.target = date;

        // The list and current share one holder object, so a later change to its target shows
        // through both.
        INSTANCE.entries.add(holder);

        new SimpleDateFormat("HH:mm:ss.SSS");
    }
}
