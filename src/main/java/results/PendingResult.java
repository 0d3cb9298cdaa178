package results;

import java.util.concurrent.CountDownLatch;

/** A result that one thread sets and another waits for. */
public class PendingResult {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object result;

    public void setResult(Object value) {
        result = value;
        done.countDown();
    }

    public Object await() throws InterruptedException {
        done.await();
        return result;
    }
}
