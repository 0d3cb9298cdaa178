/*
 * Subscriber acting as its own Subscription. It keeps the first validated upstream and uses the
 * inherited AtomicInteger as a counter raised by cancel. onNext and onComplete do nothing, and
 * errors go to x_2.c.
 */
package io.reactivex.rxjava3.internal.operators.flowable;

import com.google.android.gms.internal.mlkit_vision_common.x_2;

import app.bytes.Channels;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

final class FlowableScanSeed$ScanSeedSubscriber<T, R> extends AtomicInteger implements Subscriber, Subscription {

    private static final long serialVersionUID = -1776795561228106469L;

    public Subscription upstream;

    @Override
    public final void onSubscribe(Subscription s) {
        // A second subscription fails validation and is not stored.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            throw null;
        }
    }

    @Override
    public final void onNext(Object item) {
    }

    @Override
    public final void onError(Throwable e) {
        x_2.c(e);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            Channels.addRequest(null, n);
            throw null;
        }
    }

    @Override
    public final void cancel() {
        upstream.cancel();
        // Only the call that moves the counter from 0 continues past this check; later cancels
        // only cancel upstream again.
        if (getAndIncrement() == 0) {
            throw null;
        }
    }
}
