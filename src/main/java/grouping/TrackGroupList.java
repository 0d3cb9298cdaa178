package grouping;

import java.util.List;

/** The track groups of a media source. */
public final class TrackGroupList {
    public final List<Object> groups;

    public TrackGroupList(List<Object> groups) {
        this.groups = groups;
    }
}
