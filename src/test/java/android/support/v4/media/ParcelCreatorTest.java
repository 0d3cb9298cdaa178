/*
 * Tests ParcelCreator, picked by an integer kind, on parcels built by hand. These are a
 * safe-parcel Status with nested and unexpected fields, a parcel lacking the object header, a flat
 * parcel read in writer order, and a platform MediaDescription. The field helper writes each
 * header with a zero size and patches it after the body, and rewound moves the read position back
 * to the start.
 */
package android.support.v4.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import java.util.List;
import java.util.function.Consumer;
import org.altbeacon.beacon.service.StartRMData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorTest {
    /** Writes a field (or, with id 0x4F45, an object) in the long-size header form. */
    private static void field(Parcel p, int id, Consumer<Parcel> body) {
        // OR-ing 0xFFFF0000 into the id selects the long form, so id 2 is written as 0xFFFF0002
        // and the body size goes in the following int.
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        int start = p.dataPosition();
        body.accept(p);
        int end = p.dataPosition();
        // Step back onto the zero placeholder, write the body's byte count and return to the end.
        // A nested call patches its own size first, so an outer size includes its inner headers.
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    private static Parcel rewound(Parcel p) {
        p.setDataPosition(0);
        return p;
    }

    @Test
    public void safeParcelTypesReadTheirFieldsSkipUnknownOnesAndNest() {
        Parcel p = Parcel.obtain();
        field(p, 0x4F45, o -> {
            field(o, 1, f -> f.writeInt(8));
            field(o, 2, f -> f.writeString("timeout"));
            // Field 9 is not a Status field, so the assertions below pass only if the reader skips
            // it by its size.
            field(o, 9, f -> f.writeLong(77L));
            field(o, 4, f -> field(f, 0x4F45, c -> field(c, 2, g -> g.writeInt(7))));
        });
        Status status = (Status) new ParcelCreator(24).createFromParcel(rewound(p));
        assertEquals(8, status.statusCode);
        assertEquals("timeout", status.statusMessage);
        assertEquals(7, status.connectionResult.b);
        assertEquals(ConnectionResult[].class, new ParcelCreator(21).newArray(2).getClass());
    }

    @Test
    public void aParcelWithoutObjectHeaderIsRejected() {
        Parcel p = Parcel.obtain();
        field(p, 1, f -> f.writeInt(1));
        assertThrows(IllegalStateException.class, () -> new ParcelCreator(23).createFromParcel(rewound(p)));
    }

    @Test
    public void flatTypesReadInTheWritersOrder() {
        Parcel p = Parcel.obtain();
        // The flat form carries no ids, so the values must follow the reader's order; moving one
        // shifts every later value.
        p.writeString("org.altbeacon.beacon.Region");
        p.writeString("region-1");
        p.writeStringList(List.of("id1"));
        p.writeString("pkg");
        p.writeLong(1100L);
        p.writeLong(0L);
        p.writeByte((byte) 2);
        StartRMData data = (StartRMData) new ParcelCreator(4).createFromParcel(rewound(p));
        assertEquals("region-1", data.a.a);
        assertEquals("pkg", data.e);
        assertEquals(1100L, data.b);
        assertEquals(true, data.d);
    }

    @Test
    public void aMediaUriInTheExtrasMovesOutAndDropsTheBundle() {
        Bundle extras = new Bundle();
        extras.putParcelable("android.support.v4.media.description.MEDIA_URI", Uri.parse("http://127.0.0.1/a.mp3"));
        extras.putInt("android.support.v4.media.description.NULL_BUNDLE_FLAG", 1);
        Parcel p = Parcel.obtain();
        new MediaDescription.Builder().setMediaId("m1").setTitle("Song").setExtras(extras).build().writeToParcel(p, 0);
        // The URI is expected to move out of the extras, and with the null-bundle flag set no
        // extras remain.
        MediaDescriptionCompat item = (MediaDescriptionCompat) new ParcelCreator(1).createFromParcel(rewound(p));
        assertEquals("m1", item.a);
        assertEquals("http://127.0.0.1/a.mp3", item.h.toString());
        assertNull(item.g);
    }
}
