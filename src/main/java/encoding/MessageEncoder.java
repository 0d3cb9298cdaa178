package encoding;

/** An encoder of a message (an object with named fields). */
public interface MessageEncoder extends BaseEncoder {
}
