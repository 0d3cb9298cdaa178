/*
 * Plain variant of the run-on subscriber. onSubscribe keeps the first validated upstream, and both
 * that path and run end in throw null.
 */
package io.reactivex.rxjava3.internal.operators.parallel;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

final class ParallelRunOn$RunOnSubscriber<T> extends ParallelRunOn$BaseRunOnSubscriber<T> {

    private static final long serialVersionUID = 1075119423897941642L;

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            throw null;
        }
    }

    @Override
    public final void run() {
        throw null;
    }

}
