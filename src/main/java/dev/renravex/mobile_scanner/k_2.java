package dev.renravex.mobile_scanner;

import functions.Consumer;

/** The barcode scanner: d is told the text of each scan error. */
public class k_2 {
    public Consumer d;
}
