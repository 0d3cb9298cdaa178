package unnamed;

/** What a wakelock channel handler serves: the plugin behind the wakelock_plus channels. */
public interface WakelockHost {
}
