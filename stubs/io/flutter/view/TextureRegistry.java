// Stand-in for the Flutter engine's texture registry (the engine is a host that can't run here):
// only the surface producer's callback that the scanner glue implements.
package io.flutter.view;

public interface TextureRegistry {
    interface SurfaceProducer {
        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}
