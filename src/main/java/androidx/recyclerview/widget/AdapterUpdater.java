/*
 * Links adapter change operations to one RecyclerView's layout manager, view holders and item
 * animator. dispatchUpdate passes an UpdateOp to the layout manager's item callbacks.
 * markRangeUpdated and the two offset methods rewrite flags and positions on attached child
 * holders and on the recycler's cached holders, so both agree with the adapter after a change,
 * insert or move. They then mark the RecyclerView so its next layout sees the change.
 * animateAppearance and animateDisappearance hand holders to a DefaultItemAnimator and post the
 * animation runner only when something was queued. Every method works on the recyclerView given at
 * construction, reaching into its child helper, recycler and state directly.
 */
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AdapterHelper.UpdateOp;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.Recycler;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;

public final class AdapterUpdater {
   /**
    * Set once in the constructor; each method reads or changes this view's children, recycler
    * cache, state, layout manager or animator.
    */
   public final RecyclerView recyclerView;

   public AdapterUpdater(RecyclerView view) {
      this.recyclerView = view;
   }

   public void dispatchUpdate(UpdateOp op) {
      // ADD, REMOVE, UPDATE and MOVE go to the matching layout-manager callbacks; any other code
      // is ignored.
      int cmd = op.cmd;
      if (cmd != UpdateOp.ADD) {
         if (cmd != UpdateOp.REMOVE) {
            if (cmd != UpdateOp.UPDATE) {
               if (cmd == UpdateOp.MOVE) {
                  RecyclerView parent = this.recyclerView;
                  // For a move, the op's itemCount field is passed as the destination position of
                  // onItemsMoved, with an item count of 1.
                  parent.mLayout.onItemsMoved(parent, op.positionStart, op.itemCount, 1);
               }
            } else {
               RecyclerView parent = this.recyclerView;
               parent.mLayout.onItemsUpdated(parent, op.positionStart, op.itemCount);
            }
         } else {
            RecyclerView parent = this.recyclerView;
            parent.mLayout.onItemsRemoved(parent, op.positionStart, op.itemCount);
         }
      } else {
         RecyclerView parent = this.recyclerView;
         parent.mLayout.onItemsAdded(parent, op.positionStart, op.itemCount);
      }
   }

   /**
    * Scans every child, hidden ones included, for a holder that is not removed and whose mPosition
    * equals position. The first visible match is returned; if only hidden holders match, the
    * result is null.
    */
   public ViewHolder findViewHolderAtPosition(int position) {
      RecyclerView parent = this.recyclerView;
      int childCount = parent.mChildHelper.getUnfilteredChildCount();
      ViewHolder found = null;

      for(int i = 0; i < childCount; ++i) {
         ViewHolder holder = RecyclerView.getChildViewHolderInt(parent.mChildHelper.getUnfilteredChildAt(i));
         if (holder != null && !holder.isRemoved() && holder.mPosition == position) {
            found = holder;
            // A hidden child is only a fallback; a visible one ends the search
            if (!parent.mChildHelper.mHiddenViews.contains(holder.itemView)) {
               break;
            }
         }
      }

      if (found == null) {
         return null;
      } else {
         // found can be hidden here only when no visible holder matched, because a visible match
         // breaks the loop.
         return parent.mChildHelper.mHiddenViews.contains(found.itemView) ? null : found;
      }
   }

   /**
    * Flags holders in the half-open range [positionStart, positionStart + itemCount) as changed;
    * for example (4, 3) covers positions 4, 5 and 6.
    */
   public void markRangeUpdated(int positionStart, int itemCount) {
      RecyclerView parent = this.recyclerView;
      int childCount = parent.mChildHelper.getUnfilteredChildCount();
      int positionEnd = itemCount + positionStart;

      int i;
      ViewHolder holder;
      for(i = 0; i < childCount; ++i) {
         View child = parent.mChildHelper.getUnfilteredChildAt(i);
         holder = RecyclerView.getChildViewHolderInt(child);
         if (holder != null && !holder.shouldIgnore()) {
            int position = holder.mPosition;
            if (position >= positionStart && position < positionEnd) {
               holder.addFlags(ViewHolder.FLAG_UPDATE);
               holder.addFlags(ViewHolder.FLAG_ADAPTER_FULLUPDATE);
               ((LayoutParams)child.getLayoutParams()).mInsetsDirty = true;
            }
         }
      }

      Recycler recycler = parent.mRecycler;
      ArrayList cachedViews = recycler.mCachedViews;

      // Walks backwards because recycleCachedViewAt removes entry i from mCachedViews, and going
      // downward keeps the indexes still to visit valid.
      for(i = cachedViews.size() - 1; i >= 0; --i) {
         holder = (ViewHolder)cachedViews.get(i);
         if (holder != null) {
            int position = holder.mPosition;
            if (position >= positionStart && position < positionEnd) {
               holder.addFlags(ViewHolder.FLAG_UPDATE);
               // Unlike attached children, changed cached holders are evicted from the cache
               // rather than kept with flags.
               recycler.recycleCachedViewAt(i);
            }
         }
      }

      parent.mItemsChanged = true;
   }

   /**
    * Shifts every holder at or after positionStart by itemCount; inserting 2 items at 5 moves a
    * holder at 5 to 7 and leaves one at 4 where it was.
    */
   public void offsetPositionsForAdd(int positionStart, int itemCount) {
      RecyclerView parent = this.recyclerView;
      int count = parent.mChildHelper.getUnfilteredChildCount();

      int i;
      ViewHolder holder;
      for(i = 0; i < count; ++i) {
         holder = RecyclerView.getChildViewHolderInt(parent.mChildHelper.getUnfilteredChildAt(i));
         if (holder != null && !holder.shouldIgnore() && holder.mPosition >= positionStart) {
            holder.offsetPosition(itemCount, false);
            // Only shifted attached children mark the structure as changed; shifting cached
            // holders alone does not.
            parent.mState.mStructureChanged = true;
         }
      }

      ArrayList cachedViews = parent.mRecycler.mCachedViews;
      count = cachedViews.size();

      for(i = 0; i < count; ++i) {
         holder = (ViewHolder)cachedViews.get(i);
         if (holder != null && holder.mPosition >= positionStart) {
            holder.offsetPosition(itemCount, false);
         }
      }

      parent.requestLayout();
      parent.mItemsAddedOrRemoved = true;
   }

   /**
    * Holders between from and to, inclusive, are renumbered: the moved one jumps to to, and the
    * rest shift one step toward the gap. With from 2 and to 5, 2 becomes 5 and 3, 4, 5 become 2,
    * 3, 4; with from 5 and to 2, 5 becomes 2 and 2, 3, 4 become 3, 4, 5.
    */
   public void offsetPositionsForMove(int from, int to) {
      RecyclerView parent = this.recyclerView;
      int childCount = parent.mChildHelper.getUnfilteredChildCount();
      // Starts as the downward shift used when from < to and is set to 1 in the other branch,
      // matching childOffset.
      int cacheOffset = -1;
      int start;
      int end;
      int childOffset;
      if (from < to) {
         start = from;
         end = to;
         childOffset = -1;
      } else {
         end = from;
         start = to;
         childOffset = 1;
      }

      for(int i = 0; i < childCount; ++i) {
         ViewHolder holder = RecyclerView.getChildViewHolderInt(parent.mChildHelper.getUnfilteredChildAt(i));
         if (holder != null) {
            int position = holder.mPosition;
            if (position >= start && position <= end) {
               // Compared against from before any shift, so each holder is offset exactly once.
               if (position == from) {
                  holder.offsetPosition(to - from, false);
               } else {
                  holder.offsetPosition(childOffset, false);
               }

               parent.mState.mStructureChanged = true;
            }
         }
      }

      Recycler recycler = parent.mRecycler;
      int cacheStart;
      int cacheEnd;
      if (from < to) {
         cacheStart = from;
         cacheEnd = to;
      } else {
         cacheEnd = from;
         cacheStart = to;
         cacheOffset = 1;
      }

      ArrayList cachedViews = recycler.mCachedViews;
      int size = cachedViews.size();

      for(int i = 0; i < size; ++i) {
         ViewHolder holder = (ViewHolder)cachedViews.get(i);
         if (holder != null) {
            int position = holder.mPosition;
            if (position >= cacheStart && position <= cacheEnd) {
               if (position == from) {
                  holder.offsetPosition(to - from, false);
               } else {
                  holder.offsetPosition(cacheOffset, false);
               }
            }
         }
      }

      parent.requestLayout();
      parent.mItemsAddedOrRemoved = true;
   }

   /**
    * postInfo must be non-null because its left and top are always read. With no preInfo, or an
    * unchanged top-left corner, the holder animates in as an addition; otherwise it animates a
    * move from the old corner to the new one.
    */
   public void animateAppearance(ViewHolder holder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
      RecyclerView parent = this.recyclerView;
      // Keeps the holder from being recycled while its animation runs.
      holder.setIsRecyclable(false);
      DefaultItemAnimator animator = (DefaultItemAnimator)parent.mItemAnimator;
      boolean scheduled;
      if (preInfo == null || preInfo.left == postInfo.left && preInfo.top == postInfo.top) {
         // animateAdd resets the holder, sets alpha 0 and queues the addition.
         scheduled = animator.animateAdd(holder);
      } else {
         scheduled = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
      }

      // The animator returns true only when it queued work that still needs to run, so the runner
      // is posted only then.
      if (scheduled) {
         parent.postAnimationRunner();
      }

   }

   /**
    * preInfo must be non-null. A null postInfo means the view's current left and top serve as its
    * final place.
    */
   public void animateDisappearance(ViewHolder holder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
      RecyclerView parent = this.recyclerView;
      Recycler recycler = parent.mRecycler;
      recycler.unscrapView(holder);
      // RecyclerView.addAnimatingView (private): keep the view attached, hidden, while it animates.
      View animView = holder.itemView;
      // Read before any attach call, so the branch below is chosen by the view's parent on entry.
      boolean alreadyParented = animView.getParent() == parent;
      recycler.unscrapView(parent.getChildViewHolder(animView));
      // A temporarily detached view is reattached at the end of the child list as hidden; a view
      // not parented here is added hidden; one already parented is just hidden.
      if (holder.isTmpDetached()) {
         parent.mChildHelper.attachViewToParent(animView, -1, animView.getLayoutParams(), true);
      } else if (!alreadyParented) {
         parent.mChildHelper.addView(animView, true);
      } else {
         parent.mChildHelper.hide(animView);
      }
      holder.setIsRecyclable(false);
      DefaultItemAnimator animator = (DefaultItemAnimator)parent.mItemAnimator;
      int oldLeft = preInfo.left;
      int oldTop = preInfo.top;
      View itemView = holder.itemView;
      int newLeft;
      if (postInfo == null) {
         newLeft = itemView.getLeft();
      } else {
         newLeft = postInfo.left;
      }

      int newTop;
      if (postInfo == null) {
         newTop = itemView.getTop();
      } else {
         newTop = postInfo.top;
      }

      boolean scheduled;
      // Moves only for holders not removed whose corner changed; for example, top 100 to top 200
      // lays the view out at top 200, keeping its size, before queuing the move from the old
      // corner.
      if (!holder.isRemoved() && (oldLeft != newLeft || oldTop != newTop)) {
         itemView.layout(newLeft, newTop, itemView.getWidth() + newLeft, itemView.getHeight() + newTop);
         scheduled = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop);
      } else {
         // Removed holders, and holders that did not move, are queued as removals instead.
         // animateRemove resets the holder and queues the removal.
         scheduled = animator.animateRemove(holder);
      }

      if (scheduled) {
         parent.postAnimationRunner();
      }

   }

   /**
    * Clears any view animation on the child before removing it; with no child at index, the clear
    * is skipped but removeViewAt still runs.
    */
   public void removeViewAndAnimation(int index) {
      ViewGroup parent = this.recyclerView;
      View child = parent.getChildAt(index);
      if (child != null) {
         RecyclerView.getChildViewHolderInt(child);
         child.clearAnimation();
      }

      parent.removeViewAt(index);
   }
}
