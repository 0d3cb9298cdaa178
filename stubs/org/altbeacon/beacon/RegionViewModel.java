/*
 * Stand-in for the AltBeacon library's RegionViewModel (no registry serves the library): the live
 * monitoring state (b) and ranged beacons (c) of one region, each made on first read.
 */
package org.altbeacon.beacon;

import androidx.lifecycle.k0_2;

import kotlin.Lazy;
import kotlin.LazyKt;

public class RegionViewModel {
    public final Lazy<k0_2> b = LazyKt.lazy(k0_2::new);
    public final Lazy<k0_2> c = LazyKt.lazy(k0_2::new);
}
