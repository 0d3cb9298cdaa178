package com.fluttercandies.photo_manager.core.entity

/** The permission state that photo_manager reports to Dart, by its value. */
enum class PermissionResult(val value: Int) {
    Denied(2),
    Authorized(3),
}
