/*
 * Plain holder for a raw, untyped list of timeline records.
 */
package app.measure.timeline;

import java.util.ArrayList;

public final class RecordList {
    public ArrayList records;
}
