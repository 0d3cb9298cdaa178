// Stand-in for the watch JS service SDK: the base of the app's location provider.
package com.tallaren.mas.common;

public class TallarenLocationProvider {
}
