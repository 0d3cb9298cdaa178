package com.fluttercandies.flutter_image_compress.exception

/** An image that can't be compressed. */
class CompressError(message: String) : Exception(message)
