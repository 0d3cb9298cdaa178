package dev.renravex.mobile_scanner;

import functions.Consumer;

/** A frame's scan success: hands the detected barcodes to the scanner's result consumer. */
public class e {
    public Consumer onResult;

    public void invoke(Object barcodes) {
        if (onResult != null) {
            onResult.invoke(barcodes);
        }
    }
}
