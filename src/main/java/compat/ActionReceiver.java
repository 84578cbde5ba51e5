/*
 * Routes a broadcast to one of three handlers chosen by kind. Kind 0 forwards any broadcast to
 * ModeMonitor.onChange, which makes the delegate reapply day/night. Kind 1 reacts only to the scan
 * action, replaying the listener service's active notifications from the two checked package names
 * through its onNotificationPosted. Any other kind updates MainActivity's driving-mode banner,
 * play button, voice-reply prompt, typing indicator and summary list according to the action.
 * Unmatched or null actions reset the indicator, then call updateSetupStatus and startSyncTask.
 */
package compat;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.evvario.android.R;
import app.evvario.android.service.EvvaRioNotificationListenerService;
import app.evvario.android.ui.MainActivity;

import androidx.appcompat.app.ModeMonitor;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import app.ui.layout.ScreenLayout;
import app.session.SessionPreferences;
import app.summary.LocalSummaryStore;
import listeners.DelayedVoiceReplyTask;
import listeners.TypingIndicatorTask;

import java.util.ArrayList;

/**
 * One receiver class serves three jobs. The type of target must match kind, or onReceive fails
 * with a ClassCastException: appcompat's ModeMonitor for 0, the listener service for 1, MainActivity
 * otherwise.
 */
public final class ActionReceiver extends BroadcastReceiver {

    // 0 refreshes a state source, 1 scans notifications, any other value drives MainActivity
    public final int kind;
    /**
     * onReceive casts this to the type that kind selects, and it is never null-checked. A null
     * target throws as soon as its handler dereferences it.
     */
    public final Object target;

    public ActionReceiver(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches none of the action strings. Kind 0
        // ignores the action, kind 1 does nothing, and the MainActivity handler falls into its
        // final reset branch.
        String action = intent != null ? intent.getAction() : null;
        switch (this.kind) {
            // Every broadcast that reaches this receiver triggers onChange; which ones arrive
            // depends on the filter used when the receiver is registered.
            case 0:
                ((ModeMonitor) this.target).onChange();
                return;
            case 1:
                if (Intrinsics.areEqual(action, "app.evvario.android.ACTION_SCAN_ACTIVE_NOTIFICATIONS")) {
                    EvvaRioNotificationListenerService evvaRioNotificationListenerService = (EvvaRioNotificationListenerService) this.target;
                    evvaRioNotificationListenerService.getClass();
                    // Any exception while reading or replaying notifications is swallowed. One
                    // failing notification also ends the loop, so the rest of the scan is skipped.
                    try {
                        StatusBarNotification[] activeNotifications = evvaRioNotificationListenerService.getActiveNotifications();
                        if (activeNotifications != null) {
                            for (StatusBarNotification statusBarNotification : activeNotifications) {
                                if (Intrinsics.areEqual(statusBarNotification.getPackageName(), "com.whatsapp") || Intrinsics.areEqual(statusBarNotification.getPackageName(), "com.whatsapp.w4b")) {
                                    // Each matching notification is handed over as if it had just
                                    // been posted; notifications from other packages are skipped.
                                    evvaRioNotificationListenerService.onNotificationPosted(statusBarNotification);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            default:
                // The cast runs for every action, so a target that is not a MainActivity fails
                // even for actions nothing handles.
                MainActivity mainActivity = (MainActivity) this.target;
                if (Intrinsics.areEqual(action, "app.evvario.android.ACTION_DRIVING_MODE_CHANGED")) {
                    mainActivity.updateDrivingModeBanner();
                } else if (Intrinsics.areEqual(action, "app.evvario.android.ACTION_PLAYBACK_FINISHED")) {
                    // Clearing playing and restoring the play icon come first, so they happen even
                    // when the reply prompt below is skipped.
                    mainActivity.playing = false;
                    ScreenLayout binding = mainActivity.binding;
                    if (binding == null) {
                        // Null guard on the binding: a null field throws
                        // UninitializedPropertyAccessException naming the property, so the throw
                        // null after it is never reached. The same pattern guards sessionPrefs and
                        // localStore below.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.playButton.setImageResource(R.drawable.ic_play_pill);
                    // The intent is non-null here because its action matched. Missing extras read
                    // as false and null, and a false promptVoiceReply skips the prompt.
                    boolean promptVoiceReply = intent.getBooleanExtra("extra_prompt_voice_reply", false);
                    String contactName = intent.getStringExtra("extra_contact_name");
                    String presetReply = intent.getStringExtra("extra_preset_reply");
                    // The prompt is shown only in the foreground. With the wake-word flag on, the
                    // driving checks are skipped. With it off, driving mode (default off) and
                    // driving voice reply (default on) must both be set, otherwise the method
                    // returns.
                    if (promptVoiceReply && mainActivity.inForeground) {
                        SessionPreferences wakeWordPrefs = mainActivity.sessionPrefs;
                        if (wakeWordPrefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                            throw null;
                        }
                        if (!wakeWordPrefs.securePrefs.getBoolean("evvario_wake_word_v2", false)) {
                            SessionPreferences drivingPrefs = mainActivity.sessionPrefs;
                            if (drivingPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            if (!drivingPrefs.securePrefs.getBoolean("evvario_driving_mode_active", false)) {
                                return;
                            }
                            SessionPreferences voiceReplyPrefs = mainActivity.sessionPrefs;
                            if (voiceReplyPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            if (!voiceReplyPrefs.securePrefs.getBoolean("evvario_driving_voice_reply", true)) {
                                return;
                            }
                        }
                        // A null or blank contact name skips the prompt.
                        if (contactName != null && !StringsKt.isBlank(contactName)) {
                            // The prompt is skipped while activeChats is positive. replyContact
                            // and pendingReply are stored before the delayed task is launched with
                            // the same values, and pendingReply may be null.
                            if (EvvaRioNotificationListenerService.activeChats <= 0) {
                                mainActivity.replyContact = contactName;
                                mainActivity.pendingReply = presetReply;
                                BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedVoiceReplyTask(mainActivity, contactName, presetReply, null));
                            }
                        }
                    }
                } else if (Intrinsics.areEqual(action, "app.evvario.android.ACTION_BUFFERING_STATUS")) {
                    String bufferContact = intent.getStringExtra("extra_buffer_contact");
                    if (bufferContact == null) {
                        bufferContact = "WhatsApp";
                    }
                    // A missing contact falls back to the default label and a missing count to 1,
                    // so a broadcast with no extras still shows the indicator. Only an explicit
                    // count of 0 or less hides it.
                    int bufferCount = intent.getIntExtra("extra_buffer_count", 1);
                    if (bufferCount > 0) {
                        mainActivity.typingContact = bufferContact;
                        mainActivity.typingMessageCount = bufferCount;
                        ScreenLayout indicatorBinding = mainActivity.binding;
                        if (indicatorBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        indicatorBinding.typingIndicator.setVisibility(View.VISIBLE);
                        ScreenLayout textBinding = mainActivity.binding;
                        if (textBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The text embeds the contact and the count; for example, a count of 3
                        // ends with "(3 msj en búfer)...".
                        textBinding.typingText.setText(bufferContact + " escribiendo en WhatsApp (" + bufferCount + " msj en búfer)...");
                        // Animators are created only while the list is empty. Repeated buffering
                        // broadcasts therefore don't start new animations on dots that are already
                        // bouncing.
                        if (mainActivity.animators.isEmpty()) {
                            // An upward lift of 3.5 dp converted to pixels; at density 2.0 it is
                            // -7 px.
                            float offset = (mainActivity.getResources().getDisplayMetrics().density * -3.5f);
                            ScreenLayout dotsBinding = mainActivity.binding;
                            if (dotsBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Bounce the three typing dots with a staggered start
                            Iterable dots = CollectionsKt.listOf(new View[]{dotsBinding.typingDot1, dotsBinding.typingDot2, dotsBinding.typingDot3});
                            // The list holds three views, so the capacity is 3.
                            ArrayList<ObjectAnimator> startedAnimators = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dots, 10));
                            int index = 0;
                            for (Object dot : dots) {
                                int nextIndex = index + 1;
                                // index runs from 0 to 2 here, so this guard cannot trigger.
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                ObjectAnimator animator = ObjectAnimator.ofFloat(dot, "translationY", 0.0f, offset, 0.0f);
                                animator.setDuration(560L);
                                // The start delays are 0, 150 and 300 ms. Each bounce lasts 560
                                // ms, and an INFINITE repeat count repeats it indefinitely.
                                animator.setStartDelay(index * 150L);
                                animator.setRepeatCount(ObjectAnimator.INFINITE);
                                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                                animator.start();
                                startedAnimators.add(animator);
                                index = nextIndex;
                            }
                            // Storing the started animators makes the list non-empty, which the
                            // emptiness check above relies on.
                            mainActivity.animators = startedAnimators;
                        }
                        Job job = mainActivity.typingIndicatorJob;
                        // At most one typing-indicator job runs at a time. A new one is launched
                        // only when none exists or the previous one is no longer active.
                        if (job == null || !job.isActive()) {
                            mainActivity.typingIndicatorJob = BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TypingIndicatorTask(mainActivity, null));
                        }
                        LocalSummaryStore localSummaryStore = mainActivity.localStore;
                        if (localSummaryStore != null) {
                            // Reloads every summary from the store into the list, so the display
                            // reflects the new buffering state.
                            mainActivity.refreshList(localSummaryStore.getAllSummaries());
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("localStore");
                            throw null;
                        }
                    } else {
                        // A count of 0 or less clears the typing state, stops the animations
                        // through clearAnimations and hides the indicator, then refreshes the
                        // list.
                        mainActivity.typingContact = null;
                        mainActivity.typingMessageCount = 0;
                        mainActivity.clearAnimations();
                        ScreenLayout hiddenBinding = mainActivity.binding;
                        if (hiddenBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        hiddenBinding.typingIndicator.setVisibility(View.GONE);
                        LocalSummaryStore localSummaryStore = mainActivity.localStore;
                        if (localSummaryStore != null) {
                            mainActivity.refreshList(localSummaryStore.getAllSummaries());
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("localStore");
                            throw null;
                        }
                    }
                } else {
                    // Covers any other action, including null. Unlike the buffering branches, this
                    // one does not refresh the list; it calls updateSetupStatus and startSyncTask
                    // instead.
                    mainActivity.typingContact = null;
                    mainActivity.typingMessageCount = 0;
                    mainActivity.clearAnimations();
                    ScreenLayout resetBinding = mainActivity.binding;
                    if (resetBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    resetBinding.typingIndicator.setVisibility(View.GONE);
                    mainActivity.updateSetupStatus();
                    mainActivity.startSyncTask();
                }
                return;
        }
    }
}
