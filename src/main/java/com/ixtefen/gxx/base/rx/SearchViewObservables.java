/*
 * Emits a SearchView's query text to one subscriber: on subscribe it installs a query listener,
 * registers a cleanup that removes it again, and then emits the text already in the view, so the
 * first value comes before any typing. The stream never completes or fails on its own, and ends
 * only through unsubscription.
 */
package com.ixtefen.gxx.base.rx;

import androidx.appcompat.widget.SearchView;

import rx.Observable;
import rx.Subscriber;

/**
 * The query text of a SearchView as it changes, starting with the current text.
 */
public final class SearchViewObservables {
    private SearchViewObservables() {
    }

    public static Observable<CharSequence> queryChanges(final SearchView view) {
        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(final Subscriber<? super CharSequence> subscriber) {
                // SearchView holds a single query listener, so subscribing twice to the same view
                // replaces the first subscriber's listener.
                view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to the SearchView's default
                        // behaviour; submits are not emitted.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Once unsubscribed, changes are no longer emitted and false lets the view
                        // handle them itself.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(newText);
                            return true;
                        }
                        return false;
                    }
                });
                subscriber.add(new rx.Subscription() {
                    private volatile boolean unsubscribed;

                    @Override
                    public void unsubscribe() {
                        unsubscribed = true;
                        // Detaching the listener releases the subscriber held by it when the
                        // subscription ends.
                        view.setOnQueryTextListener(null);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return unsubscribed;
                    }
                });
                // Sent after the listener is in place, so a change made right after subscribing
                // still reaches the subscriber.
                subscriber.onNext(view.getQuery());
            }
        });
    }
}
