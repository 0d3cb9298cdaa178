package imagelog

/** flutter_image_compress's log switch (Dart's showLog). */
object Logs {
    @JvmField
    var debug = false
}
