package dev.renravex.mobile_scanner;

import dev.renravex.mobile_scanner.objects.DetectionSpeed;

import functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner of mobile_scanner: m is set while a frame is being scanned (a new one waits); d is
 * told the text of each scan error, b each scan's result (barcodes and frame size). k is the
 * detector (a scanning.ImageScanner), r the detection speed, s the wait in ms between scans at
 * NORMAL speed, q whether the frame goes to the detector as a bitmap (and comes back with the
 * result); lastScanned holds the codes of the last result (NO_DUPLICATES skips them).
 */
public class k_2 {
    public boolean m;
    public Consumer d;
    public Consumer b;
    public Object k;
    public DetectionSpeed r = DetectionSpeed.NO_DUPLICATES;
    public int s = 250;
    public boolean q;
    public List<String> lastScanned = new ArrayList<>();
}
