/*
 * Stores an inbox of per-contact summaries and related per-contact state in one SharedPreferences
 * file. Summary lists and maps are written as JSON with Gson, and flags are kept as string sets.
 * Summaries also sit in a process-wide memory cache: getAllSummaries fills it from disk and
 * normalizes names and styles, and saveSummaries refreshes both the cache and the disk. Every
 * piece of contact-keyed data is keyed by the contact name after cleanChatName and a Locale.ROOT
 * lowercase, so every lookup must normalize names the same way. removeSummaries wipes a contact's
 * state and writes a deletion timestamp, which mergeSummaries and isDeleted later check to reject
 * stale entries; getThreads builds the grouped, sorted thread view.
 */
package app.summary;

import com.google.gson.Gson;


import android.content.Context;
import android.content.SharedPreferences;

import app.evvario.android.data.LocalSummaryListType;
import app.evvario.android.data.LongMapType;
import app.evvario.android.data.MessageMapType;


import com.google.gson.reflect.TypeToken;

import app.chat.ChatUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.auth.remote.ChatMessage;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class LocalSummaryStore {
    
    /**
     * Every edit ends with apply(), which updates the in-memory preferences at once and writes to
     * disk in the background, so a read made right after an edit already sees the new value.
     */
    public final SharedPreferences prefs;
    public final Gson gson;

    /**
     * Summaries, chat memory, pending retries, processed hashes, notification times and deletion
     * times are stored as JSON strings. The pinned, archived, muted, deleted-id and group keys
     * hold string sets of normalized contact names or summary ids.
     */
    public final String summariesKey = "cached_inbox_summaries";
    public final String chatMemoryKey = "persistent_chat_memory_v1";
    public final String pendingRetryKey = "pending_retry_messages_v1";
    public final String processedHashesKey = "persistent_processed_msg_hashes_v1";
    public final String lastNotifKey = "persistent_last_notif_ts_v1";
    public final String pinnedKey = "pinned_contacts_set_v1";
    public final String archivedKey = "archived_contacts_set_v1";
    public final String mutedKey = "muted_contacts_set_v1";
    public final String deletedSummaryIdsKey = "deleted_summary_ids_v1";
    public final String deletedContactsTsKey = "deleted_contacts_ts_v1";
    public final String groupKey = "group_contacts_set_v1";

    /**
     * Static and volatile, so every LocalSummaryStore in the process shares one cache. Null means
     * nothing has been loaded yet, and the next getAllSummaries call reads from disk.
     */
    public static volatile List summariesCache;

    public LocalSummaryStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Every key below lives in this one preferences file.
        this.prefs = context.getSharedPreferences("evvario_local_inbox_v1", Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    // Keeps at most the first 100 summaries, both in memory and on disk.
    public final synchronized void saveSummaries(List items) {
        // take keeps the front of the list. mergeSummaries sorts newest first before saving, so
        // the 100 newest survive; addSummary puts its entry at index 0, so that entry always
        // survives.
        List limited = items;
        if (items.size() > 100) {
            limited = CollectionsKt.take(items, 100);
        }
        summariesCache = limited;
        this.prefs.edit().putString(this.summariesKey, this.gson.toJson(limited)).apply();
    }

    public final synchronized List getAllSummaries() {
        String json;
        // Once the cache is set, later calls return it without touching disk or normalizing again.
        List cached = summariesCache;
        if (cached != null) {
            return cached;
        }
        json = prefs.getString(summariesKey, null);
        
        // Nothing stored yet gives an empty list, and the cache stays null.
        if (json == null) {
            return EmptyList.INSTANCE;
        }
        
        try {
            Type type = new LocalSummaryListType().getType();
            List parsed = (List) gson.fromJson(json, TypeToken.get(type));
            // Gson returns null for the JSON text "null", which is treated as an empty list.
            Iterable source = parsed != null ? parsed : EmptyList.INSTANCE;
            ArrayList cleaned = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));

            for (Object obj : source) {
                LocalSummary summary = (LocalSummary) obj;
                // Older "EXHAUSTIVO" style maps to "DETALLADO"; a blank style falls back to "EQUILIBRADO".
                String actualStyle;
                if (Intrinsics.areEqual(summary.summaryDepth, "EXHAUSTIVO")) {
                    actualStyle = "DETALLADO";
                } else {
                    actualStyle = summary.summaryDepth;
                    if (StringsKt.isBlank(actualStyle)) {
                        actualStyle = "EQUILIBRADO";
                    }
                }
                // Each entry goes through LocalSummary.copy with its cleaned sender name and
                // normalized style, so later lookups by cleaned name find it.
                cleaned.add(LocalSummary.copy(summary, ChatUtils.cleanChatName(summary.senderName), actualStyle, false, false, 32509));
            }
            // The cache is filled only after a successful parse. After a failure it stays null, so
            // the next call reads the disk again.
            summariesCache = cleaned;
            return cleaned;
            
        } catch (Exception e) {
            // The unreadable JSON is kept under its own key, so a later save does not lose it.
            prefs.edit().putString(summariesKey + "_unreadable", json).apply();
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Returns a read-only empty map when the key is missing, the JSON fails to parse or parses to
     * null. Callers copy the result with toMutableMap before changing it. Every caller in this
     * class holds the store's lock.
     */
    public final Map loadMemoryMap(String key) {
        String jsonString = prefs.getString(key, null);
        Map emptyMap = MapsKt.emptyMap();
        if (jsonString == null) return emptyMap;
        try {
            Type type = new MessageMapType().getType();
            Map loaded = (Map) gson.fromJson(jsonString, TypeToken.get(type));
            return loaded != null ? loaded : emptyMap;
        } catch (Exception e) {
            return emptyMap;
        }
    }

    /**
     * Works like loadMemoryMap, but the values are Long timestamps. It reads the deletion times,
     * notification times and processed hashes, for example a map from a normalized name to the
     * epoch milliseconds of its deletion.
     */
    public final Map loadLongMap(String key) {
        String jsonString = prefs.getString(key, null);
        Map emptyMap = MapsKt.emptyMap();
        if (jsonString == null) return emptyMap;
        try {
            Type type = new LongMapType().getType();
            Map loaded = (Map) gson.fromJson(jsonString, TypeToken.get(type));
            return loaded != null ? loaded : emptyMap;
        } catch (Exception e) {
            return emptyMap;
        }
    }

    /**
     * Records a contact as a group under its normalized name, so that addSummary and getThreads
     * treat it as a group even when a later summary is not flagged.
     */
    public final synchronized void addGroupContact(String contactName) {
        String cleanName = ChatUtils.cleanChatName(contactName);
        String lowerCaseName = cleanName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCaseName, "toLowerCase(...)");
        
        Set savedGroups = this.prefs.getStringSet(this.groupKey, EmptySet.INSTANCE);
        Set updatedSet = savedGroups != null ? savedGroups : EmptySet.INSTANCE;
        // The set returned by getStringSet must not be modified, so the update goes into a fresh
        // copy.
        Set set = new LinkedHashSet((updatedSet));
        // add returns false when the name is already present, and then nothing is written.
        if (set.add(lowerCaseName)) {
            this.prefs.edit().putStringSet(this.groupKey, set).apply();
        }
    }

    /**
     * Adds entries from a batch that are not already stored and not deleted, then saves the list
     * sorted newest first. An empty batch returns before any disk read.
     */
    public final synchronized void mergeSummaries(ArrayList newEntries) {
        if (newEntries.isEmpty()) {
            return;
        }
        
        ArrayList currentList = (ArrayList) CollectionsKt.toMutableList(getAllSummaries());
        ArrayList ids = new ArrayList((CollectionsKt.collectionSizeOrDefault(currentList, 10)));
        
        for (Object obj : currentList) {
            LocalSummary summary = (LocalSummary) obj;
            ids.add(summary.id);
        }
        // Ids already stored, used to skip new entries that repeat one.
        Set idSet = CollectionsKt.toSet(ids);
        
        ArrayList scripts = new ArrayList((CollectionsKt.collectionSizeOrDefault(currentList, 10)));
        for (Object obj : currentList) {
            LocalSummary stored = (LocalSummary) obj;
            scripts.add(StringsKt.trim(stored.audioScript).toString());
        }
        // Texts already stored, trimmed the same way as new entries. A new entry whose
        // text matches is skipped even when its id is new.
        Set scriptSet = CollectionsKt.toSet(scripts);
        
        // Loaded once for the whole batch; keys are normalized contact names, and values are the
        // times removeSummaries cleared them.
        Map tombstones = this.loadLongMap(this.deletedContactsTsKey);
        boolean added = false;

        for (Object obj : newEntries) {
            LocalSummary summary = (LocalSummary) obj;
            String cleanName = ChatUtils.cleanChatName(summary.senderName);
            String normName = cleanName.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(normName, "toLowerCase(...)");
            
            Long tombstoneTime = (Long) tombstones.get(normName);
            // A missing deletion time becomes 0, which the check below treats as never deleted.
            long deletedAt = tombstoneTime != null ? tombstoneTime : 0L;

            // Skip entries already present, deleted, or older than the contact's deletion time.
            if (!idSet.contains(summary.id) && 
                !scriptSet.contains(StringsKt.trim(summary.audioScript).toString()) &&
                !this.isDeleted(summary.id, cleanName, summary.createdAt)) {
                
                // Example: deleted at 10000 ms. An entry created at 20000 is caught by isDeleted,
                // since 20000 <= 25000. One created at 30000 passes both checks and is added.
                if (deletedAt == 0L || summary.createdAt > deletedAt) {
                    currentList.add(LocalSummary.copy(summary, cleanName, null, false, false, 32765));
                    added = true;
                }
            }
        }

        // Saves only when something was added. The sort by createdAt, descending, puts the newest
        // first, so the cap in saveSummaries drops the oldest.
        if (added) {
            saveSummaries(CollectionsKt.sortedWith(currentList, (Comparator<LocalSummary>) (a, b) -> Long.compare(b.createdAt, a.createdAt)));
        }
    }

    /**
     * True when the id is in the deleted-id set, or when the contact has a deletion time and the
     * event is not more than 15 s past it. A blank id is never matched against the id set.
     */
    public final synchronized boolean isDeleted(String id, String contactName, long eventTimestamp) {
        Intrinsics.checkNotNullParameter(id, "id");
        Set ids = this.prefs.getStringSet(this.deletedSummaryIdsKey, EmptySet.INSTANCE);
        if (ids == null) ids = EmptySet.INSTANCE;
        
        if (!StringsKt.isBlank(id) && ids.contains(id)) {
            return true;
        }
        
        String cleanName = ChatUtils.cleanChatName(contactName);
        String cleanedLower = cleanName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(cleanedLower, "toLowerCase(...)");
        
        Map tombstones = this.loadLongMap(this.deletedContactsTsKey);
        Long tombstoneTime = (Long) tombstones.get(cleanedLower);
        
        // Events up to 15 seconds after the contact was deleted still count as deleted.
        if (tombstoneTime != null) {
            // Example: deleted at 1000000. Events at 1015000 or earlier count as deleted; an event
            // at 1015001 does not.
            return eventTimestamp <= tombstoneTime + 15000L;
        }
        return false;
    }

    /**
     * Drops the contact's queued retry messages and rewrites the map only when an entry was
     * actually there.
     */
    public final synchronized void clearPendingRetry(String contactName) {
        String cleanName = ChatUtils.cleanChatName(contactName);
        String lowerName = cleanName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
        
        Map retryMap = loadMemoryMap(this.pendingRetryKey);
        Map newMap = MapsKt.toMutableMap(retryMap);
        Object removed = newMap.remove(lowerName);
        
        if (removed != null) {
            this.prefs.edit().putString(this.pendingRetryKey, this.gson.toJson(newMap)).apply();
        }
    }

    /**
     * Deletes every summary of the given contacts and returns the removed ids. Each contact also
     * gets a deletion time and a notification time, and loses its chat memory, pending retries,
     * pin and archive flags; an empty input changes nothing.
     */
    public final synchronized List removeSummaries(List contactNames) {
        if (contactNames.isEmpty()) return EmptyList.INSTANCE;
        
        List cleanedNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(contactNames, 10));
        for (Object rawName : contactNames) {
            String c = ChatUtils.cleanChatName((String) rawName).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(c, "toLowerCase(...)");
            cleanedNames.add(c);
        }
        
        // Names are normalized before matching, so different spellings of one contact that clean
        // to the same lowercase name match together.
        Set namesSet = CollectionsKt.toSet(cleanedNames);
        List currentSummaries = CollectionsKt.toMutableList(getAllSummaries());
        List removedSummaries = new ArrayList();
        
        for (Object s : currentSummaries) {
            LocalSummary summary = (LocalSummary) s;
            String nameLower = ChatUtils.cleanChatName(summary.senderName).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(nameLower, "toLowerCase(...)");
            if (namesSet.contains(nameLower)) {
                removedSummaries.add(summary);
            }
        }
        
        List deletedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(removedSummaries, 10));
        for (Object removed : removedSummaries) {
            String summaryId = ((LocalSummary) removed).id;
            deletedIds.add(summaryId);
        }
        
        // Uses the same name test as the loop above, so exactly the collected summaries leave the
        // list.
        CollectionsKt.removeAll(currentSummaries, (Function1<LocalSummary, Boolean>) old -> namesSet.contains(ChatUtils.cleanChatName(old.senderName).toLowerCase(Locale.ROOT)));
        saveSummaries(currentSummaries);
        
        // One timestamp serves every cleared contact, for both its deletion time and its
        // notification time.
        long clearTimeMs = System.currentTimeMillis();
        
        Set savedIds = prefs.getStringSet(this.deletedSummaryIdsKey, EmptySet.INSTANCE);
        Set tombstoneIds = savedIds != null ? savedIds : EmptySet.INSTANCE;
        
        Set safeIds = new LinkedHashSet(tombstoneIds);
        
        // Ids that were not in the set yet are added after the loaded ones in this LinkedHashSet.
        safeIds.addAll(deletedIds);
        
        // Once the deleted-id set grows past 450 entries, keep only the last 400.
        if (safeIds.size() > 450) {
            // Example: 430 stored ids plus 30 new is 460, which is over 450, so only the last 400
            // stay. Because newly added ids sit at the end, they are among those kept.
            safeIds = CollectionsKt.toSet(
                    CollectionsKt.takeLast((List) CollectionsKt.toList(safeIds), 400)
            );
        }
        
        // Each map is copied, because the loaded maps may be read-only.
        Map tombstones = MapsKt.toMutableMap(loadLongMap(this.deletedContactsTsKey));
        Map notifTimes = MapsKt.toMutableMap(loadLongMap(this.lastNotifKey));
        Map chatMemory = MapsKt.toMutableMap(loadMemoryMap(this.chatMemoryKey));
        Map pendingRetries = MapsKt.toMutableMap(loadMemoryMap(this.pendingRetryKey));
        
        Set loadedPinned = prefs.getStringSet(this.pinnedKey, EmptySet.INSTANCE);
        Set savedPinned = loadedPinned != null ? loadedPinned : EmptySet.INSTANCE;
        Set newPinned = new LinkedHashSet(savedPinned);
        
        Set loadedArchived = prefs.getStringSet(this.archivedKey, EmptySet.INSTANCE);
        Set savedArchived = loadedArchived != null ? loadedArchived : EmptySet.INSTANCE;
        Set newArchived = new LinkedHashSet(savedArchived);
        
        // Runs for every requested name, even one that had no stored summary. Setting the
        // notification time to now makes updateLastNotification ignore any earlier timestamp for
        // that contact.
        for (Object nameObj : namesSet) {
            String n = (String) nameObj;
            tombstones.put(n, clearTimeMs);
            notifTimes.put(n, clearTimeMs);
            chatMemory.remove(n);
            pendingRetries.remove(n);
            newPinned.remove(n);
            newArchived.remove(n);
        }
        
        // One editor carries every change, so all of these keys are applied together in a single
        // apply().
        prefs.edit()
            .putStringSet(this.deletedSummaryIdsKey, safeIds)
            .putString(this.deletedContactsTsKey, gson.toJson(tombstones))
            .putString(this.lastNotifKey, gson.toJson(notifTimes))
            .putString(this.chatMemoryKey, gson.toJson(chatMemory))
            .putString(this.pendingRetryKey, gson.toJson(pendingRetries))
            .putStringSet(this.pinnedKey, newPinned)
            .putStringSet(this.archivedKey, newArchived)
            .apply();
            
        return deletedIds;
    }

    /**
     * Looks up the normalized name in the muted set; a missing set means not muted.
     */
    public final synchronized boolean isMuted(String contactName) {
        Intrinsics.checkNotNullParameter(contactName, "contactName");
        String lowerName = ChatUtils.cleanChatName(contactName).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
        
        Set mutedSet = prefs.getStringSet(this.mutedKey, EmptySet.INSTANCE);
        Set safeMuted = mutedSet != null ? mutedSet : EmptySet.INSTANCE;
        return safeMuted.contains(lowerName);
    }

    /**
     * Stores one summary at the front of the list with a cleaned name and a normalized style, and
     * records the contact as a group when that applies. An older copy of the same summary is
     * removed first.
     */
    public final synchronized void addSummary(LocalSummary summary) {
        String cleanedName = ChatUtils.cleanChatName(summary.senderName);
        String nameKey = cleanedName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(nameKey, "toLowerCase(...)");
        String actualStyle;
        if (Intrinsics.areEqual(summary.summaryDepth, "EXHAUSTIVO")) {
            actualStyle = "DETALLADO";
        } else {
            actualStyle = summary.summaryDepth;
            if (StringsKt.isBlank(actualStyle)) {
                actualStyle = "EQUILIBRADO";
            }
        }
        
        // A contact is a group if flagged, already stored as a group, or named like one.
        boolean isGroup;
        // Only a summary that is not flagged is checked against the stored group set and the name
        // pattern. A flagged one is a group at once.
        if (!summary.isGroup) {
            String key = ChatUtils.cleanChatName(cleanedName).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
            
            Set groupsSet = prefs.getStringSet(this.groupKey, EmptySet.INSTANCE);
            Set safeGroups = groupsSet != null ? groupsSet : EmptySet.INSTANCE;
            isGroup = safeGroups.contains(key) || ChatUtils.isGroupName(cleanedName);
        } else {
            isGroup = true;
        }
        if (isGroup) {
            // Storing the group name means later summaries from this contact count as a group even
            // without the flag.
            this.addGroupContact(cleanedName);
        }
        
        LocalSummary cleanedSummary = LocalSummary.copy(summary, cleanedName, actualStyle, isGroup, false, 24317);
        
        ArrayList currentList = (ArrayList) CollectionsKt.toMutableList(this.getAllSummaries());
        // An older entry with the same id, or of the same contact with the same trimmed text, is
        // replaced by the new one.
        CollectionsKt.removeAll(currentList, (Function1<LocalSummary, Boolean>) old -> Intrinsics.areEqual(old.id, cleanedSummary.id)
                || (ChatUtils.cleanChatName(old.senderName).toLowerCase(Locale.ROOT).equals(nameKey)
                    && StringsKt.trim(old.audioScript).toString().equals(StringsKt.trim(cleanedSummary.audioScript).toString())));
        // Inserted at index 0 without sorting, so the list's order reflects the order of insertion
        // here, not createdAt. saveSummaries then caps the list at 100, dropping from the end.
        currentList.add(0, cleanedSummary);
        saveSummaries(currentList);
    }

    /**
     * Removes the contact's queued retry messages and returns them, or returns an empty list and
     * writes nothing when none were queued.
     */
    public final synchronized List popPendingRetry(String contactName) {
        String nameKey = ChatUtils.cleanChatName(contactName).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(nameKey, "toLowerCase(...)");
        
        Map loadedMap = loadMemoryMap(this.pendingRetryKey);
        Map mutableMap = MapsKt.toMutableMap(loadedMap);
        List removedMessages = (List) mutableMap.remove(nameKey);
        
        if (removedMessages == null) {
            return EmptyList.INSTANCE;
        }
        
        this.prefs.edit().putString(this.pendingRetryKey, this.gson.toJson(mutableMap)).apply();
        return removedMessages;
    }

    /**
     * Keeps the latest notification time per contact. Example: with 1000 stored, 900 is ignored
     * and 1200 replaces it. Zero or negative timestamps are rejected before anything is read.
     */
    public final synchronized void updateLastNotification(String contactName, long timestamp) {
        if (timestamp <= 0L) return;
        
        String sanitizedName = ChatUtils.cleanChatName(contactName).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(sanitizedName, "toLowerCase(...)");
        
        Map historyMap = MapsKt.toMutableMap(loadLongMap(this.lastNotifKey));
        Long lastTimestamp = (Long) historyMap.get(sanitizedName);
        
        if (timestamp > (lastTimestamp != null ? lastTimestamp.longValue() : 0L)) {
            historyMap.put(sanitizedName, Long.valueOf(timestamp));
            prefs.edit().putString(this.lastNotifKey, this.gson.toJson(historyMap)).apply();
        }
    }

    // The last notification time stored for the contact, or 0 when there is none.
    public final synchronized long getLastNotification(String contactName) {
        String sanitizedName = ChatUtils.cleanChatName(contactName).toLowerCase(Locale.ROOT);
        Long lastTimestamp = (Long) loadLongMap(this.lastNotifKey).get(sanitizedName);
        return lastTimestamp != null ? lastTimestamp.longValue() : 0L;
    }

    /**
     * Flips the contact's muted flag and returns the new state, true meaning muted. The set is
     * written every time.
     */
    public final synchronized boolean toggleMuted(String contactName) {
        Intrinsics.checkNotNullParameter(contactName, "contactName");
        String key = ChatUtils.cleanChatName(contactName).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
        
        Set currentSet = prefs.getStringSet(this.mutedKey, EmptySet.INSTANCE);
        if (currentSet == null) {
            currentSet = EmptySet.INSTANCE;
        }
        Set mutableSet = new LinkedHashSet((currentSet));
        
        boolean isNowMuted = false;
        if (mutableSet.contains(key)) {
            mutableSet.remove(key);
        } else {
            mutableSet.add(key);
            isNowMuted = true;
        }
        
        prefs.edit().putStringSet(this.mutedKey, mutableSet).apply();
        return isNowMuted;
    }

    // Groups summaries per contact, drops duplicate texts and keeps only archived or only non-archived threads.
    public static List getThreads(LocalSummaryStore store, List sourceList, boolean archived, int defaultsMask) {
        // With mask 0, sourceList and archived are used as given.
        List contactSummaries;
        List result;
        
        // Mask bit 1 ignores sourceList and reads the store. Bit 2 forces archived to false, so
        // only non-archived threads come back.
        List summaries = (defaultsMask & 1) != 0 ? store.getAllSummaries() : sourceList;
        boolean archivedOnly = (defaultsMask & 2) != 0 ? false : archived;
        
        // Locks the same monitor as the store's synchronized methods, so the sets read below
        // cannot change partway through the build.
        synchronized (store) {
            Intrinsics.checkNotNullParameter(summaries, "sourceList");
            if (summaries.isEmpty()) {
                result = EmptyList.INSTANCE;
            } else {
                // Sorted newest first, so each contact's list starts with its latest summary. When
                // two summaries have the same trimmed text, only the newer one is kept.
                List sortedList = CollectionsKt.sortedWith(summaries, (Comparator<LocalSummary>) (a, b) -> Long.compare(b.createdAt, a.createdAt));
                Map byContact = new LinkedHashMap();
                
                List shownThreads;
                
                for (Object item : sortedList) {
                    LocalSummary summary = (LocalSummary) item;
                    String cleanedName = ChatUtils.cleanChatName(summary.senderName);
                    String nameKey = cleanedName.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(nameKey, "toLowerCase(...)");
                    
                    // The map is a LinkedHashMap keyed by normalized name, so contacts keep the
                    // order in which they first appear.
                    contactSummaries = (List) byContact.get(nameKey);
                    if (contactSummaries == null) {
                        contactSummaries = new ArrayList();
                        byContact.put(nameKey, contactSummaries);
                    }
                    
                    boolean isDuplicate = false;
                    if (!contactSummaries.isEmpty()) {
                        for (Object existing : contactSummaries) {
                            String trimmedText1 = StringsKt.trim(((LocalSummary) existing).audioScript).toString();
                            String trimmedText2 = StringsKt.trim(summary.audioScript).toString();
                            if (Intrinsics.areEqual(trimmedText1, trimmedText2)) {
                                isDuplicate = true;
                                break;
                            }
                        }
                    }
                    if (isDuplicate) continue;
                    
                    // The first summary for a contact never counts as a duplicate, since its list
                    // is still empty, so every list in byContact holds at least one entry.
                    contactSummaries.add(LocalSummary.copy(summary, cleanedName, null, false, false, 32765));
                }
                
                // Each flag set is read once and then shared by all threads.
                Set pinnedSet = store.prefs.getStringSet(store.pinnedKey, EmptySet.INSTANCE);
                if (pinnedSet == null) pinnedSet = EmptySet.INSTANCE;
                
                Set archivedSet = store.prefs.getStringSet(store.archivedKey, EmptySet.INSTANCE);
                if (archivedSet == null) archivedSet = EmptySet.INSTANCE;
                
                Set mutedSet = store.prefs.getStringSet(store.mutedKey, EmptySet.INSTANCE);
                if (mutedSet == null) mutedSet = EmptySet.INSTANCE;
                
                Set groupSet = store.prefs.getStringSet(store.groupKey, EmptySet.INSTANCE);
                if (groupSet == null) groupSet = EmptySet.INSTANCE;
                
                List threads = new ArrayList();
                
                for (List summaryGroup : (Iterable<List>) byContact.values()) {
                    Intrinsics.checkNotNull(summaryGroup);
                    LocalSummary mostRecent = (LocalSummary) CollectionsKt.firstOrNull(summaryGroup);
                    
                    if (mostRecent == null) continue;
                    
                    // The flags are looked up by the lowercase sender name of the contact's newest
                    // summary.
                    String nameLowercase = mostRecent.senderName.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(nameLowercase, "toLowerCase(...)");
                    
                    // A thread is a group when the stored group set holds its name, when any of
                    // its summaries is flagged, or when its name matches ChatUtils.isGroupName.
                    boolean isGroupChat;
                    if (groupSet.contains(nameLowercase)) {
                        isGroupChat = true;
                    } else {
                        boolean hasGroup = false;
                        if (!summaryGroup.isEmpty()) {
                            for (Object check : summaryGroup) {
                                if (((LocalSummary) check).isGroup) {
                                    hasGroup = true;
                                    break;
                                }
                            }
                        }
                        if (hasGroup || ChatUtils.isGroupName(mostRecent.senderName)) {
                            isGroupChat = true;
                        } else {
                            isGroupChat = false;
                        }
                    }
                    
                    int unreadTotal;
                    if (summaryGroup.isEmpty()) {
                        unreadTotal = 0;
                    } else {
                        int unreadCount = 0;
                        for (Object unread : summaryGroup) {
                            // Counts summaries that are not read. If the count wraps past
                            // Integer.MAX_VALUE into negatives, throwCountOverflow throws.
                            if (!((LocalSummary) unread).isRead && ++unreadCount < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                        unreadTotal = unreadCount;
                    }
                    
                    threads.add(new ContactThread(mostRecent.senderName, summaryGroup, mostRecent, pinnedSet.contains(nameLowercase), archivedSet.contains(nameLowercase), mutedSet.contains(nameLowercase), isGroupChat, unreadTotal));
                }
                
                // Every thread goes to exactly one of the two lists, depending on its archived
                // flag.
                if (archivedOnly) {
                    ArrayList filteredList = new ArrayList();
                    for (Object contact : threads) {
                        ContactThread c = (ContactThread) contact;
                        if (c.isArchived) {
                            filteredList.add(contact);
                        }
                    }
                    shownThreads = filteredList;
                } else {
                    ArrayList normalList = new ArrayList();
                    for (Object contact : threads) {
                        ContactThread c = (ContactThread) contact;
                        if (!c.isArchived) {
                            normalList.add(contact);
                        }
                    }
                    shownThreads = normalList;
                }
                
                // Pinned threads first, then the newest latest summary first.
                Comparator<ContactThread> primaryComparator = (a, b) -> Boolean.compare(b.isPinned, a.isPinned);
                
                // Example: pinned A from t=5 and unpinned B from t=9 sort as A, B. Two unpinned
                // threads from t=9 and t=5 sort with t=9 first.
                result = CollectionsKt.sortedWith(shownThreads, primaryComparator.thenComparing((a, b) -> Long.compare(b.latestSummary.createdAt, a.latestSummary.createdAt)));
            }
        }
        return result;
    }

    // Records a processed message hash; hashes older than 48 hours expire and at most 600 are kept.
    public static void markProcessedHash(LocalSummaryStore store, String hashId) {
        // Used as the timestamp of the new hash; the expiry sweep below takes its own clock
        // reading.
        long currTime = System.currentTimeMillis();
        synchronized (store) {
            Map storedHashes = store.loadLongMap(store.processedHashesKey);
            Map activeHashes = MapsKt.toMutableMap(storedHashes);
            
            long currentMs = System.currentTimeMillis();
            Set entries = activeHashes.entrySet();
            Intrinsics.checkNotNullParameter(entries, "<this>");
            Iterator iterator = entries.iterator();
            
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Intrinsics.checkNotNullParameter(entry, "it");
                // Example: an entry stamped 172800001 ms before now is removed; one stamped
                // exactly 48 hours earlier stays.
                if (currentMs - ((Number) entry.getValue()).longValue() > 172800000L) {
                    iterator.remove();
                }
            }
            
            // Added after the sweep. A hash seen again gets a fresh time, so its 48-hour window
            // starts over.
            activeHashes.put(hashId, Long.valueOf(currTime));
            
            // Sorted oldest first, and only the excess is removed. Example: 603 entries drop the 3
            // oldest. The new hash carries the newest time, so it stays unless it ties with older
            // ones.
            if (activeHashes.size() > 600) {
                List allEntries = CollectionsKt.sortedWith(activeHashes.entrySet(), (Comparator<Map.Entry>) (a, b) -> Long.compare(((Number) a.getValue()).longValue(), ((Number) b.getValue()).longValue()));
                
                List oldestEntries = CollectionsKt.take(allEntries, activeHashes.size() - 600);
                ArrayList keys = new ArrayList((CollectionsKt.collectionSizeOrDefault(oldestEntries, 10)));
                Iterator keyIterator = oldestEntries.iterator();
                while (keyIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) keyIterator.next();
                    String k = (String) entry.getKey();
                    keys.add(k);
                }
                Iterator keysIter = keys.iterator();
                while (keysIter.hasNext()) {
                    String key = (String) keysIter.next();
                    activeHashes.remove(key);
                }
            }
            store.prefs.edit().putString(store.processedHashesKey, store.gson.toJson(activeHashes)).apply();
        }
    }
    
    // True when markProcessedHash recorded the hash less than 48 hours ago.
    public final synchronized boolean isProcessedHash(String hashId) {
        // Missing hashes, and hashes older than the 48-hour window, both give false.
        Long seenAt = (Long) loadLongMap(this.processedHashesKey).get(hashId);
        return seenAt != null && System.currentTimeMillis() - seenAt.longValue() <= 172800000L;
    }

    /**
     * Returns the last maxMessages stored messages for the contact, or an empty list when the
     * contact has no memory.
     */
    public final synchronized List getChatMemory(int maxMessages, String contactOrGroup) {
        Intrinsics.checkNotNullParameter(contactOrGroup, "contactOrGroup");
        String key = ChatUtils.cleanChatName(contactOrGroup).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
        
        Map fullMemory = loadMemoryMap(this.chatMemoryKey);
        List messages = (List) fullMemory.get(key);
        if (messages == null) messages = EmptyList.INSTANCE;
        
        List resultList = messages;
        // Example: with 30 stored messages and maxMessages 10, messages 21 to 30 come back. Zero
        // gives an empty list; a negative value makes takeLast throw.
        if (messages.size() > maxMessages) {
            resultList = CollectionsKt.takeLast(messages, maxMessages);
        }
        return resultList;
    }
    
    // Appends new messages and the summary to a contact's memory, keeping the last 50 messages and at most 40 contacts.
    public final synchronized void appendChatMemory(String contactName, String summaryText, List messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        String cleanName = ChatUtils.cleanChatName(contactName);
        String memoryKey = cleanName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(memoryKey, "toLowerCase(...)");
        
        Map fullMemoryMap = loadMemoryMap(this.chatMemoryKey);
        Map fullStorageMap = MapsKt.toMutableMap(fullMemoryMap);
        
        List existingChats = (List) fullStorageMap.get(memoryKey);
        if (existingChats == null) existingChats = EmptyList.INSTANCE;
        
        List mutatingHistory = CollectionsKt.toMutableList(existingChats);
        
        // A message counts as a duplicate when both sender and text match an entry already in the
        // history, including one added earlier in this same loop.
        List processedLogs = ChatUtils.mergeMessages(messages);
        for (Object msg : processedLogs) {
            boolean isDuplicate = false;
            ChatMessage newMsg = (ChatMessage) msg;
            if (!mutatingHistory.isEmpty()) {
                for (Object existingMsg : mutatingHistory) {
                    if (Intrinsics.areEqual(((ChatMessage) existingMsg).getSender(), newMsg.getSender()) && Intrinsics.areEqual(((ChatMessage) existingMsg).getText(), newMsg.getText())) {
                        isDuplicate = true;
                        break;
                    }
                }
            }
            if (!isDuplicate) {
                mutatingHistory.add(newMsg);
            }
        }
        
        boolean summaryAlreadyLogged = false;
        
        // Null or blank summaries are ignored. Otherwise the summary is added as a message only
        // when no stored message already has exactly that text.
        if (summaryText != null && !StringsKt.isBlank(summaryText)) {
            ChatMessage summaryMsgObj = new ChatMessage("Resumen EvvaRio (" + cleanName + ")", summaryText, null);
            if (!mutatingHistory.isEmpty()) {
                for (Object checkMsg : mutatingHistory) {
                    if (Intrinsics.areEqual(((ChatMessage) checkMsg).getText(), summaryText)) {
                        summaryAlreadyLogged = true;
                        break;
                    }
                }
            }
            if (!summaryAlreadyLogged) {
                mutatingHistory.add(summaryMsgObj); 
            }
        }
        
        List finalArrayList = mutatingHistory;
        // Example: 48 stored plus 5 new is 53, so the 3 oldest are dropped and 50 remain.
        if (mutatingHistory.size() > 50) {
            finalArrayList = CollectionsKt.takeLast(mutatingHistory, 50);
        }
        
        // Taken out and put back, so the contact just updated moves to the end and the eviction
        // below drops the least recently updated contact, never this one.
        fullStorageMap.remove(memoryKey);
        fullStorageMap.put(memoryKey, finalArrayList);
        // At most one contact is removed per call: the first key, which is the least recently
        // updated one.
        if (fullStorageMap.size() > 40) {
            Iterator keyIterator = fullStorageMap.keySet().iterator();
            String firstKey = null;
            if (keyIterator.hasNext()) {
                firstKey = (String) keyIterator.next();
            }
            if (firstKey != null) {
                fullStorageMap.remove(firstKey);
            }
        }
        
        prefs.edit().putString(this.chatMemoryKey, this.gson.toJson(fullStorageMap)).apply();
    }
}
