package app.evvario.android.ui;

import jobs.MainRepository;
import jobs.CoroutineBuilderKt;

import compat.ColorResources;
import compat.StringConcat;

import scopes.AppScope;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import app.evvario.android.R;
import com.google.android.material.button.MaterialButton;

import base.BaseActivity;
import java.util.AbstractCollection;
import java.util.LinkedHashSet;
import java.util.List;

import app.speech.BufferFetcher;
import app.speech.SpeechAction;

import app.summary.ContactThread;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;

import app.ui.layout.ScreenLayout;
import app.session.SessionPreferences;

import lists.ListFactory;

import listeners.AvatarBitmaps;
import listeners.MainActivityClickListener;
import actions.MainActivityButtonListener;
import listeners.SyncAllPagesTask;
import listeners.SyncPagesTask;
import listeners.ThreadClickListener;
import listeners.ThreadLongClickListener;
import listeners.LinkWithTimeoutTask;
import listeners.MainActivityAction;

import text.StringChecks;
import collections.CollectionHelpers;
import runtime.RuntimeChecks;

/**
 * Main screen activity. Fields such as binding, keystore and localStore are set after
 * construction, so every read checks for null and throws through RuntimeChecks.throwUninitialized;
 * the following "throw null" is never reached.
 */
public final class MainActivity extends BaseActivity {
    public SessionPreferences keystore;
    public ScreenLayout binding;
    public LocalSummaryStore localStore;
    public boolean isBusy;
    public final AppScope scope;
    public MainRepository audioJob;
    public String selectedPlan;
    public final LinkedHashSet selectedIds;
    public ValueAnimator pulseAnimator;
    public int pendingRequests;
    public boolean inForeground;
    public ContactThread currentContact;
    public TextView statusText;
    public String chatId;
    public String chatName;
    public boolean busy;
    public Object pendingResult;

    /**
     * Both states use the same icon and differ only in tint.
     */
    public final void updateRecordingIndicator(final boolean active) {
        if (active) {
            final ScreenLayout binding = this.binding;
            if (binding == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding.micIcon.setImageResource(R.drawable.ic_mic_symbol);
            final ScreenLayout binding2 = this.binding;
            if (binding2 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding2.micIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FCA5A5")));
        }
        else {
            final ScreenLayout binding3 = this.binding;
            if (binding3 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding3.micIcon.setImageResource(R.drawable.ic_mic_symbol);
            final ScreenLayout binding4 = this.binding;
            if (binding4 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding4.micIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }
    }

    /**
     * Binds one contact row. Rows may be reused, so visibility (0 is VISIBLE), translation and
     * alpha are reset first; a row left shifted or faded by an earlier animation would otherwise
     * stay that way.
     */
    public final void bindContactRow(final View view, final TextView nameText, final TextView metaText, final TextView previewText, final ImageView avatarImage, final ContactThread contactThread, final String clickTag, final ImageView iconImage, final TextView unreadBadge) {
        view.setVisibility(0);
        view.setTranslationX(0.0f);
        view.setAlpha(1.0f);
        final LocalSummaryStore localStore = this.localStore;
        if (localStore == null) {
            RuntimeChecks.throwUninitialized("localStore");
            throw null;
        }
        // The title's mute icon comes from the store's isMuted lookup by name, while the
        // "Silenciado" meta label below uses contactThread.isMuted. The two can disagree if the
        // sources differ.
        final boolean muted = localStore.isMuted(contactThread.contactName);
        final String name = contactThread.contactName;
        String title;
        if (muted) {
            title = StringConcat.concatPair(name, " \ud83d\udd07");
        }
        else {
            title = name;
        }
        nameText.setText(title);
        final LocalSummary latest = contactThread.latestSummary;
        final String time = formatTime(latest.createdAt);
        final StringBuilder sb = new StringBuilder();
        // Meta line example: a pinned, muted thread shows "Fijado · Silenciado · " followed by the
        // formatted time of the latest summary.
        if (contactThread.isPinned) {
            sb.append("Fijado · ");
        }
        if (contactThread.isMuted) {
            sb.append("Silenciado · ");
        }
        sb.append(time);
        final String meta = sb.toString();
        metaText.setText(meta);
        final int unread = contactThread.unreadCount;
        // Unread threads get a bold (style 1) highlighted meta line, a filled bubble icon and a
        // badge with the count. Otherwise the badge is GONE (8) and the style is normal.
        if (unread > 0) {
            metaText.setTextColor(Color.parseColor("#009EE3"));
            metaText.setTypeface(null, 1);
            iconImage.setImageResource(R.drawable.ic_chat_bubble_symbol);
            iconImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#009EE3")));
            unreadBadge.setVisibility(0);
            unreadBadge.setText(String.valueOf(unread));
        }
        else {
            metaText.setTextColor(ColorResources.getColor(this, R.color.whatsapp_teal));
            metaText.setTypeface(null, 0);
            iconImage.setImageResource(R.drawable.ic_chat_bubble_outline);
            iconImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#009EE3")));
            unreadBadge.setVisibility(8);
        }
        final String typing = this.selectedPlan;
        // A contact that is currently typing gets a live status line instead of the summary preview
        if (typing != null && !StringChecks.isBlank(typing) && StringChecks.textMatches(name, typing)) {
            // Keeps a reference to the preview view of the contact matching selectedPlan.
            this.statusText = previewText;
            previewText.setText("••• escribiendo en WhatsApp (" + this.pendingRequests + " msj)...");
            previewText.setTextColor(Color.parseColor("#009EE3"));
            previewText.setTypeface(null, 1);
        }
        else {
            // Preview priority: a non-blank topic gives "topic • text"; otherwise a non-blank
            // quote is shown in double quotes; otherwise the joined points, or the plain text when
            // there are no points.
            String preview;
            final String text = latest.text;
            final String topic = latest.topic;
            if (topic != null && !StringChecks.isBlank(topic)) {
                preview = topic + " • " + text;
            }
            else {
                final String quote = latest.quote;
                if (quote != null && !StringChecks.isBlank(quote)) {
                    preview = StringConcat.concatTriple("\"", quote, "\"");
                }
                else {
                    preview = text;
                    if (!latest.points.isEmpty()) {
                        preview = CollectionHelpers.joinToString(latest.points, " • ", null, null, null, 62);
                    }
                }
            }
            final List summaries = contactThread.summaries;
            String line = preview;
            // Threads with several summaries get a count prefix, e.g. 3 summaries gives "3
            // resúmenes • " followed by the preview.
            if (summaries.size() > 1) {
                line = summaries.size() + " resúmenes • " + preview;
            }
            previewText.setText(line);
            previewText.setTextColor(ColorResources.getColor(this, R.color.text_secondary));
            previewText.setTypeface(null, unread > 0 ? 1 : 0);
        }
        final LruCache cache = AvatarBitmaps.cache;
        avatarImage.setImageBitmap(AvatarBitmaps.avatarFor(this, name));
        int background;
        // Selected rows are tinted; others get 0, a fully transparent background, which also
        // clears a tint left from a previous bind.
        if (this.selectedIds.contains(name)) {
            background = Color.parseColor("#E0F2FE");
        }
        else {
            background = 0;
        }
        view.setBackgroundColor(background);
        // Listeners are replaced on every bind so they always refer to this row's current thread.
        view.setOnClickListener(new ThreadClickListener(this, contactThread, clickTag));
        view.setOnLongClickListener(new ThreadLongClickListener(this, contactThread));
        this.setupTouchListener(view, new SpeechAction(1, this, contactThread));
    }

    /**
     * The banner is hidden (8) unless the flag is stored as true; a missing preference counts as
     * off.
     */
    public final void updateDrivingModeBanner() {
        final SessionPreferences keystore = this.keystore;
        if (keystore == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        final boolean drivingMode = keystore.securePrefs.getBoolean("evvario_driving_mode_active", false);
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            RuntimeChecks.throwUninitialized("binding");
            throw null;
        }
        int gone;
        if (!drivingMode) {
            gone = 8;
        }
        else {
            gone = 0;
        }
        binding.drivingModeBanner.setVisibility(gone);
    }

    /**
     * Clears the multi-selection and hides the selection bar. refresh must be computed before
     * set.clear(), because after clearing the set is always empty and only the bar's visibility
     * would be left to decide.
     */
    public final void clearSelection() {
        final LinkedHashSet set = this.selectedIds;
        // The list is reloaded only if something was selected or the selection bar was showing
        boolean refresh;
        // With nothing selected, a list reload is still needed if the selection bar was showing,
        // e.g. while a single contact was long-pressed and held in currentContact.
        if (set.isEmpty()) {
            final ScreenLayout current = this.binding;
            if (current == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            refresh = current.selectionBar.getVisibility() == 0;
        }
        else {
            refresh = true;
        }
        // currentContact is reset together with the set, so updateSelectionTitle falls back to an
        // empty title afterwards.
        this.currentContact = null;
        set.clear();
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            RuntimeChecks.throwUninitialized("binding");
            throw null;
        }
        binding.selectionBar.setVisibility(8);
        if (refresh) {
            final LocalSummaryStore localStore = this.localStore;
            if (localStore != null) {
                this.refreshList(localStore.getAllSummaries());
            }
            else {
                RuntimeChecks.throwUninitialized("localStore");
                throw null;
            }
        }
    }

    /**
     * Title rules: an empty selection shows the current contact's name or "", one item shows that
     * item, and more shows the count, e.g. "3 seleccionados". The single-item cast assumes the set
     * holds strings.
     */
    public final void updateSelectionTitle() {
        final AbstractCollection selection = this.selectedIds;
        final int size = selection.size();
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            RuntimeChecks.throwUninitialized("binding");
            throw null;
        }
        CharSequence title;
        if (size <= 0) {
            final ContactThread currentContact = this.currentContact;
            String name = "";
            if (currentContact != null) {
                name = currentContact.contactName;
                if (name == null) {
                    name = "";
                }
            }
            title = name;
        }
        else if (size != 1) {
            title = size + " seleccionados";
        }
        else {
            title = (CharSequence) CollectionHelpers.first(selection);
        }
        binding.selectionTitle.setText(title);
    }

    /**
     * Stores the account details, then shows the connecting title and starts the link task. isBusy
     * blocks a second call while one is running and is not cleared here.
     */
    public final void connectAccount(final String email, final String name, final String photoUrl, final String credential) {
        if (this.isBusy) {
            return;
        }
        this.isBusy = true;
        final SessionPreferences keystore = this.keystore;
        if (keystore == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        final SharedPreferences mirrorPrefs = keystore.plainPrefs;
        final SharedPreferences prefs = keystore.securePrefs;
        // Email and name are written to, or removed from, both prefs and mirrorPrefs so the two
        // stay in step. A blank value removes the key instead of storing it.
        if (email != null && !StringChecks.isBlank(email)) {
            prefs.edit().putString("evvario_user_email", email).apply();
            mirrorPrefs.edit().putString("evvario_user_email", email).apply();
        }
        else {
            prefs.edit().remove("evvario_user_email").apply();
            mirrorPrefs.edit().remove("evvario_user_email").apply();
        }
        final SessionPreferences keystore2 = this.keystore;
        if (keystore2 == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        if (StringChecks.isBlank(name)) {
            keystore2.securePrefs.edit().remove("evvario_user_name").apply();
            keystore2.plainPrefs.edit().remove("evvario_user_name").apply();
        }
        else {
            keystore2.securePrefs.edit().putString("evvario_user_name", name).apply();
            keystore2.plainPrefs.edit().putString("evvario_user_name", name).apply();
        }
        // The photo URL goes only to prefs and is never removed, so a blank URL keeps any earlier
        // one.
        if (photoUrl != null && !StringChecks.isBlank(photoUrl)) {
            final SessionPreferences keystore3 = this.keystore;
            if (keystore3 != null) {
                keystore3.securePrefs.edit().putString("evvario_user_photo_url", photoUrl).apply();
            }
            else {
                RuntimeChecks.throwUninitialized("keystore");
                throw null;
            }
        }
        this.showAnimatedTitle("Conectando tu cuenta...", 1100L, new LinkWithTimeoutTask(credential, this, email, name, null), new MainActivityAction(this, 0));
    }

    /**
     * Highlights the scale preset closest to the stored float. The 0.05 tolerance absorbs float
     * rounding, e.g. 1.12 highlights the 1.15 button and 1.3 highlights none.
     */
    public final void updateScaleButtons(final float scale) {
        final int color = ColorResources.getColor(this, R.color.whatsapp_teal_dark);
        final int color2 = ColorResources.getColor(this, R.color.text_secondary);
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            RuntimeChecks.throwUninitialized("binding");
            throw null;
        }
        final MaterialButton normalButton = binding.scaleNormalButton;
        this.styleFilterButton(color, color2, normalButton, Math.abs(scale - 1.0f) < 0.05f);
        final ScreenLayout binding2 = this.binding;
        if (binding2 == null) {
            RuntimeChecks.throwUninitialized("binding");
            throw null;
        }
        final MaterialButton mediumButton = binding2.scaleMediumButton;
        this.styleFilterButton(color, color2, mediumButton, Math.abs(scale - 1.15f) < 0.05f);
        final ScreenLayout binding3 = this.binding;
        if (binding3 == null) {
            RuntimeChecks.throwUninitialized("binding");
            throw null;
        }
        final MaterialButton largeButton = binding3.scaleLargeButton;
        this.styleFilterButton(color, color2, largeButton, Math.abs(scale - 1.5f) < 0.05f);
    }

    /**
     * Deletes the currently open chat. Chats with a blank name or an id starting with "demo_" are
     * not removed from the store, but the toast and the return to the active state still happen.
     */
    public final void deleteChat() {
        final String chatName = this.chatName;
        final String chatId = this.chatId;
        // Demo chats exist only locally and are never removed from the store
        if (!StringChecks.isBlank(chatName) && !StringChecks.startsWith(chatId, "demo_", false)) {
            final LocalSummaryStore localStore = this.localStore;
            if (localStore != null) {
                // Removal from the local store happens first; the launched task receives the
                // removed entries for syncing.
                final List removed = localStore.removeSummaries(ListFactory.listOf(chatName));
                CoroutineBuilderKt.launch(this.scope, null, new SyncPagesTask(this, chatName, removed, null), 3);
            }
            else {
                RuntimeChecks.throwUninitialized("localStore");
                throw null;
            }
        }
        Toast.makeText(this, "Conversación de " + chatName + " eliminada", 0).show();
        this.showActiveState();
    }

    /**
     * Deletes several chats by name. An empty list returns before any store change or toast.
     */
    public final void deleteChats(final List names) {
        if (names.isEmpty()) {
            return;
        }
        final LocalSummaryStore localStore = this.localStore;
        if (localStore == null) {
            RuntimeChecks.throwUninitialized("localStore");
            throw null;
        }
        final List removed = localStore.removeSummaries(names);
        CoroutineBuilderKt.launch(this.scope, null, new SyncAllPagesTask(names, this, removed, null), 3);
        // Singular message for one chat, count message otherwise, e.g. "4 conversaciones
        // eliminadas".
        Toast.makeText(this, (names.size() == 1) ? ("Chat de " + CollectionHelpers.firstOfList(names) + " eliminado") : (names.size() + " conversaciones eliminadas"), 0).show();
        final LocalSummaryStore localStore2 = this.localStore;
        if (localStore2 != null) {
            // Reloads from the store after removal so the list no longer shows the deleted
            // threads.
            this.refreshList(localStore2.getAllSummaries());
        }
        else {
            RuntimeChecks.throwUninitialized("localStore");
            throw null;
        }
    }

    /**
     * Refreshes the plan badge, setup banner and empty-state texts from the stored session. A
     * blank or null auth token counts as signed out: the badge is hidden and the method returns
     * before any plan or permission check.
     */
    public final void updateSetupStatus() {
        final SessionPreferences keystore = this.keystore;
        if (keystore == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        final String token = keystore.getJwtToken();
        final boolean signedOut = token == null || StringChecks.isBlank(token);
        if (signedOut) {
            final ScreenLayout binding = this.binding;
            if (binding == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding.planBadge.setVisibility(8);
            final ScreenLayout binding2 = this.binding;
            if (binding2 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            // Switches to the idle state only when the sign-in panel is not already showing and no
            // connectAccount call is in progress, so an active sign-in flow is not interrupted.
            if (binding2.signInPanel.getVisibility() != 0 && !this.isBusy) {
                this.showIdleState();
            }
            return;
        }
        final SessionPreferences keystore2 = this.keystore;
        if (keystore2 == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        final String plan = keystore2.getUserPlan();
        final SessionPreferences keystore3 = this.keystore;
        if (keystore3 == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        // Pro access comes from either the stored flag or one of three plan names. Any other plan
        // string, including null, shows the free counter.
        final boolean pro = keystore3.isPaidPlan() || RuntimeChecks.areEqual(plan, "PRO") || RuntimeChecks.areEqual(plan, "PREMIUM") || RuntimeChecks.areEqual(plan, "PRO_ANNUAL");
        final boolean listening = this.isNotificationAccessGranted();
        final SessionPreferences keystore4 = this.keystore;
        if (keystore4 == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        final int limit = keystore4.getMonthlyLimit();
        final SessionPreferences keystore5 = this.keystore;
        if (keystore5 == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        int remaining;
        // Clamped so the counter never goes negative, e.g. limit 10 with 12 used shows "0/10
        // GRATIS".
        if ((remaining = limit - keystore5.getUsedCount()) < 0) {
            remaining = 0;
        }
        final ScreenLayout binding3 = this.binding;
        if (binding3 == null) {
            RuntimeChecks.throwUninitialized("binding");
            throw null;
        }
        binding3.planBadge.setVisibility(0);
        // Padding is given in dp and converted to pixels, e.g. density 2.0 gives 20 px horizontal,
        // with 12 px vertical for pro and 10 px for free.
        final float density = this.getResources().getDisplayMetrics().density;
        final int horizontal = (int)(10 * density);
        if (pro) {
            final ScreenLayout binding4 = this.binding;
            if (binding4 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding4.proBadge.setVisibility(0);
            final ScreenLayout binding5 = this.binding;
            if (binding5 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding5.freeCounterText.setVisibility(8);
            final ScreenLayout binding6 = this.binding;
            if (binding6 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding6.planBadge.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006494")));
            final ScreenLayout binding7 = this.binding;
            if (binding7 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding7.planBadge.setPadding(horizontal, (int)(6 * density), horizontal, (int)(6 * density));
        }
        else {
            final ScreenLayout binding8 = this.binding;
            if (binding8 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding8.proBadge.setVisibility(8);
            final ScreenLayout binding9 = this.binding;
            if (binding9 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding9.freeCounterText.setVisibility(0);
            final ScreenLayout binding10 = this.binding;
            if (binding10 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding10.freeCounterText.setText(remaining + "/" + limit + " GRATIS");
            final ScreenLayout binding11 = this.binding;
            if (binding11 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding11.planBadge.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006494")));
            final ScreenLayout binding12 = this.binding;
            if (binding12 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding12.freeCounterText.setTextColor(-1);
            final ScreenLayout binding13 = this.binding;
            if (binding13 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding13.planBadge.setPadding(horizontal, (int)(5 * density), horizontal, (int)(5 * density));
        }
        // The setup banner shows one requirement at a time. Missing notification access takes
        // priority over the audio folder, and only when both are granted is the banner hidden and
        // the "active" empty state shown.
        final boolean folderAuthorized = BufferFetcher.isFolderAuthorized(this);
        if (!listening) {
            final ScreenLayout binding14 = this.binding;
            if (binding14 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding14.setupBanner.setVisibility(0);
            final ScreenLayout binding15 = this.binding;
            if (binding15 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding15.setupBannerText.setText("Falta activar escucha de WhatsApp");
            final ScreenLayout binding16 = this.binding;
            if (binding16 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding16.setupBannerButton.setText("Activar");
            final ScreenLayout binding17 = this.binding;
            if (binding17 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding17.setupBannerButton.setOnClickListener(new MainActivityClickListener(this, 0));
            final ScreenLayout binding18 = this.binding;
            if (binding18 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding18.emptyTitle.setText("Falta activar escucha de WhatsApp");
            final ScreenLayout binding19 = this.binding;
            if (binding19 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding19.emptyMessage.setText("Activá el permiso una sola vez para que EvvaRio escuche y resuma tus audios.");
            final ScreenLayout binding20 = this.binding;
            if (binding20 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding20.emptyActionButton.setText("Activar Escucha de WhatsApp");
            final ScreenLayout binding21 = this.binding;
            if(binding21 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding21.emptyActionButton.setOnClickListener(new MainActivityClickListener(this, 11));
        }
        else if (!folderAuthorized) {
            final ScreenLayout binding22 = this.binding;
            if (binding22 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding22.setupBanner.setVisibility(0);
            final ScreenLayout binding23 = this.binding;
            if (binding23 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding23.setupBannerText.setText("Autorizá la carpeta de audios de WhatsApp (1 toque)");
            final ScreenLayout binding24 = this.binding;
            if (binding24 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding24.setupBannerButton.setText("Conectar");
            final ScreenLayout binding25 = this.binding;
            if (binding25 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding25.setupBannerButton.setOnClickListener(new MainActivityClickListener(this, 22));
            final ScreenLayout binding26 = this.binding;
            if (binding26 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding26.emptyTitle.setText("Conectá tus notas de voz de WhatsApp");
            final ScreenLayout binding27 = this.binding;
            if (binding27 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding27.emptyMessage.setText("Tocá el botón y pulsá 'Usar esta carpeta' una única vez para transcribir tus audios.");
            final ScreenLayout binding28 = this.binding;
            if (binding28 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding28.emptyActionButton.setText("Conectar Carpeta de Audios");
            final ScreenLayout binding29 = this.binding;
            if (binding29 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding29.emptyActionButton.setOnClickListener(new MainActivityButtonListener(this, 3));
        }
        else {
            final ScreenLayout binding30 = this.binding;
            if (binding30 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding30.setupBanner.setVisibility(8);
            final ScreenLayout binding31 = this.binding;
            if (binding31 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding31.emptyTitle.setText("Escuchando tus audios y mensajes");
            final ScreenLayout binding32 = this.binding;
            if (binding32 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding32.emptyMessage.setText("EvvaRio está activo (" + remaining + " de " + limit + " resúmenes disponibles). Cuando recibas un audio o ráfaga, acá verás su resumen.");
            final ScreenLayout binding33 = this.binding;
            if (binding33 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding33.emptyActionButton.setText("Probar Simulación de Audio");
            final ScreenLayout binding34 = this.binding;
            if (binding34 == null) {
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            binding34.emptyActionButton.setOnClickListener(new MainActivityButtonListener(this, 7));
        }
        final SessionPreferences keystore6 = this.keystore;
        if (keystore6 == null) {
            RuntimeChecks.throwUninitialized("keystore");
            throw null;
        }
        // Runs in every signed-in case, whichever setup branch was taken above.
        this.updateScaleButtons(keystore6.getTtsRate());
        this.loadLocalItems();
    }
}
