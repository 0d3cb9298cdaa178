/*
 * Abstract counter with a value and an int count; increment() reads the count, adds one and writes
 * it back.
 */
package kotlin.serial;

public abstract class IntCounter {

    public static void increment(IntCounter counter) {
        counter.setCount(counter.getCount() + 1);
    }

    public abstract Object getValue();

    public abstract void setCount(int count);

    public abstract int getCount();
}
