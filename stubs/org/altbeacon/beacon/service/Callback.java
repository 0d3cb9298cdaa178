/*
 * Stand-in for the AltBeacon library's service Callback (no registry serves the library): whom a
 * region's monitoring state reports to; the Flutter bridge keeps only the state.
 */
package org.altbeacon.beacon.service;

import java.io.Serializable;

public class Callback implements Serializable {
}
