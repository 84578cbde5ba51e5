/*
 * Checks LocalSummaryStore against the Robolectric application's preferences: summaries are
 * grouped into per-contact threads, pins and mutes are kept per contact, chat memory is appended
 * and capped, removal leaves tombstones that a later merge honours, and processed hashes expire.
 * Every test gets a new store with the static summaries cache cleared. Several tests write the
 * store's preference keys (pinnedKey, processedHashesKey, summariesKey) directly with commit(), so
 * the store reads the state on its next call. Across the assertions, a contact name matches
 * whatever its case and whatever "(N mensajes)" suffix it carries.
 */
package app.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.auth.remote.ChatMessage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local inbox: threads, pins, mutes, chat memory, removal with tombstones and the processed-hash log. */
@RunWith(RobolectricTestRunner.class)
public class LocalSummaryStoreTest {
  /**
   * Rebuilt before every test; Robolectric also clears the application's shared preferences
   * between tests, so only the static cache needs a manual reset.
   */
  private LocalSummaryStore store;

  @Before
  public void setUp() {
    // The cache is static and outlives a test's preferences.
    LocalSummaryStore.summariesCache = null;
    store = new LocalSummaryStore(RuntimeEnvironment.getApplication());
  }

  /**
   * Only id, contact, script and createdAt vary between tests; the fixed strings, the null eighth
   * argument (the transcription, as the video test shows) and the trailing number are the same for
   * every summary built here.
   */
  private static LocalSummary summary(String id, String contact, String script, long createdAt) {
    return new LocalSummary(id, contact, script, Collections.singletonList(script), createdAt, "EQUILIBRADO", "NORMAL", null, false, 0x800);
  }

  /**
   * Every test reads threads with the same arguments, so differences come only from the stored
   * data.
   */
  private List<ContactThread> threads() {
    return LocalSummaryStore.getThreads(store, null, false, 7);
  }

  @Test
  public void summariesOfTwoContactsMakeTwoThreadsNewestFirst() {
    store.addSummary(summary("1", "Ana", "Llego tarde", 1000));
    store.addSummary(summary("2", "Beto", "Mañana asado", 2000));
    // The suffixed name joins the existing thread of the plain name rather than starting a third
    // thread.
    store.addSummary(summary("3", "Ana (2 mensajes)", "Ya salí", 3000));
    // Same script as summary 3 apart from a trailing space. The assertions expect it to take that
    // summary's place: the thread has three summaries for this contact, yet its latest is 4 and
    // its unread count is 2.
    store.addSummary(summary("4", "Ana", "Ya salí ", 3500));

    List<ContactThread> threads = threads();
    assertEquals(2, threads.size());
    // This thread is first because its newest summary (3500) is newer than the other thread's
    // (2000).
    ContactThread ana = threads.get(0);
    assertEquals("Ana", ana.contactName);
    assertEquals("4", ana.latestSummary.id);
    assertEquals(2, ana.unreadCount);
    assertEquals("Beto", threads.get(1).contactName);
  }

  @Test
  public void aPinnedThreadComesBeforeNewerOnes() {
    store.addSummary(summary("1", "Ana", "hola", 1000));
    store.addSummary(summary("2", "Beto", "chau", 2000));
    // Pins are stored as a set of lower-cased contact names; commit() writes synchronously, so the
    // read below already sees the pin.
    store.prefs.edit().putStringSet(store.pinnedKey, new HashSet<>(Collections.singletonList("ana"))).commit();

    List<ContactThread> threads = threads();
    // Pinned, so this thread is first even though its only summary (1000) is older than the other
    // thread's (2000).
    assertEquals("Ana", threads.get(0).contactName);
    assertTrue(threads.get(0).isPinned);
    assertFalse(threads.get(1).isPinned);
  }

  @Test
  public void togglingMuteFlipsTheContactAndItsThread() {
    store.addSummary(summary("1", "Ana", "hola", 1000));

    // toggleMuted returns the new state; the suffixed, capitalised name and the lower-case lookup
    // reach the same entry.
    assertTrue(store.toggleMuted("Ana (3 mensajes)"));
    assertTrue(store.isMuted("ana"));
    assertTrue(threads().get(0).isMuted);

    // The second toggle flips that same entry back and returns false.
    assertFalse(store.toggleMuted("Ana"));
    assertFalse(store.isMuted("Ana"));
  }

  @Test
  public void chatMemorySkipsRepeatsLogsTheSummaryAndKeepsTheLastFifty() {
    List<ChatMessage> batch = new ArrayList<>();
    for (int i = 0; i < 60; i++) {
      batch.add(new ChatMessage(i % 2 == 0 ? "Ana" : "Yo", "mensaje " + i + ".", null));
    }
    // 60 messages plus one entry for the summary make 61, which the cap cuts to 50.
    store.appendChatMemory("Ana", "Ana pregunta algo", batch);
    // "mensaje 59." is already held, so only "nuevo" is added; with a null summary no summary
    // entry is written. That makes 51 entries, trimmed to 50, which leaves the first call's
    // summary entry at index 48 and "nuevo" at 49.
    store.appendChatMemory("Ana (1 mensaje)", null, Arrays.asList(new ChatMessage("Yo", "mensaje 59.", null), new ChatMessage("Ana", "nuevo", null)));

    List memory = store.getChatMemory(100, "Ana");
    assertEquals(50, memory.size());
    assertEquals(new ChatMessage("Ana", "nuevo", null), memory.get(49));
    assertEquals(new ChatMessage("Resumen EvvaRio (Ana)", "Ana pregunta algo", null), memory.get(48));
    // The first argument limits how many entries come back, and the contact lookup ignores case.
    assertEquals(3, store.getChatMemory(3, "ANA").size());
  }

  @Test
  public void memoryEvictionDropsTheLeastRecentlyUpdatedContact() {
    for (int i = 0; i < 40; i++) {
      // 40 contacts, each with one summary entry and no messages.
      store.appendChatMemory("Contacto " + i, "resumen " + i, Collections.emptyList());
    }
    // Refreshing contact 0 makes contact 1 the least recently updated, so contact 1 is the one
    // evicted when a 41st contact arrives.
    store.appendChatMemory("Contacto 0", "otro resumen", Collections.emptyList());
    store.appendChatMemory("Contacto 40", "resumen 40", Collections.emptyList());

    assertEquals(2, store.getChatMemory(50, "Contacto 0").size());
    assertTrue(store.getChatMemory(50, "Contacto 1").isEmpty());
    assertEquals(1, store.getChatMemory(50, "Contacto 40").size());
  }

  @Test
  public void removedContactsLeaveTombstonesThatAMergeRespects() {
    long now = System.currentTimeMillis();
    store.addSummary(summary("a1", "Ana", "hola", now - 5000));
    store.addSummary(summary("b1", "Beto", "chau", now - 4000));
    store.appendChatMemory("Ana", "hola", Collections.emptyList());

    // The suffixed name still matches, and the result lists the removed summary ids.
    assertEquals(Collections.singletonList("a1"), store.removeSummaries(Collections.singletonList("Ana (1 mensaje)")));
    assertEquals(1, threads().size());
    assertEquals("Beto", threads().get(0).contactName);
    assertTrue(store.getChatMemory(50, "Ana").isEmpty());
    // Removal also moves the contact's last-notification time to at least the test's start time.
    assertTrue(store.getLastNotification("Ana") >= now);

    // a1 was removed, so it stays out even though it now comes with a later time; a2 is older than
    // the removal and is dropped; only a3, created after the removal, comes back.
    ArrayList<LocalSummary> fromServer = new ArrayList<>(Arrays.asList(
        summary("a1", "Ana", "hola otra vez", now + 60000),
        summary("a2", "Ana", "viejo", now - 1000),
        summary("a3", "Ana", "nuevo", now + 60000)));
    store.mergeSummaries(fromServer);
    List<ContactThread> after = threads();
    assertEquals("Ana", after.get(0).contactName);
    assertEquals(1, after.get(0).summaries.size());
    assertEquals("a3", after.get(0).latestSummary.id);
  }

  @Test
  public void processedHashesAreRememberedFor48Hours() {
    LocalSummaryStore.markProcessedHash(store, "h1");
    assertTrue(store.isProcessedHash("h1"));
    assertFalse(store.isProcessedHash("h2"));

    long threeDaysAgo = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
    // Overwrites the whole hash log with one entry three days old, past the 48-hour window, so
    // that entry counts as not processed.
    store.prefs.edit().putString(store.processedHashesKey, "{\"old\":" + threeDaysAgo + "}").commit();
    assertFalse(store.isProcessedHash("old"));
  }

  @Test
  public void theLastNotificationTimeOnlyMovesForward() {
    assertEquals(0L, store.getLastNotification("Ana"));
    store.updateLastNotification("Ana", 5000);
    // 4000 is older than the stored 5000, so this call, made through the suffixed name, changes
    // nothing.
    store.updateLastNotification("Ana (2 mensajes)", 4000);
    assertEquals(5000L, store.getLastNotification("ana"));
    store.updateLastNotification("Ana", 6000);
    assertEquals(6000L, store.getLastNotification("Ana"));
  }

  @Test
  public void aVideoSummaryKeepsItsTranscriptionThroughTheStore() {
    store.addSummary(new LocalSummary("v1", "Ana", "Ana te envió un video", Collections.singletonList("video"), 1000, "EQUILIBRADO", "LOW", "🎥 Video recibido", false, 0x800));
    // Clearing the cache forces getAllSummaries to read back from the preferences, so the
    // transcription must survive being saved, not only the in-memory list.
    LocalSummaryStore.summariesCache = null;

    LocalSummary stored = (LocalSummary) store.getAllSummaries().get(0);
    assertEquals("🎥 Video recibido", stored.transcription);
    assertNotNull(stored.suggestedReplies);
  }

  @Test
  public void storedSummariesThatFailToLoadAreNotLostByTheNextSave() {
    String old = "[{\"id\":\"1\",\"senderName\":\"Ana\",\"audioScript\":\"hola\",\"createdAt\":1000}]";
    // A stored array that holds only some of the fields a summary has.
    store.prefs.edit().putString(store.summariesKey, old).commit();

    store.addSummary(summary("2", "Beto", "chau", 2000));

    // After the save, the exact original string must still be there under the key with
    // "_unreadable" appended, while the main key takes the new data.
    assertEquals(old, store.prefs.getString(store.summariesKey + "_unreadable", null));
  }
}
