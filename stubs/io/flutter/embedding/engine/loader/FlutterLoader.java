// Stand-in for the Flutter engine's loader: the app's Flutter assets live under flutter_assets/.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    /** The APK asset path of a Flutter asset. */
    public String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }
}
