/*
 * Handles clicks for many of the main screen's controls. Each instance is fixed to one action code
 * and acts only on the MainActivity it was given. Most codes forward straight to one activity
 * method. The longer branches read and write the activity's contacts, selectedIds and
 * currentContact, persist changes through localStore or sessionPrefs, and end by refreshing the
 * list or clearing the selection. Selection state lives in the activity, so these branches and
 * ThreadLongClickListener all change the same set.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import app.evvario.android.ui.MainActivity;
import app.chat.ChatUtils;
import app.session.SessionPreferences;
import app.speech.TextSpeaker;
import app.summary.ContactThread;
import app.summary.LocalSummaryStore;
import app.ui.layout.ScreenLayout;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One listener class serves many buttons. The code picks the action. Any code not listed below, such as
 * 14, opens this app's page in the system settings.
 */
public final class MainActivityButtonListener implements View.OnClickListener {
    /**
     * Set once at construction, so a given instance always runs the same branch of onClick.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityButtonListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Codes 0, 1 and 2 differ only in the filter name passed to setStatusFilter.
                mainActivity.setStatusFilter("READ");
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.setStatusFilter("GROUPS");
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.setStatusFilter("ARCHIVED");
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Codes 3 and 10 do the same thing: both open the folder picker.
                mainActivity.openFolderPicker();
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.clearSelection();
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Collects every loaded contact's name in list order. The list is presized from
                // contacts, with 10 as the fallback size when that count is not known.
                Iterable list = mainActivity.contacts;
                ArrayList loadedNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    loadedNames.add(((ContactThread) it.next()).contactName);
                }
                // With no contacts loaded, the button does nothing. Otherwise it toggles. If every
                // loaded name is already selected, the selection is cleared. If not, the selection
                // is replaced by exactly these names. Example: contacts A and B with {A} selected
                // becomes {A, B}, and a second press clears it. Extra selected names that are not
                // loaded do not stop the clear, because only containsAll is tested.
                if (!loadedNames.isEmpty()) {
                    if (mainActivity.selectedIds.containsAll(loadedNames)) {
                        mainActivity.clearSelection();
                    } else {
                        AbstractCollection set = mainActivity.selectedIds;
                        // Clearing first drops any selected names that are not among the loaded
                        // contacts before the loaded names are added.
                        set.clear();
                        set.addAll(loadedNames);
                        // firstOrNull cannot give null here, because the contacts list was
                        // non-empty for loadedNames to be non-empty.
                        mainActivity.currentContact = (ContactThread) CollectionsKt.firstOrNull(mainActivity.contacts);
                        mainActivity.updateSelectionTitle();
                        LocalSummaryStore localSummaryStore = mainActivity.localStore;
                        // An unassigned localStore throws UninitializedPropertyAccessException
                        // here rather than failing later. The binding and sessionPrefs checks below
                        // work the same way.
                        if (localSummaryStore == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("localStore");
                            throw null;
                        }
                        // The list is redrawn from every summary in localStore, not just from the
                        // loaded contacts.
                        mainActivity.refreshList(localSummaryStore.getAllSummaries());
                    }
                }
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Targets are a snapshot of the selected names. With nothing selected,
                // currentContact's name is used alone. With neither, the list is empty and the
                // branch does nothing, not even a toast.
                List targets = CollectionsKt.toList(mainActivity.selectedIds);
                if (targets.isEmpty()) {
                    ContactThread currentRow = mainActivity.currentContact;
                    String contactName = currentRow != null ? currentRow.contactName : null;
                    targets = contactName != null ? CollectionsKt.listOf(contactName) : EmptyList.INSTANCE;
                }
                if (!targets.isEmpty()) {
                    Iterator iterator = targets.iterator();
                    boolean nowPinned = false;
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        LocalSummaryStore localSummaryStore = mainActivity.localStore;
                        if (localSummaryStore == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("localStore");
                            throw null;
                        }
                        // The store's monitor is held for each name's read, change and write of
                        // the pinned set. Other code that also locks the store therefore cannot
                        // interleave with one toggle.
                        synchronized (localSummaryStore) {
                            Intrinsics.checkNotNullParameter(name, "contactName");
                            // Pins are keyed by the cleaned chat name lowered with Locale.ROOT.
                            // Names that differ only in letter case map to one entry, and the
                            // result does not depend on the device language.
                            String lowerCase = ChatUtils.cleanChatName(name).toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            Set emptySet = EmptySet.INSTANCE;
                            Set<String> stringSet = localSummaryStore.prefs.getStringSet(localSummaryStore.pinnedKey, emptySet);
                            // The set returned by getStringSet is copied before editing, because
                            // SharedPreferences does not allow that instance to be changed in
                            // place. A null result is treated as empty.
                            LinkedHashSet linkedHashSet = new LinkedHashSet(stringSet != null ? stringSet : emptySet);
                            // Toggle the pinned state of the chat
                            if (linkedHashSet.contains(lowerCase)) {
                                linkedHashSet.remove(lowerCase);
                                // Each chat is toggled on its own. nowPinned keeps only the last chat's
                                // new state and is used just for the single-chat message.
                                nowPinned = false;
                            } else {
                                linkedHashSet.add(lowerCase);
                                nowPinned = true;
                            }
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background. Because of that, the next name's read in this
                            // loop already sees this change.
                            localSummaryStore.prefs.edit().putStringSet(localSummaryStore.pinnedKey, linkedHashSet).apply();
                        }
                    }
                    // For three targets the toast reads '3 chats actualizados'. With a single
                    // target, that text is replaced by a message naming the chat and saying
                    // whether it is now pinned or unpinned.
                    int size = targets.size();
                    String message = size + " chats actualizados";
                    if (targets.size() == 1) {
                        String chatName = (String) CollectionsKt.first(targets);
                        message = nowPinned ? "Chat de " + chatName + " fijado arriba" : "Chat de " + chatName + " desfijado";
                    }
                    Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
                    // Pinning ends selection mode. The selection is cleared before loadLocalItems
                    // reloads the rows.
                    mainActivity.clearSelection();
                    mainActivity.loadLocalItems();
                }
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showDemoNotification();
                mainActivity.playAlertAndToast();
                return;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showActiveState();
                return;
            }
            case 9: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ScreenLayout binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The preview voice is the String tag of the checked button. With nothing checked
                // the id is -1, for which findViewById returns null. In that case, or when the tag
                // is not a String, the saved preferred voice is used, and STUDIO_ELENA_AR if none
                // is saved.
                int checkedRadioButtonId = binding.voiceRadioGroup.getCheckedRadioButtonId();
                ScreenLayout binding2 = mainActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RadioButton radioButton = (RadioButton) binding2.voiceRadioGroup.findViewById(checkedRadioButtonId);
                Object tag = radioButton != null ? radioButton.getTag() : null;
                String voiceId = tag instanceof String ? (String) tag : null;
                if (voiceId == null) {
                    SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                    if (sessionPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    String preferredVoice = sessionPreferences.getPreferredVoice();
                    if (preferredVoice == null) {
                        preferredVoice = "STUDIO_ELENA_AR";
                    }
                    voiceId = preferredVoice;
                }
                // Without a textSpeaker, the preview neither selects a voice nor speaks, and
                // shows no message.
                TextSpeaker textSpeaker = mainActivity.textSpeaker;
                if (textSpeaker != null) {
                    textSpeaker.selectVoice(voiceId);
                }
                TextSpeaker textSpeaker2 = mainActivity.textSpeaker;
                if (textSpeaker2 != null) {
                    TextSpeaker.speakSummary(textSpeaker2, "Hola, soy EvvaRio. Te leo y resumo tus audios de WhatsApp con claridad.");
                    return;
                }
                return;
            }
            case 10: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openFolderPicker();
                return;
            }
            case 11: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showSupportTicketDialog();
                return;
            }
            case 12: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Consent is saved before the panel is hidden.
                sessionPreferences.setDataDisclosureAccepted(true);
                ScreenLayout binding3 = mainActivity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding3.dataDisclosure.setVisibility(View.GONE);
                // The second panel is shown only when the install-source check
                // returns true. Notification settings open in both cases.
                if (mainActivity.isInstalledOutsidePlayStore()) {
                    ScreenLayout binding4 = mainActivity.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.sideloadNotice.setVisibility(View.VISIBLE);
                }
                mainActivity.openNotificationSettings();
                return;
            }
            case 13: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Code 13 opens the privacy page in whichever app handles a web VIEW intent.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://evvario-app.pages.dev/privacidad")));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                try {
                    // First tries this package's app-details screen. If starting it throws, for
                    // example when no activity handles that action, the general settings screen
                    // opens instead.
                    mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + mainActivity.getPackageName())));
                    return;
                } catch (Exception unused) {
                    mainActivity.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
            }
        }
    }
}
