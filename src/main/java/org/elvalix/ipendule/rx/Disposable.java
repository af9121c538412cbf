/*
 * Handle from subscribe; calling dispose ends that one subscription.
 */
package org.elvalix.ipendule.rx;

public interface Disposable {
  void dispose();
}
