/*
 * Adds a check for registered observers, read directly from the inherited mObservers list.
 */
package app.recyclerview;

import android.database.Observable;

public final class AdapterDataObservable extends Observable {
   public final boolean hasObservers() {
      boolean hasAny;
      if (!this.mObservers.isEmpty()) {
         hasAny = true;
      } else {
         hasAny = false;
      }

      return hasAny;
   }
}
