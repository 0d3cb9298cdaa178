package app.camera;

import app.camera2.ConfigOption;

/**
 * Config options used to configure capture requests.
 */
public abstract class CaptureRequestKeys {
  // App-level capture request configurator option.
  public static final ConfigOption CAPTURE_REQUEST_CONFIGURATOR =
      new ConfigOption("camerax.core.appConfig.captureRequestConfigurator", CaptureRequestConfigurator.class, null);
}
