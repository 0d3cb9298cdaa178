package ota

/** The version query's response handler is the merged shared.TaggedHolder's kind 16 (manager, request). */
typealias OtaResponseHandler = shared.TaggedHolder
