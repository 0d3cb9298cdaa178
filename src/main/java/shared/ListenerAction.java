package shared;

/** An action run against one listener. */
public interface ListenerAction {
    void invoke(Object listener);
}
