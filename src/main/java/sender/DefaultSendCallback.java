package sender;

/** The send callback that the transfer service installs in SdkConfig. */
public final class DefaultSendCallback {
}
