/*
 * Checks that a BehaviorSubject still hands a published value to a later observer when an earlier
 * observer disposes of its own subscription while handling that same value.
 */
package org.elvalix.ipendule.rx;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

public class BehaviorSubjectTest {

    @Test
    public void anObserverThatLeavesOnAValueLetsTheOthersHaveIt() {
        BehaviorSubject<Boolean> playing = new BehaviorSubject<>(false);
        // This one-slot array lets the anonymous observer reach its own subscription, which is
        // stored only after subscribe returns. The value replayed on subscribing is false, so
        // dispose is not called while first[0] is still null.
        Disposable[] first = new Disposable[1];
        first[0] = playing.subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                if (value) {
                    first[0].dispose();
                }
            }
        });
        List<Boolean> seen = new ArrayList<>();
        playing.subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                seen.add(value);
            }
        });

        playing.publish(true);

        // The false comes from the initial value replayed on subscribing, and the true comes from
        // publish.
        assertEquals(asList(false, true), seen);
    }
}
