package androidx.compose.ui.contentcapture;

import java.util.HashMap;
import java.util.Map;

/** The content capture manager: translations holds each virtual view's translation response. */
public class c_2 {
    public final Map<Long, Object> translations = new HashMap<>();
}
