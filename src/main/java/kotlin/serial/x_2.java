package kotlin.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

/** A serial descriptor as the app holds it. */
public interface x_2 extends SerialDescriptor {
}
