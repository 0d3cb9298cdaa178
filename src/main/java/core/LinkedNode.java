package core;

/** One link of a singly linked list of values. */
public final class LinkedNode {
    public final int kind;
    public final boolean flag;
    public LinkedNode next;
    public Object value;

    public LinkedNode(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
