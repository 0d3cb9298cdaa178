package ai.calvalia.friend.mqtt;

public final class R {
    private R() {

    }
}
