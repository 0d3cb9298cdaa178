package dev.renravex.mobile_scanner;

import functions.Consumer;

/**
 * The scanner of mobile_scanner: m is set while a frame is being scanned (a new one waits); d is
 * told the text of each scan error.
 */
public class k_2 {
    public boolean m;
    public Consumer d;
}
