package org.elvalix.ipendule.rx;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps subscriptions so that they can all be disposed of at once.
 */
public class DisposeBag {
  private final List<Disposable> disposables = new ArrayList<>();

  public void add(Disposable disposable) {
    disposables.add(disposable);
  }

  /**
   * Disposes every kept subscription and forgets them.
   */
  public void dispose() {
    for (Disposable disposable : disposables) {
      disposable.dispose();
    }
    // Clearing after disposing makes a second dispose() do nothing and lets the bag be reused.
    disposables.clear();
  }
}
