/*
 * Robolectric tests that drive AdapterUpdater against a real RecyclerView with eight laid-out
 * items. A layout manager subclass records each item callback as a short string. The tests compare
 * the callbacks the updater makes, and they check holder positions after offsets.
 */
package androidx.recyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdapterUpdater: the batched update ops reach the layout manager, and holder positions follow them. */
@RunWith(RobolectricTestRunner.class)
public class AdapterUpdaterTest {
  private final List<String> calls = new ArrayList<>();
  private RecyclerView list;

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    list = new RecyclerView(context);
    // Each override only records its arguments, so an add of 2 items at position 1 becomes add
    // 1+2.
    list.setLayoutManager(new LinearLayoutManager(context) {
      @Override public void onItemsAdded(RecyclerView rv, int start, int count) { calls.add("add " + start + "+" + count); }
      @Override public void onItemsRemoved(RecyclerView rv, int start, int count) { calls.add("remove " + start + "+" + count); }
      @Override public void onItemsUpdated(RecyclerView rv, int start, int count) { calls.add("update " + start + "+" + count); }
      @Override public void onItemsMoved(RecyclerView rv, int from, int to, int count) { calls.add("move " + from + ">" + to); }
    });
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View item = new View(parent.getContext());
        // Rows are 10 px tall in a 100 px list, so all 8 items are laid out and each position has
        // a holder.
        item.setLayoutParams(new RecyclerView.LayoutParams(100, 10));
        return new RecyclerView.ViewHolder(item) {};
      }
      @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
      @Override public int getItemCount() { return 8; }
    });
    list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 100, 100);
  }

  @Test
  public void dispatchUpdateRoutesEachOp() {
    AdapterUpdater updater = new AdapterUpdater(list);
    updater.dispatchUpdate(new AdapterHelper.UpdateOp(AdapterHelper.UpdateOp.ADD, 1, 2, null));
    updater.dispatchUpdate(new AdapterHelper.UpdateOp(AdapterHelper.UpdateOp.REMOVE, 3, 1, null));
    updater.dispatchUpdate(new AdapterHelper.UpdateOp(AdapterHelper.UpdateOp.UPDATE, 0, 4, null));
    // For MOVE the third argument is the target position, so this records a move from 2 to 5.
    updater.dispatchUpdate(new AdapterHelper.UpdateOp(AdapterHelper.UpdateOp.MOVE, 2, 5, null));
    assertEquals(List.of("add 1+2", "remove 3+1", "update 0+4", "move 2>5"), calls);
  }

  @Test
  public void offsetsFollowInsertAndMove() {
    AdapterUpdater updater = new AdapterUpdater(list);
    // Holders are fetched before the offsets so the same objects can be checked afterwards.
    RecyclerView.ViewHolder four = updater.findViewHolderAtPosition(4);
    RecyclerView.ViewHolder one = updater.findViewHolderAtPosition(1);
    // Positions at or above 2 shift by 3, so holder 4 moves to 7 while holder 1 stays where it is.
    updater.offsetPositionsForAdd(2, 3);
    assertEquals(7, four.mPosition);
    assertEquals(1, one.mPosition);
    assertSame(four, updater.findViewHolderAtPosition(7));
    assertNull(updater.findViewHolderAtPosition(20));
    // Moving 1 to 7 places that holder at 7 and shifts the holders in between down by one, so the
    // holder at 7 goes to 6.
    updater.offsetPositionsForMove(1, 7);
    assertEquals(7, one.mPosition);
    assertEquals(6, four.mPosition);
    // The offset calls set the flag that tells the next layout that items were added or removed.
    assertEquals(true, list.mItemsAddedOrRemoved);
  }
}
