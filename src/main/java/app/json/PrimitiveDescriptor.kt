package app.json

import kotlinx.serialization.descriptors.SerialDescriptor

/** A library serial descriptor under the app's descriptor type. */
class PrimitiveDescriptor(descriptor: SerialDescriptor) : kotlin.serial.x_2, SerialDescriptor by descriptor
