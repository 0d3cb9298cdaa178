package ai.calvalia.friend.notificationcenter;

/** One posted notification as NotificationListener receives it: title, text and the posting package. */
public final class NotificationData {
    private final String title;
    private final String text;
    private final String pkg;

    public NotificationData(String title, String text, String pkg) {
        this.title = title;
        this.text = text;
        this.pkg = pkg;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPkg() {
        return pkg;
    }
}
