/*
 * Abstract base for run-on subscribers that are also their own Subscription and a Runnable.
 * onNext, cancel and onComplete do nothing here, and errors go to x_2.c. Subclasses supply
 * onSubscribe and run.
 */
package io.reactivex.rxjava3.internal.operators.parallel;

import com.google.android.gms.internal.mlkit_vision_common.x_2;

import app.bytes.Channels;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

abstract class ParallelRunOn$BaseRunOnSubscriber<T> extends AtomicInteger implements Subscriber, Subscription, Runnable {

    private static final long serialVersionUID = 9222303586456402150L;

    public Subscription upstream;

    @Override
    public final void onNext(Object item) {
    }

    @Override
    public final void onError(Throwable t) {
        x_2.c(t);
    }

    @Override
    public final void request(long n) {
        // Non-positive amounts fail validation and are ignored.
        if (SubscriptionHelper.validate(n)) {
            Channels.addRequest(null, n);
            throw null;
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onComplete() {
    }
}
