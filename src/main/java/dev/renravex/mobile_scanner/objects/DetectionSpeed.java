package dev.renravex.mobile_scanner.objects;

/** How often the scanner scans: NORMAL waits between scans, NO_DUPLICATES skips repeated codes, UNRESTRICTED scans every frame. */
public enum DetectionSpeed {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED
}
