/*
 * Source of values that observers attach to, returning a Disposable.
 */
package org.elvalix.ipendule.rx;

public interface Observable<T> {
  Disposable subscribe(Observer<T> observer);
}
