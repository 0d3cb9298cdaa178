/*
 * A hand-written SerialDescriptor that reports itself as a MAP under the JsonObject serial name.
 * It names its elements by their index, and it hands annotations, index lookup, optionality and
 * element descriptors to the descriptor of a String-keyed map serializer.
 */
package app.json

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

object JsonObjectDescriptor : SerialDescriptor {
    override val serialName: String = "kotlinx.serialization.json.JsonObject"
    override val kind: SerialKind get() = StructureKind.MAP
    /**
     * Two elements fits map descriptors in kotlinx.serialization, which describe one key slot and
     * one value slot.
     */
    override val elementsCount: Int get() = 2

    private val delegate: SerialDescriptor = MapSerializer(
        String.serializer(),
        JsonObjectSerializer
    ).descriptor

    /**
     * Names come from the index alone: index 1 gives "1". The delegate is not consulted here.
     */
    override fun getElementName(index: Int): String = index.toString()
    override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)
    override val annotations: List<Annotation> = emptyList()
    override val isNullable: Boolean get() = false

    override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)
    override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)
    override val isInline: Boolean = false

    override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)
}
