/*
 * Value callback; BehaviorSubject calls it on subscribe and every publish.
 */
package org.elvalix.ipendule.rx;

public interface Observer<T> {
  void onNext(T next);
}
