package kh;

/** A future that can hand over its failure without get(): a() is null unless it failed. */
public interface a_2 {
    Throwable a();
}
