package app.contracts;

/** A marker that the merged handler carries for the roles that call no member of it. */
public interface SharedContract {
}
