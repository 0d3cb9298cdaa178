package fk;

import io.flutter.plugin.common.MethodChannel;

/** The analytics SDK's Flutter side: b is its channel to Dart, null until attached. */
public class a_2 {
    public MethodChannel b;
}
