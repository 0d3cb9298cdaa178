/*
 * Subscriber that is also its own Subscription. The inherited AtomicInteger serves as a counter
 * that cancel and onComplete raise through getAndIncrement. onSubscribe accepts only a validated
 * first upstream and stores it before ending in throw null. Items in onNext are ignored, and
 * errors go to x_2.c.
 */
package io.reactivex.rxjava3.internal.operators.flowable;

import com.google.android.gms.internal.mlkit_vision_common.x_2;

import app.bytes.Channels;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

final class FlowableOnBackpressureBufferStrategy$OnBackpressureBufferStrategySubscriber<T> extends AtomicInteger
        implements Subscriber, Subscription {

    private static final long serialVersionUID = 3240706908776709697L;

    public Subscription upstream;

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            throw null;
        }
    }

    @Override
    public final void onNext(Object item) {
    }

    @Override
    public final void onError(Throwable t) {
        x_2.c(t);
    }

    @Override
    public final void request(long n) {
        // Only positive amounts pass validation and reach Channels.addRequest.
        if (SubscriptionHelper.validate(n)) {
            Channels.addRequest(null, n);
            throw null;
        }
    }

    @Override
    public final void cancel() {
        // The upstream is cancelled before the counter changes, so it must already be set.
        upstream.cancel();
        if (getAndIncrement() == 0) {
            throw null;
        }
    }

    @Override
    public final void onComplete() {
        if (getAndIncrement() == 0) {
            throw null;
        }
    }
}
