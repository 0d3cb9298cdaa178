/*
 * Builds a static table that turns Flutter DeviceOrientation constants into small case numbers.
 * Portrait up, portrait down, landscape left and landscape right map to 1 through 4. A switch on
 * an orientation can then index the table by ordinal.
 */
package app.orientation;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public abstract class PlatformOrientationMap {
	// Maps DeviceOrientation ordinals to switch case indices.
	public static final int[] $SwitchMap$io$flutter$embedding$engine$systemchannels$PlatformChannel$DeviceOrientation;

	static {
		// The array is sized to every enum constant, so any constant not listed keeps the value 0.
		int[] map = new int[PlatformChannel.DeviceOrientation.values().length];
		try {
			map[PlatformChannel.DeviceOrientation.PORTRAIT_UP.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[PlatformChannel.DeviceOrientation.PORTRAIT_DOWN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[PlatformChannel.DeviceOrientation.LANDSCAPE_LEFT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[PlatformChannel.DeviceOrientation.LANDSCAPE_RIGHT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$io$flutter$embedding$engine$systemchannels$PlatformChannel$DeviceOrientation = map;
	}
}
