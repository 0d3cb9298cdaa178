/*
 * Wraps an XML resource parser while vector drawable attributes are read, ORing together the
 * changing-configuration bits of each TypedArray read through getNamedFloat and keeping a reusable
 * PathArgs holder.
 */
package drawable.vector

import pathdata.PathArgs

import android.content.res.TypedArray
import android.content.res.XmlResourceParser

import androidx.core.content.res.TypedArrayUtils

import org.xmlpull.v1.XmlPullParser

class VectorParser(
    xmlParser: XmlResourceParser
) {

    val xmlParser: XmlPullParser = xmlParser

    var changingConfigurations : Int = 0

    /**
     * Scratch holder created once per parser with a 64-float values array.
     */
    val pathHolder = PathArgs().apply {
        values = FloatArray(64)
    }

    /**
     * apply runs only for its side effect of merging the array's configuration bits and returns
     * the float unchanged.
     */
    fun getNamedFloat(typedArray: TypedArray, attrName: String, resId: Int, defaultValue: Float): Float {
        return TypedArrayUtils.getNamedFloat(typedArray, xmlParser, attrName, resId, defaultValue).apply {
            addChangingConfigurations(typedArray.changingConfigurations)
        }
    }

    fun addChangingConfigurations(config: Int) {
        changingConfigurations = changingConfigurations or config
    }

    /**
     * Equality and hashCode use only the parser and the accumulated bits, and pathHolder is
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VectorParser) return false

        if (xmlParser != other.xmlParser) return false
        if (changingConfigurations != other.changingConfigurations) return false

        return true
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = 31 * result + changingConfigurations.hashCode()
        return result
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$xmlParser, config=$changingConfigurations)"
    }

}
