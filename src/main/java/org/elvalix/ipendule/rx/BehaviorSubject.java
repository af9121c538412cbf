package org.elvalix.ipendule.rx;

import java.util.ArrayList;
import java.util.List;

/**
 * Rx implementation
 */
public class BehaviorSubject<T> implements Observable<T> {
  private List<Observer<T>> observers = new ArrayList<>();
  private T value;

  /**
   * The initial value is what the first subscribers receive before any publish.
   */
  public BehaviorSubject(T value) {
    this.value = value;
  }

  @Override
  public Disposable subscribe(final Observer<T> observer) {
    // Each subscriber gets the current value immediately on subscribing; disposing only removes it
    // from the list.
    observers.add(observer);
    observer.onNext(value);
    return new Disposable() {
      @Override
      public void dispose() {
        observers.remove(observer);
      }
    };
  }

  /**
   * Not synchronized; the loop runs over a copy of the list, so an observer may dispose during it.
   */
  public void publish(T newValue) {
    value = newValue;
    for (Observer<T> observer : new ArrayList<>(observers)) {
      observer.onNext(value);
    }
  }

  public T getValue() {
    return value;
  }
}
