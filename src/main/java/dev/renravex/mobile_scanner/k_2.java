package dev.renravex.mobile_scanner;

/** The scanner of mobile_scanner: m is set while a frame is being scanned (a new one waits). */
public class k_2 {
    public boolean m;
}
