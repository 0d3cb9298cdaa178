/*
 * Bundles the width, height, compression format, quality and frame for one thumbnail load.
 */
package photo.entity

import android.graphics.Bitmap

data class ThumbLoadOption(
        val width: Int,
        val height: Int,
        val format: Bitmap.CompressFormat,
        val quality: Int,
        val frame: Long,
)
