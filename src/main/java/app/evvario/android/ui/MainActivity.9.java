package app.evvario.android.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;

import listeners.AvatarBitmaps;
import app.evvario.android.R;
import app.session.SessionPreferences;
import app.summary.LocalSummaryStore;
import app.ui.layout.ScreenLayout;
import compat.i_2;

import i2.k_2;
import java.util.ArrayList;
import java.util.List;

import z2.n;

public final class MainActivity extends i_2 {
    public ScreenLayout binding;
    public SessionPreferences keystore;
    public LocalSummaryStore localStore;
    public boolean busy;
    public String chatId;
    public String chatName;
    public String summary;
    public String commitment;
    public String commitmentDate;
    public String currentFilter;
    public List<String> attachments;

    /**
     * Binds one commitment to the screen. The id, name, summary, action title and action subtitle
     * are stored before any view is touched, so if binding or keystore is null the fields still
     * change before the IllegalStateException. The date parameter is only displayed. The stored
     * commitmentDate comes from actionSub.
     */
    public final void bindCommitment(String chatId, String chatName, String date, String preview, String summary, String actionTitle, String actionSub, String fullSummary, List<String> suggestedReplies, String transcriptionText, String attachmentInfo) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.summary = summary;
        this.commitment = actionTitle;
        this.commitmentDate = actionSub;
        // The text cleaned from fullSummary is combined with suggestedReplies. "💬" and "'" are
        // stripped from fullSummary here and from every combined entry again below, so entries
        // from both sources are cleaned the same way.
        List<String> mergedReplies = i2.i_2.O(app.auth.remote.O_2.m(z2.f.E0(n.e0(n.e0(fullSummary, "💬", ""), "'", "")).toString()), suggestedReplies);
        List<String> cleanedReplies = new ArrayList<>(k_2.A(mergedReplies));
        for (String replyItem : mergedReplies) {
            cleanedReplies.add(z2.f.E0(n.e0(n.e0(replyItem, "💬", ""), "'", "")).toString());
        }
        List<String> nonBlankReplies = new ArrayList<>();
        for (String item : cleanedReplies) {
            // Entries that pass n.c0 are dropped. The same test decides the preview fallback and
            // whether the transcript is used.
            if (!n.c0(item)) {
                nonBlankReplies.add(item);
            }
        }
        // This field holds the filtered reply strings that fill the three reply buttons.
        this.attachments = i2.i_2.D(nonBlankReplies);
        ScreenLayout screenLayout = this.binding;
        if (screenLayout == null) {
            throw new IllegalStateException("binding");
        }
        screenLayout.textView131.setText(chatName);
        ScreenLayout screenLayout2 = this.binding;
        if (screenLayout2 == null) {
            throw new IllegalStateException("binding");
        }
        screenLayout2.textView132.setText(date);
        ScreenLayout screenLayout3 = this.binding;
        if (screenLayout3 == null) {
            throw new IllegalStateException("binding");
        }
        screenLayout3.textView145.setVisibility(8);
        ScreenLayout screenLayout4 = this.binding;
        if (screenLayout4 == null) {
            throw new IllegalStateException("binding");
        }
        // Visible only for the chat id "demo_asado". Calling equals on the literal keeps a null
        // chatId from throwing. 0 and 8 are View.VISIBLE and View.GONE.
        screenLayout4.linearLayout104.setVisibility("demo_asado".equals(chatId) ? 0 : 8);
        ScreenLayout screenLayout5 = this.binding;
        if (screenLayout5 == null) {
            throw new IllegalStateException("binding");
        }
        screenLayout5.linearLayout111.setVisibility(8);
        String str = "binding";
        // When preview fails the n.c0 test, the trimmed summary is shown instead.
        if (!n.c0(preview)) {
            preview = z2.f.E0(preview).toString();
        } else {
            preview = z2.f.E0(summary).toString();
        }
        ScreenLayout summaryLayout = this.binding;
        if (summaryLayout == null) {
            throw new IllegalStateException(str);
        }
        // The transcript is appended under its own header only when it is non-null, passes n.c0,
        // and the z2.f.i0 check of preview against the trimmed transcript is false.
        if (transcriptionText != null && !n.c0(transcriptionText) && !z2.f.i0(preview, z2.f.E0(transcriptionText).toString(), false)) {
            preview = preview + "\n\n🎤 Transcripción literal:\n\"" + z2.f.E0(transcriptionText).toString() + "\"";
        }
        summaryLayout.textView133.setText(preview);
        SessionPreferences sessionPreferences = this.keystore;
        if (sessionPreferences == null) {
            throw new IllegalStateException("keystore");
        }
        // Reply buttons appear only when the "evvario_suggested_replies_v2" preference is set
        // (default false) and at least one reply is left. At most three replies are shown and
        // later entries are ignored. With two replies, buttons 39 and 40 and secondRow are visible
        // and button 41 is gone. With one reply, secondRow is hidden.
        if (sessionPreferences.securePrefs.getBoolean("evvario_suggested_replies_v2", false) && !this.attachments.isEmpty()) {
            ScreenLayout screenLayout6 = this.binding;
            if (screenLayout6 == null) {
                throw new IllegalStateException(str);
            }
            screenLayout6.materialButton39.setVisibility(0);
            ScreenLayout screenLayout7 = this.binding;
            if (screenLayout7 == null) {
                throw new IllegalStateException(str);
            }
            screenLayout7.materialButton39.setText((CharSequence)this.attachments.get(0));
            if (this.attachments.size() > 1) {
                ScreenLayout screenLayout8 = this.binding;
                if (screenLayout8 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout8.linearLayout54.setVisibility(0);
                ScreenLayout screenLayout9 = this.binding;
                if (screenLayout9 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout9.materialButton40.setVisibility(0);
                ScreenLayout screenLayout10 = this.binding;
                if (screenLayout10 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout10.materialButton40.setText((CharSequence)this.attachments.get(1));
                if (this.attachments.size() > 2) {
                    ScreenLayout screenLayout11 = this.binding;
                    if (screenLayout11 == null) {
                        throw new IllegalStateException(str);
                    }
                    screenLayout11.materialButton41.setVisibility(0);
                    ScreenLayout screenLayout12 = this.binding;
                    if (screenLayout12 == null) {
                        throw new IllegalStateException(str);
                    }
                    screenLayout12.materialButton41.setText((CharSequence)this.attachments.get(2));
                } else {
                    ScreenLayout screenLayout13 = this.binding;
                    if (screenLayout13 == null) {
                        throw new IllegalStateException(str);
                    }
                    screenLayout13.materialButton41.setVisibility(8);
                }
            } else {
                ScreenLayout screenLayout14 = this.binding;
                if (screenLayout14 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout14.linearLayout54.setVisibility(8);
            }
        } else {
            ScreenLayout screenLayout15 = this.binding;
            if (screenLayout15 == null) {
                throw new IllegalStateException(str);
            }
            screenLayout15.materialButton39.setVisibility(8);
            ScreenLayout screenLayout16 = this.binding;
            if (screenLayout16 == null) {
                throw new IllegalStateException(str);
            }
            screenLayout16.linearLayout54.setVisibility(8);
        }
        ScreenLayout screenLayout17 = this.binding;
        if (screenLayout17 == null) {
            throw new IllegalStateException(str);
        }
        // The title is prefixed with "Agendar: " unless it fails n.c0 or n.g0 matches "Compromiso
        // con ". In that case the generic calendar label with the chat name is used.
        String buttonText = !n.c0(actionTitle) && !n.g0(actionTitle, "Compromiso con ", false) ? "Agendar: " + actionTitle : "Agendar en Google Calendar (" + chatName + ")";
        screenLayout17.materialButton18.setText(buttonText);
        ScreenLayout avatarLayout = this.binding;
        if (avatarLayout == null) {
            throw new IllegalStateException(str);
        }
        avatarLayout.imageView99.setImageBitmap(AvatarBitmaps.loadAvatar(this, chatName));
        LocalSummaryStore localSummaryStore = this.localStore;
        if (localSummaryStore == null) {
            throw new IllegalStateException("localStore");
        }
        // Mute state is looked up by chat name, not by chatId.
        updateRecordingIndicator(localSummaryStore.isMuted(chatName));
        // The attachment row is hidden when attachmentInfo is null or fails n.c0.
        if (attachmentInfo == null || n.c0(attachmentInfo)) {
            ScreenLayout screenLayout18 = this.binding;
            if (screenLayout18 == null) {
                throw new IllegalStateException(str);
            }
            screenLayout18.linearLayout105.setVisibility(8);
        } else {
            ScreenLayout screenLayout19 = this.binding;
            if (screenLayout19 == null) {
                throw new IllegalStateException(str);
            }
            screenLayout19.linearLayout105.setVisibility(0);
            ScreenLayout screenLayout20 = this.binding;
            if (screenLayout20 == null) {
                throw new IllegalStateException(str);
            }
            screenLayout20.textView158.setText(attachmentInfo);
            // Video is checked first, so text that matches both a video test and an image test
            // gets the video styling. "Video" is tested with the flag true, "🎥" with false.
            if (z2.f.i0(attachmentInfo, "Video", true) || z2.f.i0(attachmentInfo, "🎥", false)) {
                ScreenLayout screenLayout21 = this.binding;
                if (screenLayout21 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout21.linearLayout105.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EFF6FF")));
                ScreenLayout screenLayout22 = this.binding;
                if (screenLayout22 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout22.textView158.setTextColor(Color.parseColor("#1D4ED8"));
                ScreenLayout screenLayout23 = this.binding;
                if (screenLayout23 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout23.imageView100.setImageTintList(ColorStateList.valueOf(Color.parseColor("#2563EB")));
                ScreenLayout screenLayout24 = this.binding;
                if (screenLayout24 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout24.imageView100.setImageResource(R.drawable.ic_ms_video);
            } else if (z2.f.i0(attachmentInfo, "Imagen", true) || z2.f.i0(attachmentInfo, "Foto", true) || z2.f.i0(attachmentInfo, "Comprobante", true)) {
                ScreenLayout screenLayout25 = this.binding;
                if (screenLayout25 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout25.linearLayout105.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F0FDF4")));
                ScreenLayout screenLayout26 = this.binding;
                if (screenLayout26 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout26.textView158.setTextColor(Color.parseColor("#166534"));
                ScreenLayout screenLayout27 = this.binding;
                if (screenLayout27 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout27.imageView100.setImageTintList(ColorStateList.valueOf(Color.parseColor("#16A34A")));
                ScreenLayout screenLayout28 = this.binding;
                if (screenLayout28 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout28.imageView100.setImageResource(R.drawable.ic_ms_image);
            } else {
                ScreenLayout screenLayout29 = this.binding;
                if (screenLayout29 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout29.linearLayout105.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F0FDF4")));
                ScreenLayout screenLayout30 = this.binding;
                if (screenLayout30 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout30.textView158.setTextColor(Color.parseColor("#166534"));
                ScreenLayout screenLayout31 = this.binding;
                if (screenLayout31 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout31.imageView100.setImageTintList(ColorStateList.valueOf(Color.parseColor("#16A34A")));
                ScreenLayout screenLayout32 = this.binding;
                if (screenLayout32 == null) {
                    throw new IllegalStateException(str);
                }
                screenLayout32.imageView100.setImageResource(R.drawable.ic_ms_upload_file);
            }
        }
        ScreenLayout screenLayout33 = this.binding;
        if (screenLayout33 == null) {
            throw new IllegalStateException(str);
        }
        // The mic icon is reset on every bind.
        screenLayout33.imageView62.setImageResource(R.drawable.ic_ms_mic);
        // busy is cleared before updateControls so the controls are rebuilt for the idle state.
        this.busy = false;
        updateControls();
        ScreenLayout screenLayout34 = this.binding;
        if (screenLayout34 == null) {
            throw new IllegalStateException(str);
        }
        screenLayout34.linearLayout130.setVisibility(8);
        ScreenLayout screenLayout35 = this.binding;
        if (screenLayout35 == null) {
            throw new IllegalStateException(str);
        }
        screenLayout35.floatingActionButton87.setVisibility(8);
        ScreenLayout screenLayout36 = this.binding;
        if (screenLayout36 == null) {
            throw new IllegalStateException(str);
        }
        screenLayout36.linearLayout184.setVisibility(0);
    }
}
