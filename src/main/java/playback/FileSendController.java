package playback;

import java.util.concurrent.CopyOnWriteArrayList;

import shared.ListenerAction;

/** A player's listeners: dispatch runs an action on each (event -1: no event id). */
public class FileSendController {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public void dispatch(int event, ListenerAction action) {
        for (Object listener : listeners) {
            action.invoke(listener);
        }
    }
}
