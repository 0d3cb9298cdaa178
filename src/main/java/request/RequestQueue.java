/*
 * Keeps a replaceable list of pending request objects; getItems returns the live list itself, not
 * a copy.
 */
package request;

import java.util.ArrayList;
import java.util.List;

/** The response listener's pending requests. */
public class RequestQueue {
    private List<Object> items = new ArrayList<>();

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }
}
