/*
 * Drives the app's main screen by switching which panel of one ScreenLayout binding is visible:
 * login, the home list, a conversation's detail, plan and pricing, linked computers, a timed
 * progress screen, settings and support. hideActionViews hides the overlay panels before each
 * switch. Account state and settings are read from SessionPreferences, whose secure and plain
 * preference files are usually written together. Summaries come from LocalSummaryStore, and
 * refreshList groups them into ContactThread rows. Slow or network work runs as coroutine tasks
 * launched on a main-dispatcher scope. New data arrives through intents handled by handleIntent,
 * through request codes in onActivityResult, and through a receiver registered in onResume and
 * removed in onPause.
 */
package app.evvario.android.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.material.button.MaterialButton;
import app.api.ApiClient;
import app.chat.ChatUtils;
import listeners.TextFormatter;
import app.ui.layout.ScreenLayout;
import app.session.SessionPreferences;
import app.speech.TextSpeaker;
import app.summary.ContactThread;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import android.graphics.Bitmap;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import listeners.AvatarBitmaps;
import listeners.ClipOutlineProvider;
import listeners.DialogActionListener;
import listeners.ImageLoader;
import listeners.LinkedSessionsRenderer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import android.Manifest;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import androidx.core.content.ContextCompat;
import app.evvario.android.R;
import app.evvario.android.service.EvvaRioNotificationListenerService;
import app.evvario.android.widget.EvvaRioAppWidgetProvider;
import app.auth.remote.NotificationUtils;
import app.speech.BufferFetcher;
import listeners.ActionClickListener;
import listeners.ApiPingTask;
import listeners.SettingsSwitchListener;
import pinning.WidgetPinner;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import android.animation.ObjectAnimator;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.android.material.textfield.TextInputEditText;
import java.util.AbstractCollection;
import listeners.CaptureListUpdater;
import listeners.DelayedHideProgressTask;
import listeners.DelayedDemoPlaybackTask;
import listeners.DialogDismissListener;
import listeners.ImportMessagesTask;
import listeners.LinkComputerTask;
import listeners.MainActivityClickListener;
import listeners.MainActivityButtonListener;
import listeners.SpeechRateClickListener;
import listeners.SessionInitTask;
import listeners.SubmitTicketClickListener;
import listeners.SwipeTouchListener;
import app.speech.LocalSpeechOrDeleteAction;
import listeners.DeleteChatsOnServerTask;
import listeners.DeleteChatOnServerTask;
import listeners.ThreadClickListener;
import listeners.ThreadLongClickListener;
import listeners.LinkWithTimeoutTask;
import listeners.MainActivityAction;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import app.auth.remote.ChatMessage;
import app.auth.remote.TicketAttachment;
import android.content.ClipData;
import listeners.CaptureListRenderer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import java.util.Iterator;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.util.Patterns;
import androidx.core.app.NotificationManagerCompat;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import notification.NotificationHelper;
import java.util.Set;
import listeners.ValidateStatusTask;
import listeners.StartVoiceRecognitionTask;
import listeners.BackStepCallback;
import listeners.SectionToggleClickListener;
import listeners.MainActivityCallbacks;
import androidx.appcompat.app.AlertDialog;
import compat.ActionReceiver;
import java.util.concurrent.CancellationException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class MainActivity extends AppCompatActivity {
    /**
     * Set true in onResume and false in onPause. It is static and volatile, so a read from any
     * thread sees the latest write without holding an instance of the activity.
     */
    public static volatile boolean activityResumed;
    /**
     * Every task in this class is launched here. A launch runs on the main thread unless it passes
     * its own dispatcher, as the avatar load in updatePlanState does with IO.
     */
    public final CoroutineScope scope;
    /**
     * Set once in onCreate from the content view. Nearly every method reads it, so nothing here
     * may run before onCreate has bound it.
     */
    public ScreenLayout binding;
    public SessionPreferences sessionPrefs;
    /**
     * Holds one of ALL, UNREAD, READ, GROUPS or ARCHIVED. refreshList compares it to style the
     * chips and narrow the list. Any other value leaves the list unfiltered.
     */
    public String currentFilter;
    /**
     * Raw text from the search box. refreshList trims it, and a query left blank after trimming
     * turns the search step off.
     */
    public String searchQuery;
    /**
     * Holds the contact names of the selected threads, not ids. Insertion order is kept, so with
     * one entry updateSelectionTitle shows that name, and a name cannot appear twice.
     */
    public final LinkedHashSet selectedIds;
    /**
     * Together with summary, commitment and commitmentDate, this is the open conversation last
     * written by bindCommitment. togglePlayback, addToCalendar and sendReply's fallback target all
     * read these fields.
     */
    public String chatName;
    public String summary;
    public String commitment;
    public String commitmentDate;
    /**
     * An id starting with demo_ makes deleteChat leave the store untouched. Only the exact demo id
     * shows the demo block in bindCommitment.
     */
    public String chatId;
    /**
     * The filtered and searched thread list that refreshList last displayed. The preset rows and
     * extra rows are bound from it by position.
     */
    public List contacts;
    /**
     * The thread most recently added to the selection. updateSelectionTitle falls back to its name
     * when the selection is empty, and clearSelection resets it to null.
     */
    public ContactThread currentContact;
    public ApiClient apiClient;
    public LocalSummaryStore localStore;
    /**
     * Set by connectAccount before the sign-in progress runs. While it is true, updateSetupStatus
     * does not switch a token-less user to the login panel.
     */
    public boolean connectingAccount;
    public AlertDialog ticketDialog;
    /**
     * The preview TextView of the row whose contact matches typingContact, set by bindContactRow.
     * refreshList and clearAnimations drop it before rows are rebound or animations stop.
     */
    public TextView statusText;
    /**
     * Created once so that onPause unregisters the same instance onResume registered.
     */
    public final ActionReceiver updatesReceiver;
    /**
     * The distinct, non-blank reply texts from the last bindCommitment. togglePlayback hands them
     * to NotificationHelper.startPlayback.
     */
    public List replyOptions;
    /**
     * The job of the current timed progress screen. A new showAnimatedTitle call and onDestroy
     * both cancel it.
     */
    public Job progressJob;
    /**
     * Screenshots attached to the open support ticket. They are cleared whenever the dialog opens,
     * and the picker result branch limits the total to three.
     */
    public final ArrayList<TicketAttachment> ticketAttachments;
    /**
     * The endless pulse on the progress icon. resetPulseAnimation cancels it and sets the field to
     * null, and it can be set again only by showAnimatedTitle.
     */
    public ValueAnimator pulseAnimator;
    public TextSpeaker textSpeaker;
    /**
     * Name of the contact shown as typing. bindContactRow compares it to each row's name without
     * regard to case, and typingMessageCount supplies the number in that row's status text.
     */
    public String typingContact;
    /**
     * Cancelled and set to null by clearAnimations, which runs from both onPause and onDestroy.
     */
    public Job typingIndicatorJob;
    public boolean firstDetailExpanded;
    /**
     * Set by handleIntent from a target-contact extra. The speech result branch sends replies here
     * before trying the first stored thread or chatName.
     */
    public String replyContact;
    public boolean secondDetailExpanded;
    /**
     * True while audio started by togglePlayback is playing. showIdleState, showActiveState,
     * bindCommitment and the voice-recognition intent all clear it, which keeps the play icon in
     * step.
     */
    public boolean playing;
    /**
     * Picks the annual or the monthly price texts in updatePlanState, and decides which billing
     * toggle is filled.
     */
    public boolean annualSelected;
    /**
     * A reply waiting for a spoken yes. It comes from the preset-reply extra in handleIntent and
     * is cleared by a cancel word, by a confirmation, or by any spoken reply that gets sent.
     */
    public String pendingReply;
    public boolean inForeground;
    /**
     * Set only by setStatusFilter. If either this or an ARCHIVED filter holds, refreshList lists
     * archived threads.
     */
    public boolean archived;
    /**
     * ObjectAnimators for the typing indicator. clearAnimations cancels each one and then swaps in
     * an empty list, so the same animator is never cancelled twice.
     */
    public List animators;
    /**
     * Limits the automatic folder picker to one launch per activity instance. checkSetup,
     * onRequestPermissionsResult and onResume all share this flag.
     */
    public boolean folderPickerShown;
    public int typingMessageCount;
    public int pendingAudios;

    /**
     * Request code for the batch of runtime permissions asked for in checkSetup.
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int REQ_PERMISS = 101;

    /**
     * Request code for the audio folder picker. onActivityResult uses it to persist and store the
     * chosen tree URI.
     */
    private static final int REQ_FOLDER = 9004;

    public MainActivity() {
        // Main-dispatcher scope, given its own job when the context carries none
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        // The contacts, animators and replyOptions fields all share this read-only empty list.
        // Each later update swaps in a new list instead of adding to this one.
        List emptyList = CollectionsKt.emptyList();
        this.animators = emptyList;
        // The detail fields start on the demo conversation, so playback or calendar actions have
        // text to use before any real summary is opened.
        this.chatId = "demo_asado";
        this.chatName = "Los Pibes del Fútbol";
        this.summary = "El asado se hace el domingo a las 13 en lo de Marcos. Lucas compra la carne por 28 mil pesos y falta confirmar hielo y bebidas.";
        this.commitment = "Asado en lo de Marcos";
        this.commitmentDate = "2026-11-08T13:00:00Z";
        this.currentFilter = "ALL";
        this.searchQuery = "";
        this.selectedIds = new LinkedHashSet<>();
        this.contacts = emptyList;
        // The arguments 2 and this are passed to ActionReceiver's constructor as written.
        this.updatesReceiver = new ActionReceiver(2, this);
        this.replyOptions = emptyList;
        this.ticketAttachments = new ArrayList<>();
    }

    /**
     * Builds the screen and the parts every panel reads (session store, summary store, server
     * client and speaker), attaches the listeners and shows the home or login panel before the
     * launch intent is handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every later view access goes through binding, so it is set right after the layout is
        // inflated and before any listener is attached.
        binding = ScreenLayout.bind(findViewById(android.R.id.content));
        // SessionPreferences can fail with a security or I/O error. The screen cannot work without
        // it, so the failure becomes an unchecked crash here rather than leaving the field null.
        try {
            sessionPrefs = new SessionPreferences(this);
        } catch (GeneralSecurityException | IOException ex) {
            throw new IllegalStateException(ex);
        }
        // localStore must exist before showActiveState below, because that call reaches
        // updateSetupStatus, loadLocalItems and refreshList, which all read the store.
        localStore = new LocalSummaryStore(this);
        apiClient = new ApiClient(this);
        textSpeaker = new TextSpeaker(this, null);

        // These helpers attach the plan-panel buttons, the home list controls and the silent-mode
        // switch, and round the avatar views. They must run after binding is set.
        bindClickListeners();
        bindHomeListeners();
        bindCheckListener();
        setupPhotoCards();
        // The controls whose listener codes no other method attaches; 29 is the overflow menu.
        binding.menuButton.setOnClickListener(new ActionClickListener(this, 29));
        binding.detailBackButton.setOnClickListener(new ActionClickListener(this, 4));
        binding.playButton.setOnClickListener(new ActionClickListener(this, 9));
        binding.voiceReplyButton.setOnClickListener(new ActionClickListener(this, 5));
        binding.muteIcon.setOnClickListener(new ActionClickListener(this, 6));
        binding.deleteChatButton.setOnClickListener(new ActionClickListener(this, 7));
        binding.speedNormalButton.setOnClickListener(new ActionClickListener(this, 10));
        binding.speedMediumButton.setOnClickListener(new ActionClickListener(this, 11));
        binding.speedFastButton.setOnClickListener(new ActionClickListener(this, 12));
        binding.calendarButton.setOnClickListener(new ActionClickListener(this, 13));
        binding.connectAccountPrompt.setOnClickListener(new MainActivityClickListener(this, 2));
        binding.sessionsBackButton.setOnClickListener(new MainActivityClickListener(this, 3));
        binding.firstDetailToggle.setOnClickListener(new MainActivityClickListener(this, 5));
        binding.secondDetailToggle.setOnClickListener(new MainActivityClickListener(this, 6));
        binding.supportBackButton.setOnClickListener(new MainActivityClickListener(this, 7));
        binding.scanQrButton.setOnClickListener(new MainActivityClickListener(this, 8));
        binding.linkCodeButton.setOnClickListener(new MainActivityClickListener(this, 9));
        binding.refreshSessionsButton.setOnClickListener(new MainActivityClickListener(this, 10));
        binding.disconnectAllButton.setOnClickListener(new MainActivityClickListener(this, 12));
        binding.portalLink.setOnClickListener(new MainActivityClickListener(this, 13));
        binding.googleSignInButton.setOnClickListener(new MainActivityClickListener(this, 14));
        binding.emailSignInButton.setOnClickListener(new MainActivityClickListener(this, 15));
        binding.helpTicketButton.setOnClickListener(new MainActivityButtonListener(this, 11));
        // A suggested-reply button sends its reply (bindCommitment's text) to the open chat.
        for (MaterialButton replyButton : new MaterialButton[]{binding.replyButton1, binding.replyButton2, binding.replyButton3}) {
            // chatName is read when a button is clicked, not when the listener is attached, so the
            // reply goes to whichever conversation bindCommitment opened last.
            replyButton.setOnClickListener(v -> sendReply(((MaterialButton) v).getText().toString(), chatName));
        }
        // The help questions in Settings open and close their answers (kind 0 second, 1 third, else first).
        MainActivityCallbacks sections = new MainActivityCallbacks(this, 1);
        findViewById(R.id.first_section_header).setOnClickListener(new SectionToggleClickListener(sections, this, 2));
        findViewById(R.id.second_section_header).setOnClickListener(new SectionToggleClickListener(sections, this, 0));
        findViewById(R.id.third_section_header).setOnClickListener(new SectionToggleClickListener(sections, this, 1));
        // The back steps (selection, search, filter, sub-screen) on the activity's dispatcher.
        getOnBackPressedDispatcher().addCallback(this, new BackStepCallback(this));

        // With no stored email this shows the login panel. Otherwise it shows the home list and
        // reloads the stored summaries.
        showActiveState();
        // The launch intent is handled after the first panel is chosen, so a pairing link or a
        // target contact can replace that panel.
        handleIntent(getIntent());
    }

    // Checked exceptions (URLEncoder in sendReply and addToCalendar) travel on unchecked.
    static RuntimeException rethrow(Throwable thrown) {
        // A RuntimeException is returned unchanged, so the caller's throw statement rethrows the
        // original object and keeps its stack trace.
        if (thrown instanceof RuntimeException) {
            return (RuntimeException) thrown;
        }
        // An Error is thrown here instead of returned, so the caller's own throw runs only for the
        // other cases.
        if (thrown instanceof Error) {
            throw (Error) thrown;
        }
        // Any other checked exception is wrapped, with the original kept as the cause.
        return new RuntimeException(thrown);
    }

    // The play button shows pause while a summary plays (playing) and play otherwise.
    public final void updateControls() {
        binding.playButton.setImageResource(playing ? R.drawable.ic_pause_pill : R.drawable.ic_play_pill);
    }

    // The account header (name, email, plan, credits) is part of the plan view; signed out there
    // is nothing to fill.
    public final void refreshAccountPanel() {
        // Called from onResume while the progress panel is showing, so an account being connected
        // gets its details filled in as soon as an email is stored.
        String email = sessionPrefs.getUserEmail();
        if (email != null && !StringsKt.isBlank(email)) {
            updatePlanState();
        }
    }

    // Puts the status-likes switch back to the stored value without running its listener.
    public final void resetStatusLikesToggle() {
        // Removing the listener first stops setChecked from firing it. Otherwise restoring the
        // stored value would look like a user toggle.
        binding.readStatusLikesSwitch.setOnCheckedChangeListener(null);
        binding.readStatusLikesSwitch.setChecked(sessionPrefs.securePrefs.getBoolean("evvario_read_status_likes_v2", false));
        // A new SettingsSwitchListener is attached each time, so the switch keeps working after
        // the reset.
        binding.readStatusLikesSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 7));
    }

    public static final void styleChip(float density, TextView view, boolean selected) {
        // Each call builds a new background, so no stroke is left from an earlier selected state.
        // At density 2.75 the corner radius is 49.5px and the selected stroke is (int) 2.75 = 2px.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(18.0F * density);
        drawable.setColor(Color.parseColor(selected ? "#E0F2FE" : "#F1F5F9"));
        if (selected) {
            drawable.setStroke((int) (density * 1.0F), Color.parseColor("#38BDF8"));
        }
        view.setBackground(drawable);
        view.setTextColor(Color.parseColor(selected ? "#0077B6" : "#475569"));
    }

    public static final void styleToggleButton(int activeColor, int inactiveTextColor, MaterialButton button, boolean selected) {
        // Selected buttons are filled with activeColor and use white text. Unselected ones get a
        // transparent fill and inactiveTextColor. Calling this on each button of a group resets
        // whichever one was selected before.
        if (selected) {
            button.setBackgroundTintList(ColorStateList.valueOf(activeColor));
            button.setTextColor(Color.WHITE);
        } else {
            button.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            button.setTextColor(inactiveTextColor);
        }
    }

    // Accepts a bare six-digit code, a link carrying it as ?code= or ?pair=, or any text containing one.
    public static String extractPairingCode(String input) {
        // Surrounding whitespace is dropped before every check, so " 123456 " counts as a bare
        // code.
        String trimmed = StringsKt.trim(input).toString();
        Pattern pattern = Pattern.compile("^\\d{6}$");
        if (pattern.matcher(trimmed).matches()) {
            return trimmed;
        }
        String code = null;
        try {
            // getQueryParameter throws UnsupportedOperationException on an opaque URI such as
            // scheme:text. The catch below then runs the same six-digit scan.
            Uri uri = Uri.parse(trimmed);
            String queryParameter = uri.getQueryParameter("code");
            // code wins over pair when both are present. pair is read only when code is absent.
            if (queryParameter == null) {
                queryParameter = uri.getQueryParameter("pair");
            }
            // A query value that is not exactly six digits, such as code=12345, is ignored, and
            // the scan over the whole text below decides the result.
            if (queryParameter != null && !StringsKt.isBlank(queryParameter)) {
                String candidate = StringsKt.trim(queryParameter).toString();
                Pattern codePattern = Pattern.compile("^\\d{6}$");
                if (codePattern.matcher(candidate).matches()) {
                    return StringsKt.trim(queryParameter).toString();
                }
            }
            // The first run of six digits wins, even inside a longer run: 12345678 gives 123456,
            // and "link 987654 now" gives 987654.
            MatchResult match = new Regex("(\\d{6})").find(trimmed, 0);
            if (match != null) {
                code = CollectionsKt.getOrNull(match.getGroupValues(), 1);
            }
        } catch (Exception ex) {
            MatchResult match = new Regex("(\\d{6})").find(trimmed, 0);
            if (match != null) {
                code = CollectionsKt.getOrNull(match.getGroupValues(), 1);
            }
        }
        // null when no six-digit run exists. handleIntent treats null as "not a pairing link" and
        // goes on to the other extras.
        return code;
    }

    public static String formatAmount(int amount) {
        String formatted;
        try {
            // Uses es-AR grouping, so 34900 prints as 34.900 and 215 stays 215. If the formatter
            // throws, the plain digits are returned.
            formatted = NumberFormat.getNumberInstance(new Locale("es", "AR")).format(Integer.valueOf(amount));
        } catch (Exception ex) {
            formatted = String.valueOf(amount);
        }
        return formatted;
    }

    public static String formatTime(long millis) {
        String formatted;
        try {
            // A millisecond timestamp becomes 24-hour time with the date dropped, for example
            // 13:05 hs. Any formatter failure gives the word Reciente instead.
            formatted = new SimpleDateFormat("HH:mm 'hs'", Locale.getDefault()).format(new Date(millis));
        } catch (Exception ex) {
            formatted = "Reciente";
        }
        return formatted;
    }

    public static void showDemo(MainActivity activity, String name, String preview, String summary, String audio, String calendarTitle, String calendarDate, String suggestedReply) {
        // Arguments shift by one slot on the way in. preview fills the date line, summary becomes
        // the shown text, audio is stored as the spoken summary, calendarDate becomes
        // commitmentDate, and suggestedReply is the first reply candidate.
        activity.bindCommitment("demo_asado", name, preview, summary, audio, calendarTitle, calendarDate, suggestedReply, CollectionsKt.emptyList(), null, null);
    }

    public final void openConversation(ContactThread thread, String defaultReply) {
        // Opens one thread in the detail panel. It first marks the contact's unread summaries,
        // then binds the thread's latest summary with its replies, transcript and media label.
        LocalSummaryStore store = this.localStore;
        String mediaLabel = null;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
        String threadName = thread.contactName;
        // The whole read, copy and save runs while holding the store's monitor, the same lock
        // refreshList and signOut take, so those blocks cannot interleave with it.
        synchronized (store) {
            // Names are compared after ChatUtils.cleanChatName and without regard to case, so
            // every summary from the same chat matches even if the spelling of the name varies in
            // case.
            String nameKey = ChatUtils.cleanChatName(threadName);
            Iterable source = store.getAllSummaries();
            ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
            boolean changed = false;
            for (LocalSummary next : (Iterable<LocalSummary>) source) {
                if (ChatUtils.cleanChatName(next.senderName).equalsIgnoreCase(nameKey) && !next.isRead) {
                    // An entry from this contact with isRead false is replaced in the new list by
                    // the result of LocalSummary.copy. Every other entry is passed through as it
                    // was.
                    next = LocalSummary.copy(next, null, null, false, true, 16383);
                    changed = true;
                }
                destination.add(next);
            }
            // The store is rewritten only when at least one entry was replaced. Opening an
            // already-read thread saves nothing.
            if (changed) {
                store.saveSummaries(destination);
            }
        }

        LocalSummary top = thread.latestSummary;
        // Every field shown below comes from latestSummary. Older summaries of the thread are not
        // read here.
        String timeStr = formatTime(top.createdAt);
        String media = top.detectedMedia;
        // A media label counts only if it is not blank and does not contain EQUILIBRADO in any
        // case. Example: media Foto at 13:05 gives "Foto · 13:05 hs". Without a label the line
        // reads "Actualizado a las 13:05 hs".
        if (media != null && !StringsKt.isBlank(media) && !StringsKt.contains(media, "EQUILIBRADO", true)) {
            mediaLabel = media;
        }

        String statusLine = mediaLabel != null
                ? mediaLabel + " \u00b7 " + timeStr
                : "Actualizado a las ".concat(timeStr);

        // Bullets replace the audio script when there are any. They are joined one per line, each
        // passed through TextFormatter.bulletPrefixer, and the -1 limit means no bullet is cut
        // off.
        String summaryText = top.summaryBullets.isEmpty()
                ? top.audioScript
                : CollectionsKt.joinToString(
                        top.summaryBullets,
                        "\n",
                        "",
                        "",
                        -1,
                        "...",
                        TextFormatter.bulletPrefixer
                );

        Iterable suggested = top.suggestedReplies;
        // Replies are trimmed and blanks removed. The first becomes the main reply and the rest
        // are extras. Example: [" Dale ", "", "Ok"] gives main reply Dale and extras [Ok]. With no
        // replies left, defaultReply is used.
        ArrayList replies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(suggested, 10));
        for (String reply : (Iterable<String>) suggested) {
            replies.add(StringsKt.trim(reply).toString());
        }

        ArrayList filteredReplies = new ArrayList<>();
        for (Object value : replies) {
            if (!StringsKt.isBlank((String) value)) {
                filteredReplies.add(value);
            }
        }

        String defaultReplyText = (String) CollectionsKt.firstOrNull(filteredReplies);
        if (defaultReplyText == null) {
            defaultReplyText = defaultReply;
        }
        List extraReplies = CollectionsKt.drop(filteredReplies, 1);
        String summaryId = top.id;
        String contactName = thread.contactName;
        String audioContent = top.audioScript;
        String calTitle = top.calendarTitle;
        // This fallback starts with "Compromiso con ", the same prefix bindCommitment tests for to
        // show the generic calendar label instead of "Agendar: title".
        if (calTitle == null) {
            calTitle = "Compromiso con " + contactName;
        }
        String calDate = top.calendarStartIso;
        if (calDate == null) {
            // An empty date is stored as commitmentDate and passed on to startPlayback and the
            // calendar intent.
            calDate = "";
        }
        // statusLine fills the date line and summaryText the shown body. The audio script becomes
        // the spoken summary, and the main reply is placed ahead of the extras.
        bindCommitment(
                summaryId,
                contactName,
                statusLine,
                summaryText,
                audioContent,
                calTitle,
                calDate,
                defaultReplyText,
                extraReplies,
                top.transcription,
                top.detectedMedia
        );
    }

    public final void showDemoNotification() {
        // Fills the detail panel with fixed demo texts through showDemo. Nothing is read from or
        // written to the store.
        showDemo(
                this,
                "Los Pibes del F\u00fatbol",
                "2 audios (6:03) + 28 mensajes \u2022 R\u00e1faga entrante",
                "\u2022 Domingo 13:00 hs: Asado en lo de Marcos.\n\u2022 Lucas compra la carne ($28.000); Mart\u00edn bebidas.\n\u2022 Pendiente: Confirmar qui\u00e9n lleva hielo y carb\u00f3n.",
                "El asado se hace el domingo a las 13 en lo de Marcos. Lucas compra la carne por 28 mil pesos; falta carb\u00f3n y bebidas.",
                "Asado en lo de Marcos",
                "2026-11-08T13:00:00Z",
                "Llevo carb\u00f3n y pan"
        );
    }

    public final void openNotificationSettings() {
        // Opens the screen where notification-listener access is granted. A device without that
        // screen throws ActivityNotFoundException and gets the general settings screen instead.
        try {
            this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception ex) {
            this.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }

    public final void openCheckout(String plan, String currency) {
        // Opens the browser checkout for a plan. It does so only for a user with a stored email,
        // which travels with the plan in the query.
        SessionPreferences prefs = this.sessionPrefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }

        String email = prefs.getUserEmail();
        if (email == null) {
            email = "";
        }

        // A user with no usable email gets a hint and the login panel instead of a checkout page.
        if (StringsKt.isBlank(email)) {
            Toast.makeText(
                    this,
                    "Primero conect\u00e1 tu cuenta para activar tu plan",
                    Toast.LENGTH_SHORT
            ).show();
            this.showIdleState();
        } else {
            String encodedPlan;
            String encodedEmail;
            try {
                // The Java platform always supports UTF-8, so the checked exception here is
                // wrapped only to satisfy the compiler.
                encodedPlan = URLEncoder.encode(plan, "UTF-8");
                encodedEmail = URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }

            // plan and email are URL-encoded. currency is inserted exactly as given, so callers
            // must pass a value that is already URL-safe.
            String url = "https://checkout.example/?plan=" + encodedPlan
                    + "&currency=" + currency
                    + "&email=" + encodedEmail
                    + "#pricing";

            try {
                // When no app can open the link, startActivity throws. A toast is shown instead of
                // a crash.
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception ex) {
                Toast.makeText(
                        this,
                        "No se pudo abrir el navegador de pago",
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    /**
     * Fills the plan panel from stored session values: name, email, plan label, avatar, credits,
     * free-trial counters, prices for the chosen billing period, and which upgrade cards appear.
     * Without a stored email it shows the login panel instead.
     */
    public final void updatePlanState() {
        SessionPreferences sessionPrefs2 = this.sessionPrefs;
        // This and every later null check on sessionPrefs or binding throws
        // UninitializedPropertyAccessException. Both fields must be set before any of these
        // methods run, and the throw null lines are never reached.
        if (sessionPrefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        String emailRaw = sessionPrefs2.getUserEmail();
        if (emailRaw != null && !StringsKt.isBlank(emailRaw)) {
            SessionPreferences sessionPrefs3 = this.sessionPrefs;
            if (sessionPrefs3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            String planRaw = sessionPrefs3.getUserPlan();
            // Only these three plan strings count as paid. Any other value, including null, is
            // treated as the free plan.
            boolean isProUser = Intrinsics.areEqual(planRaw, "PRO") || Intrinsics.areEqual(planRaw, "PREMIUM") || Intrinsics.areEqual(planRaw, "PRO_ANNUAL");
            boolean isPremiumUser = Intrinsics.areEqual(planRaw, "PREMIUM");
            boolean premiumStudioActive = isPremiumUser;
            if (!premiumStudioActive) {
                SessionPreferences sessionPrefs4 = this.sessionPrefs;
                if (sessionPrefs4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Premium Studio is the PREMIUM plan, so this asks the same plan again.
                premiumStudioActive = sessionPrefs4.hasPremiumStudio();
            }

            SessionPreferences sessionPrefs5 = this.sessionPrefs;
            if (sessionPrefs5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            int quota = sessionPrefs5.getMonthlyLimit();
            SessionPreferences sessionPrefs6 = this.sessionPrefs;
            if (sessionPrefs6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            int used = sessionPrefs6.getUsedCount();
            // Credits left are clamped at zero: a limit of 100 with 130 used shows 0, not -30.
            int creditsLeft = quota - used;
            if (creditsLeft < 0) {
                creditsLeft = 0;
            }

            SessionPreferences sessionPrefs7 = this.sessionPrefs;
            if (sessionPrefs7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            String nameStr = sessionPrefs7.getUserName();
            if (nameStr == null) {
                // Without a stored name, the text before the @ of the email is shown.
                // substringBefore returns the whole email when there is no @.
                nameStr = StringsKt.substringBefore(emailRaw, "@", emailRaw);
            }

            ScreenLayout screenLayout = this.binding;
            if (screenLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout.userName.setText(nameStr);

            ScreenLayout screenLayout2 = this.binding;
            if (screenLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout2.userEmail.setText(emailRaw);

            ScreenLayout screenLayout3 = this.binding;
            if (screenLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Premium Studio takes precedence over Pro, and Pro over free. A PREMIUM plan is
            // therefore labelled Premium Studio even though it also counts as Pro.
            String planText = !premiumStudioActive ? !isProUser ? "PLAN GRATIS" : "PLAN PRO" : "PLAN PREMIUM STUDIO";
            screenLayout3.planName.setText(planText);

            // Initials avatar first; a stored photo, if any, is loaded in the background
            int imgSize = 140;
            Bitmap initialsBitmap = AvatarBitmaps.createInitialsBitmap(imgSize, nameStr);
            ScreenLayout screenLayout4 = this.binding;
            if (screenLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The initials image is set right away, so the avatar is never blank while the photo
            // below loads.
            screenLayout4.accountAvatar.setImageBitmap(initialsBitmap);

            SessionPreferences sessionPrefs8 = this.sessionPrefs;
            if (sessionPrefs8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            // The photo URL is read only from the secure file, which is the only file
            // connectAccount writes it to.
            String photoUrl = sessionPrefs8.securePrefs.getString("evvario_user_photo_url", null);
            if (photoUrl != null && !StringsKt.isBlank(photoUrl)) {
                ScreenLayout screenLayout5 = this.binding;
                if (screenLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ImageView imageView = screenLayout5.accountAvatar;
                imageView.setClipToOutline(true);
                imageView.setOutlineProvider(new ClipOutlineProvider(1));
                // Runs on the IO dispatcher instead of the scope's main one, so loading the photo
                // does not block the screen. ImageLoader is given the view it may update.
                BuildersKt.launch(this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ImageLoader(photoUrl, nameStr, imageView, null));
            }

            ScreenLayout screenLayout6 = this.binding;
            if (screenLayout6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Example: limit 200 with 150 used reads "50 de 200 créditos disponibles".
            screenLayout6.creditsText.setText(creditsLeft + " de " + quota + " créditos disponibles");

            // The percentage uses float division and is clamped to 0..100: 50 left of 200 gives
            // 25. A quota of zero or less shows 0, which avoids dividing by zero.
            int progress = quota > 0 ? RangesKt.coerceIn((int) (((float) creditsLeft / (float) quota) * 100), 0, 100) : 0;
            ScreenLayout screenLayout7 = this.binding;
            if (screenLayout7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout7.creditsProgress.setProgress(progress);

            // Free users see how many trial photos, audios and voice replies remain. Paid users
            // get a fixed sentence instead.
            if (!isProUser) {
                SessionPreferences sessionPrefs9 = this.sessionPrefs;
                if (sessionPrefs9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                int limit = sessionPrefs9.getFreeImagesLimit();
                SessionPreferences sessionPrefs10 = this.sessionPrefs;
                if (sessionPrefs10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Photo usage is kept in both preference files, and the larger count is used. With
                // secure 2, plain 3 and a limit of 5, the line shows 2/5.
                int cUsed = sessionPrefs10.securePrefs.getInt("KEY_FREE_IMAGES_USED", 0);
                int aUsed = sessionPrefs10.plainPrefs.getInt("KEY_FREE_IMAGES_USED", 0);
                int usedCount = Math.max(cUsed, aUsed);
                int imgLeft = limit - usedCount;
                if (imgLeft < 0) {
                    imgLeft = 0;
                }
                SessionPreferences sessionPrefs11 = this.sessionPrefs;
                if (sessionPrefs11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                int limit2 = sessionPrefs11.getFreeAudiosLimit();
                SessionPreferences sessionPrefs12 = this.sessionPrefs;
                if (sessionPrefs12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                int cUsed2 = sessionPrefs12.securePrefs.getInt("KEY_FREE_AUDIOS_USED", 0);
                int aUsed2 = sessionPrefs12.plainPrefs.getInt("KEY_FREE_AUDIOS_USED", 0);
                int usedCount2 = Math.max(cUsed2, aUsed2);
                int audLeft = limit2 - usedCount2;
                if (audLeft < 0) {
                    audLeft = 0;
                }
                SessionPreferences sessionPrefs13 = this.sessionPrefs;
                if (sessionPrefs13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                int limit3 = sessionPrefs13.getFreeVoiceRepliesLimit();
                SessionPreferences sessionPrefs14 = this.sessionPrefs;
                if (sessionPrefs14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Voice replies use the getter instead of reading both files, and sendReply writes
                // that counter to both files on every free reply.
                int usedCount3 = sessionPrefs14.getFreeVoiceRepliesUsed();
                int vocLeft = limit3 - usedCount3;
                if (vocLeft < 0) {
                    vocLeft = 0;
                }
                ScreenLayout fd3 = this.binding;
                if (fd3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences fd1 = this.sessionPrefs;
                if (fd1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                int imagesLimit = fd1.getFreeImagesLimit();
                SessionPreferences fd2 = this.sessionPrefs;
                if (fd2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                int audiosLimit = fd2.getFreeAudiosLimit();
                SessionPreferences fd4 = this.sessionPrefs;
                if (fd4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                StringBuilder freeDetails = new StringBuilder();
                freeDetails.append("Plan Free: 1 crédito por mensaje/audio.\n");
                freeDetails.append("Pruebas gratis este mes: ");
                // Each counter is written as left/limit, for example 2/5 fotos followed by 3/3
                // audios.
                freeDetails.append("\ud83d\udcf7 " + imgLeft + "/" + imagesLimit + " fotos · ");
                freeDetails.append("\ud83c\udf99\ufe0f " + audLeft + "/" + audiosLimit + " audios · ");
                // The audio and voice-reply limits shown here are read again from sessionPrefs,
                // not reused from limit2 and limit3 above.
                freeDetails.append("\ud83d\udcac " + vocLeft + "/" + fd4.getFreeVoiceRepliesLimit() + " respuestas de voz");
                fd3.planDetails.setText(freeDetails.toString());
            } else {
                ScreenLayout promoLabel = this.binding;
                if (promoLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                promoLabel.planDetails.setText("Plan Pro Activo: Audios ilimitados, Visión IA y Respuestas por voz sin límites.");
            }

            // Pricing toggle and selector state updating
            SessionPreferences sessionPrefs16 = this.sessionPrefs;
            // Prices come from the secure file and fall back to these built-in defaults when the
            // keys are unset.
            int defaultProPrice = 4900;
            if (sessionPrefs16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            int proPriceArs = sessionPrefs16.securePrefs.getInt("evvario_pro_price_ars", defaultProPrice);

            SessionPreferences sessionPrefs17 = this.sessionPrefs;
            int defaultAnnualPrice = 34900;
            if (sessionPrefs17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            int annualPriceArs = sessionPrefs17.securePrefs.getInt("evvario_annual_price_ars", defaultAnnualPrice);

            SessionPreferences sessionPrefs18 = this.sessionPrefs;
            int defaultPremiumPrice = 9900;
            if (sessionPrefs18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            int premiumPriceArs = sessionPrefs18.securePrefs.getInt("evvario_premium_price_ars", defaultPremiumPrice);

            // Daily prices use integer division with a floor. The defaults give 4900/30 = 163,
            // 34900/365 = 95 and 9900/30 = 330, each equal to its floor. A lower stored price,
            // such as 3000, gives 100 and is raised to 163.
            int dailyProArs = proPriceArs / 30;
            if (dailyProArs < 163) {
                dailyProArs = 163;
            }
            int dailyAnnualArs = annualPriceArs / 365;
            if (dailyAnnualArs < 95) {
                dailyAnnualArs = 95;
            }
            int dailyPremiumArs = premiumPriceArs / 30;
            if (dailyPremiumArs < 330) {
                dailyPremiumArs = 330;
            }

            ScreenLayout layout = this.binding;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The chosen period's toggle gets the accent fill with text -1, which is white. The
            // other toggle gets 0, a transparent fill, with dark text.
            layout.monthlyToggleButton.setBackgroundTintList(ColorStateList.valueOf(!this.annualSelected ? Color.parseColor("#009EE3") : 0));

            ScreenLayout selT = this.binding;
            if (selT == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            selT.monthlyToggleButton.setTextColor(!this.annualSelected ? -1 : Color.parseColor("#0F172A"));

            ScreenLayout selT2 = this.binding;
            if (selT2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            selT2.annualToggleButton.setBackgroundTintList(ColorStateList.valueOf(!this.annualSelected ? 0 : Color.parseColor("#009EE3")));

            ScreenLayout selT3 = this.binding;
            if (selT3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            selT3.annualToggleButton.setTextColor(!this.annualSelected ? Color.parseColor("#0F172A") : -1);

            int dispArs;
            // Annual view: the Pro line shows the annual daily price and yearly total, and the
            // switch button offers the monthly daily price. The Premium lines here use fixed
            // figures, not stored prices.
            if (this.annualSelected) {
                dispArs = dailyAnnualArs;
                ScreenLayout anText = this.binding;
                if (anText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anText.proDailyPrice.setText("$" + formatAmount(dispArs) + " ARS / día");
                ScreenLayout anBilled = this.binding;
                if (anBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anBilled.proBilled.setText("Facturado anualmente: $" + formatAmount(annualPriceArs) + " ARS / año (-40% OFF)");

                ScreenLayout anBtn = this.binding;
                if (anBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anBtn.activateProButton.setText("Activar Plan Pro Anual ($" + formatAmount(dispArs) + " ARS / día)");
                ScreenLayout anOther = this.binding;
                if (anOther == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anOther.switchBillingButton.setText("Ver facturación mensual ($" + formatAmount(dailyProArs) + " ARS / día)");
                ScreenLayout anUsd = this.binding;
                if (anUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences fxPrefs = this.sessionPrefs;
                if (fxPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String annualUsdStr = fxPrefs.securePrefs.getString("evvario_annual_price_usd", "24.99");
                // The USD annual text comes from the secure file. The extra null test also covers
                // a key that exists but holds null.
                anUsd.proUsdButton.setText("USD $0.07 / día ($" + (annualUsdStr != null ? annualUsdStr : "24.99") + "/año)");

                ScreenLayout psText = this.binding;
                if (psText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psText.premiumDailyPrice.setText("$" + formatAmount(215) + " ARS / día");
                ScreenLayout psBilled = this.binding;
                if (psBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBilled.premiumBilled.setText("Facturado anualmente: $" + formatAmount(78900) + " ARS / año (-35% OFF)");
                ScreenLayout psBtn = this.binding;
                if (psBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBtn.activatePremiumButton.setText("Activar Premium Studio Anual ($" + formatAmount(215) + " ARS / día)");

                ScreenLayout psUsd = this.binding;
                if (psUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psUsd.premiumUsdButton.setText("Pagar en USD: $0.16 / día ($59.99/año)");
            } else {
                // Monthly view: Pro and Premium show the floored daily price and the stored
                // monthly total, and the switch button advertises the annual daily price.
                dispArs = dailyProArs;
                ScreenLayout moText = this.binding;
                if (moText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moText.proDailyPrice.setText("$" + formatAmount(dispArs) + " ARS / día");
                ScreenLayout moBilled = this.binding;
                if (moBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moBilled.proBilled.setText("Facturado por mes: $" + formatAmount(proPriceArs) + " ARS / mes");
                ScreenLayout moBtn = this.binding;
                if (moBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moBtn.activateProButton.setText("Activar Plan Pro ($" + formatAmount(dispArs) + " ARS / día)");
                ScreenLayout moOther = this.binding;
                if (moOther == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moOther.switchBillingButton.setText("Anual $" + formatAmount(dailyAnnualArs) + " ARS / día (-40% OFF)");
                ScreenLayout moUsd = this.binding;
                if (moUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences fxPrefs2 = this.sessionPrefs;
                if (fxPrefs2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String monthlyUsdStr = fxPrefs2.securePrefs.getString("evvario_pro_price_usd", "3.99");
                moUsd.proUsdButton.setText("USD $0.13 / día ($" + (monthlyUsdStr != null ? monthlyUsdStr : "3.99") + "/mes)");

                ScreenLayout psText = this.binding;
                if (psText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psText.premiumDailyPrice.setText("$" + formatAmount(dailyPremiumArs) + " ARS / día");
                ScreenLayout psBilled = this.binding;
                if (psBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBilled.premiumBilled.setText("Facturado por mes: $" + formatAmount(premiumPriceArs) + " ARS / mes");
                ScreenLayout psBtn = this.binding;
                if (psBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBtn.activatePremiumButton.setText("Activar Premium Studio ($" + formatAmount(dailyPremiumArs) + " ARS / día)");

                ScreenLayout psUsd = this.binding;
                if (psUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences premiumPrefs = this.sessionPrefs;
                if (premiumPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String premiumUsdStr = premiumPrefs.securePrefs.getString("evvario_premium_price_usd", "7.99");
                psUsd.premiumUsdButton.setText("Pagar en USD: $0.26 / día ($" + (premiumUsdStr != null ? premiumUsdStr : "7.99") + "/mes)");
            }


            // Premium Studio hides the upgrade section and both cards. Pro shows the section with
            // only the Premium card. Free shows both cards. 8 is GONE and 0 is VISIBLE.
            if (premiumStudioActive) {
                ScreenLayout vProFree = this.binding;
                if (vProFree == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vProFree.upgradeContainer.setVisibility(8);
                ScreenLayout vUpStudio = this.binding;
                if (vUpStudio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpStudio.proPlanCard.setVisibility(8);
                ScreenLayout vUpPro = this.binding;
                if (vUpPro == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpPro.premiumPlanCard.setVisibility(8);
            } else if (isProUser) {
                ScreenLayout vProFree2 = this.binding;
                if (vProFree2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vProFree2.upgradeContainer.setVisibility(0);
                ScreenLayout vUpStudio2 = this.binding;
                if (vUpStudio2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpStudio2.proPlanCard.setVisibility(8);
                ScreenLayout vUpPro2 = this.binding;
                if (vUpPro2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpPro2.premiumPlanCard.setVisibility(0);
            } else {
                ScreenLayout vProFree3 = this.binding;
                if (vProFree3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vProFree3.upgradeContainer.setVisibility(0);
                ScreenLayout vUpStudio3 = this.binding;
                if (vUpStudio3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpStudio3.proPlanCard.setVisibility(0);
                ScreenLayout vUpPro3 = this.binding;
                if (vUpPro3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpPro3.premiumPlanCard.setVisibility(0);
            }

            return;
        }
        // Reached only when no usable email is stored, so the plan panel is never filled for a
        // signed-out user.
        showIdleState();
    }

    public final void showListeningDialog() {
        // Already granted: only the setup banner is refreshed.
        if (isNotificationAccessGranted()) {
            updateSetupStatus();
            return;
        }
        SessionPreferences sessionPrefs = this.sessionPrefs;
        if (sessionPrefs != null) {
            // Once the data disclosure is recorded, the system settings open directly without the
            // explanation dialog.
            if (sessionPrefs.hasDataDisclosure()) {
                openNotificationSettings();
                return;
            }
            // The positive and neutral buttons hand off to DialogActionListener. Después passes no
            // listener, so it only closes the dialog.
            MaterialAlertDialogBuilder materialDialogBuilder = new MaterialAlertDialogBuilder(this);
            materialDialogBuilder.setTitle("Activar escucha de WhatsApp");
            materialDialogBuilder.setMessage("EvvaRio procesa tus notificaciones y audios de WhatsApp con cifrado seguro solo para resumirlos. No guardamos ni compartimos tus mensajes.");
            materialDialogBuilder.setPositiveButton("Activar ahora", new DialogActionListener(this, 3));
            materialDialogBuilder.setNeutralButton("Privacidad", new DialogActionListener(this, 4));
            materialDialogBuilder.setNegativeButton("Después", null);
            materialDialogBuilder.show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
        throw null;
    }

    public final void refreshSessions() {
        // Fills the linked-computers panel. A signed-out user sees the connect prompt with no
        // rows. A signed-in user sees a searching message while LinkedSessionsRenderer loads the
        // rows.
        SessionPreferences sessionPrefs = this.sessionPrefs;
        if (sessionPrefs != null) {
            String email = sessionPrefs.getUserEmail();
            if (email == null || StringsKt.isBlank(email)) {
                ScreenLayout screenLayout = this.binding;
                if (screenLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayout.connectAccountPrompt.setVisibility(View.VISIBLE);
                ScreenLayout screenLayout2 = this.binding;
                if (screenLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayout2.sessionsStatus.setText("Conectá tu cuenta para ver y administrar tus computadoras vinculadas por QR.");
                ScreenLayout screenLayout3 = this.binding;
                if (screenLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Old rows are removed so a user who signed out does not keep seeing a previous
                // account's computers.
                screenLayout3.sessionsContainer.removeAllViews();
                ScreenLayout screenLayout4 = this.binding;
                if (screenLayout4 != null) {
                    screenLayout4.sessionsFooter.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }

            ScreenLayout screenLayout5 = this.binding;
            if (screenLayout5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout5.sessionsStatus.setText("Buscando sesiones activas...");
            // LinkedSessionsRenderer is launched on the main scope and is handed this activity to
            // fill the panel.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LinkedSessionsRenderer(this, null));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
        throw null;
    }

    public final void refreshUi() {
        // Brings the settings panel in line with system state: the listener switch and its status
        // follow notification access, and the folder line explains how the audio folder was found.
        boolean enabled = isNotificationAccessGranted();
        if (enabled) {
            // Granted access is recorded in sessionPrefs the first time this method sees it.
            if (!sessionPrefs.isAccessConfirmed()) {
                sessionPrefs.setAccessConfirmed(true);
            }
        }
        // The listener is detached so setChecked does not run it. Otherwise syncing the switch
        // would act like the user turning listening on or off.
        binding.listenerSwitch.setOnCheckedChangeListener(null);
        binding.listenerSwitch.setChecked(enabled);
        if (enabled) {
            binding.listenerStatus.setText("Conectado y activo");
            binding.listenerStatus.setTextColor(ContextCompat.getColor(this, R.color.evvario_success));
            binding.dataDisclosure.setVisibility(View.GONE);
            binding.sideloadNotice.setVisibility(View.GONE);
        } else {
            binding.listenerStatus.setText("Desactivado");
            binding.listenerStatus.setTextColor(ContextCompat.getColor(this, R.color.evvario_text_muted));
            // The sideload notice is only ever shown in this branch. The branch above is the one
            // that hides it.
            if (isInstalledOutsidePlayStore()) {
                binding.sideloadNotice.setVisibility(View.VISIBLE);
            }
        }

        binding.listenerSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 2));

        String folderLabel = "Automática por defecto (WhatsApp)";
        // Precedence: a verified folder, then detected folders, then the default text. Example: a
        // WhatsApp folder plus a folder whose path contains w4b gives the "WhatsApp + Business"
        // label. A w4b folder on its own gives the Voice Notes label, because one folder is not
        // more than one.
        if (BufferFetcher.isFolderVerified(this)) {
            folderLabel = "Carpeta verificada y conectada";
        } else {
            ArrayList<File> folders = BufferFetcher.detectFolders(this);
            if (!folders.isEmpty()) {
                // Look for a WhatsApp Business folder among the detected ones
                boolean hasBusiness = false;
                for (File folder : folders) {
                    if (StringsKt.contains(folder.getAbsolutePath(), "w4b", true)
                            || StringsKt.contains(folder.getName(), "Business", true)) {
                        hasBusiness = true;
                        break;
                    }
                }
                if (hasBusiness && folders.size() > 1) {
                    folderLabel = "Detectada automáticamente (WhatsApp + Business)";
                } else {
                    folderLabel = "Detectada automáticamente (WhatsApp Voice Notes)";
                }
            }
        }
        binding.folderStatus.setText(folderLabel);
        // Every folder state uses the success color, including the default text.
        binding.folderStatus.setTextColor(ContextCompat.getColor(this, R.color.evvario_success));
        binding.changeFolderButton.setText("Cambiar");
    }

    public final void openFolderPicker() {
        // The picker's result arrives in onActivityResult under REQ_FOLDER, where the URI is
        // stored. If building or starting the intent throws, a toast is shown and no request is
        // pending.
        try {
            Intent intent = BufferFetcher.createFolderPickerIntent(this);
            Toast.makeText(this, "Seleccioná tu carpeta de audios y tocá 'Usar esta carpeta'", Toast.LENGTH_LONG).show();
            startActivityForResult(intent, REQ_FOLDER);
        } catch (Exception e) {
            Toast.makeText(this, "No se pudo abrir el selector de carpetas", Toast.LENGTH_SHORT).show();
        }
    }

    public final void checkSetup() {
        // Runs the first-use steps in order and asks for only the first missing item per call:
        // runtime permissions, then notification access, then the audio folder.
        // onRequestPermissionsResult continues after the permission dialog.
        if (sessionPrefs.getUserEmail() == null || StringsKt.isBlank(sessionPrefs.getUserEmail())) {
            showIdleState();
            return;
        }
        ArrayList<String> perms = new ArrayList<>();
        // From API 33 notifications need POST_NOTIFICATIONS and audio files need READ_MEDIA_AUDIO.
        // Older versions read audio through READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.POST_NOTIFICATIONS);
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO") != android.content.pm.PackageManager.PERMISSION_GRANTED) perms.add("android.permission.READ_MEDIA_AUDIO");
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // API 31+ needs BLUETOOTH_CONNECT for the car kit's name that driving mode matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != android.content.pm.PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.BLUETOOTH_CONNECT);
        if (!perms.isEmpty()) {
            // All missing permissions go in one request, and the answer comes back under
            // REQ_PERMISS.
            requestPermissions(perms.toArray(new String[0]), REQ_PERMISS);
        } else if (!isNotificationAccessGranted()) {
            showListeningDialog();
        } else if (!BufferFetcher.hasFolderAccess(this) && !folderPickerShown) {
            folderPickerShown = true;
            openFolderPicker();
        }

        // Ask once to pin the home-screen widget.
        {
            SessionPreferences prefs = sessionPrefs;
            // The prompt appears once. The flag is checked in both files and written to both
            // before asking, so a pin that throws or is declined is not offered again.
            if (!prefs.securePrefs.getBoolean("evvario_pinned_widget_v1", false)
                    && !prefs.plainPrefs.getBoolean("evvario_pinned_widget_v1", false)) {
                prefs.securePrefs.edit().putBoolean("evvario_pinned_widget_v1", true).apply();
                prefs.plainPrefs.edit().putBoolean("evvario_pinned_widget_v1", true).apply();
                try {
                    // Errors from WidgetPinner are ignored, so they cannot stop the home screen
                    // from showing below.
                    WidgetPinner.requestPin(this);
                } catch (Exception ignored) {}
            }
        }

        // The home list is shown even while a permission dialog or folder picker is open on top of
        // it.
        showActiveState();
    }

    public final void sendReply(String replyText, String targetConv) {
        // Sends a text to a WhatsApp chat. It tries NotificationUtils.sendReply first, and when
        // that returns false it opens WhatsApp with the text ready. Signed-out users are sent to
        // the login panel instead.
        try {
            if (sessionPrefs.getUserEmail() == null || StringsKt.isBlank(sessionPrefs.getUserEmail())) {
                Toast.makeText(this, "Conectá tu cuenta para responder por WhatsApp", Toast.LENGTH_SHORT).show();
                updateAuthState();
                return;
            }
            String text = StringsKt.trim(replyText).toString();
            // A reply that is blank after trimming sends nothing and uses no free reply.
            if (StringsKt.isBlank(text)) return;

            final SessionPreferences sessionPrefs = this.sessionPrefs;
            // The free voice-reply count goes up before any send is tried and is written to both
            // files. A negative result from int overflow is reset to zero. ApiPingTask is launched
            // only for free users.
            if (!sessionPrefs.isPaidPlan()) {
                int used = sessionPrefs.getFreeVoiceRepliesUsed() + 1;
                if (used < 0) used = 0;
                sessionPrefs.securePrefs.edit().putInt("KEY_FREE_VOICE_REPLIES_USED", used).apply();
                sessionPrefs.plainPrefs.edit().putInt("KEY_FREE_VOICE_REPLIES_USED", used).apply();
                ApiPingTask pingTask = new ApiPingTask(this, null);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, pingTask);
            }

            // A blank or null target falls back to the open conversation in chatName.
            String targetName = (targetConv != null && !StringsKt.isBlank(targetConv)) ? targetConv : chatName;
            String finalMsg = text;
            // The signature line is added when the voice-signature setting is on (default true)
            // and the text does not already contain it, so a resent message is not signed twice.
            if (sessionPrefs.securePrefs.getBoolean("evvario_voice_signature", true) && !StringsKt.contains(finalMsg, "\u2014 Respondido", false)) {
                finalMsg = finalMsg + "\n\u2014 Respondido con voz manos libres vía EvvaRio";
            }
            boolean replied = NotificationUtils.sendReply(this, targetName, finalMsg);
            if (replied) {
                String addon = "";
                if (!sessionPrefs.isPaidPlan()) {
                    // Counted after the increment above: a limit of 10 with 4 now used shows
                    // "(6/10 respuestas gratis restantes)".
                    int remaining = sessionPrefs.getFreeVoiceRepliesLimit() - sessionPrefs.getFreeVoiceRepliesUsed();
                    if (remaining < 0) remaining = 0;
                    addon = " (" + remaining + "/" + sessionPrefs.getFreeVoiceRepliesLimit() + " respuestas gratis restantes)";
                }
                Toast.makeText(this, "✓ Enviado a " + targetName + " por WhatsApp: \"" + text + "\"" + addon, Toast.LENGTH_LONG).show();
                return;
            }

            StringBuilder sb = new StringBuilder();
            // The target's digits are collected. With 8 or more, the target is treated as a phone
            // number and the message is URL-encoded into a send link. A name like "Grupo 12" has
            // too few digits and gets a plain share intent aimed at the WhatsApp package.
            for (int ci = 0; ci < targetName.length(); ci++) {
                char tc = targetName.charAt(ci);
                if (Character.isDigit(tc)) sb.append(tc);
            }
            String digitsOnly = sb.toString();
            Intent intent;
            if (digitsOnly.length() >= 8) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://api.whatsapp.com/send?phone=" + digitsOnly + "&text=" + URLEncoder.encode(finalMsg, "UTF-8")));
            } else {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, finalMsg);
            }
            try {
                startActivity(intent);
                Toast.makeText(this, "Abriendo WhatsApp para enviar a " + targetName + "...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "Mensaje listo para " + targetName + ": \"" + text + "\"", Toast.LENGTH_LONG).show();
            }
        } catch (Throwable thrown) {
            // Only the checked exception from URLEncoder needs wrapping. Unchecked ones pass
            // through rethrow unchanged.
            throw rethrow(thrown);
        }
    }

    public final void setStatusFilter(String filter) {
        // Any selection is dropped before the filter changes. archived becomes true only for
        // ARCHIVED and false for every other filter.
        clearSelection();
        currentFilter = filter;
        archived = filter.equals("ARCHIVED");
        refreshList(localStore.getAllSummaries());
    }

    public final void setSpeechRate(float rate) {
        // The rate is stored first. It is then applied to the live speaker when one exists
        // (onDestroy sets the field to null), and the three speed buttons are restyled to match.
        sessionPrefs.setTtsRate(rate);
        TextSpeaker engine = textSpeaker;
        if (engine != null) engine.setSpeechRate(rate);
        updateScaleButtons(rate);
        Toast.makeText(this, "Velocidad de síntesis: " + rate + "x", Toast.LENGTH_SHORT).show();
    }

    public final void bindClickListeners() {
        // Wires the plan and account panel buttons. Each listener gets this activity and a code
        // that selects its action.
        binding.planBackButton.setOnClickListener(new ActionClickListener(this, 14));
        binding.signOutButton.setOnClickListener(new ActionClickListener(this, 19));
        binding.deleteAccountButton.setOnClickListener(new ActionClickListener(this, 20));
        binding.cancelDeleteAccountButton.setOnClickListener(new ActionClickListener(this, 21));
        binding.confirmDeleteAccountButton.setOnClickListener(new ActionClickListener(this, 22));
        binding.monthlyToggleButton.setOnClickListener(new ActionClickListener(this, 23));
        binding.annualToggleButton.setOnClickListener(new ActionClickListener(this, 24));
        binding.activateProButton.setOnClickListener(new ActionClickListener(this, 25));
        binding.switchBillingButton.setOnClickListener(new ActionClickListener(this, 26));
        binding.proUsdButton.setOnClickListener(new ActionClickListener(this, 27));
        binding.activatePremiumButton.setOnClickListener(new ActionClickListener(this, 15));
        binding.premiumUsdButton.setOnClickListener(new ActionClickListener(this, 16));
        binding.buyCreditsPackButton.setOnClickListener(new ActionClickListener(this, 17));
        binding.verifyPaymentButton.setOnClickListener(new ActionClickListener(this, 18));
    }

    public final void setupPhotoCards() {
        // All seven views share one ClipOutlineProvider. The four preset rows and the detail
        // avatar start with demo avatars until refreshList or bindCommitment replaces them. The
        // header and banner photos are only clipped here.
        final ClipOutlineProvider outlineProv = new ClipOutlineProvider(2);
        binding.rowAvatar1.setClipToOutline(true); binding.rowAvatar1.setOutlineProvider(outlineProv);
        binding.rowAvatar2.setClipToOutline(true); binding.rowAvatar2.setOutlineProvider(outlineProv);
        binding.rowAvatar3.setClipToOutline(true); binding.rowAvatar3.setOutlineProvider(outlineProv);
        binding.rowAvatar4.setClipToOutline(true); binding.rowAvatar4.setOutlineProvider(outlineProv);
        binding.detailAvatar.setClipToOutline(true); binding.detailAvatar.setOutlineProvider(outlineProv);
        binding.headerPhoto.setClipToOutline(true); binding.headerPhoto.setOutlineProvider(outlineProv);
        binding.bannerPhoto.setClipToOutline(true); binding.bannerPhoto.setOutlineProvider(outlineProv);

        Bitmap avatar1 = AvatarBitmaps.loadAvatar(this, "Los Pibes del Fútbol");
        binding.rowAvatar1.setImageBitmap(avatar1);
        Bitmap avatar2 = AvatarBitmaps.loadAvatar(this, "Colegio Belgrano - 4to B");
        binding.rowAvatar2.setImageBitmap(avatar2);
        Bitmap avatar3 = AvatarBitmaps.loadAvatar(this, "Equipo de Producto");
        binding.rowAvatar3.setImageBitmap(avatar3);
        Bitmap avatar4 = AvatarBitmaps.loadAvatar(this, "Farmacia San Cayetano");
        binding.rowAvatar4.setImageBitmap(avatar4);
        Bitmap avatar5 = AvatarBitmaps.loadAvatar(this, "Los Pibes del Fútbol");
        binding.detailAvatar.setImageBitmap(avatar5);
    }

    public final void bindHomeListeners() {
        // Wires the home list: the fab, live search, filter chips, selection-bar actions, the
        // archived banner, demo controls and the four preset rows.
        ScreenLayout screenlayout = binding;
        if (screenlayout == null) {
            throw null;
        }
        screenlayout
            .fab.setOnClickListener(new MainActivityClickListener(this, 16));
        ScreenLayout screenlayout2 = binding;
        if (screenlayout2 == null) {
            throw null;
        }
        screenlayout2
            .searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                // Each edit becomes the search query and the list is filtered again.
                @Override
                public void afterTextChanged(Editable text) {
                    searchQuery = String.valueOf(text);
                    refreshList(localStore.getAllSummaries());
                }
            });

        binding.searchClearButton.setOnClickListener(new MainActivityClickListener(this, 27));

        binding.chipAll.setOnClickListener(new MainActivityClickListener(this, 28));
        binding.chipUnread.setOnClickListener(new MainActivityClickListener(this, 29));
        binding.chipRead.setOnClickListener(new MainActivityButtonListener(this, 0));
        binding.chipGroups.setOnClickListener(new MainActivityButtonListener(this, 1));
        binding.chipArchived.setOnClickListener(new MainActivityButtonListener(this, 2));
        binding.selectionCloseButton.setOnClickListener(new MainActivityButtonListener(this, 4));
        binding.selectionSelectAllButton.setOnClickListener(new MainActivityButtonListener(this, 5));
        binding.selectionPinButton.setOnClickListener(new MainActivityButtonListener(this, 6));
        binding.selectionArchiveButton.setOnClickListener(new MainActivityClickListener(this, 17));
        binding.selectionMuteButton.setOnClickListener(new MainActivityClickListener(this, 18));
        binding.selectionDeleteButton.setOnClickListener(new MainActivityClickListener(this, 19));
        binding.archivedBanner.setOnClickListener(new MainActivityClickListener(this, 20));
        binding.demoBurstButton.setOnClickListener(new MainActivityClickListener(this, 21));
        binding.demoRow1.setOnClickListener(new MainActivityClickListener(this, 23));
        binding.demoRow2.setOnClickListener(new MainActivityClickListener(this, 24));
        binding.demoRow3.setOnClickListener(new MainActivityClickListener(this, 25));
        binding.demoRow4.setOnClickListener(new MainActivityClickListener(this, 26));
    }


    public final void bindCheckListener() {
        ScreenLayout screenlayout = binding;
        if (screenlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            // Only the listener is attached here. The switch's checked state is not loaded from
            // preferences in this method.
            screenlayout.silentModeSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 0));
        }
    }

    public final void updateAuthState() {
        SessionPreferences sessionpreferences = sessionPrefs;
        if (sessionpreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        // A null email, or one that isBlank accepts, counts as signed out and shows the login view
        // instead of the plan view.
        if (userEmail == null || StringsKt.isBlank(userEmail)) {
            showIdleState();
            return;
        }
        // All overlays are cleared first, so the plan panel is the only panel left visible.
        hideActionViews();
        binding.homeContainer.setVisibility(View.GONE);
        binding.planPanel.setVisibility(View.VISIBLE);
        binding.fab.setVisibility(View.GONE);
        updatePlanState();

    }


    public final void showIdleState() {
        // Playback is stopped and playing cleared before showing login, so the next
        // togglePlayback starts audio rather than stopping it.
        if (playing) {
            NotificationHelper.stopPlayback(this);
            playing = false;
        }
        // hideActionViews also stops the progress pulse, so no animation keeps running behind the
        // login panel.
        hideActionViews();
        binding.homeContainer.setVisibility(View.GONE);
        binding.fab.setVisibility(View.GONE);
        binding.loginPanel.setVisibility(View.VISIBLE);
    }

    public final void showActiveState() {
        // Shows the home list for a user with a stored email and the login panel otherwise.
        SessionPreferences sessionpreferences = sessionPrefs;
        if (sessionpreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        if (userEmail == null || StringsKt.isBlank(userEmail)) {
            showIdleState();
            return;
        }
        // Also puts the play button back to the same icon togglePlayback shows after stopping, so
        // the icon matches playing being false.
        if (playing) {
            NotificationHelper.stopPlayback(this);
            playing = false;
            binding.playButton.setImageResource(R.drawable.ic_play_pill);
        }
        hideActionViews();
        binding.homeContainer.setVisibility(View.VISIBLE);
        binding.mainView.setVisibility(View.VISIBLE);
        binding.fab.setVisibility(View.VISIBLE);
        // updateSetupStatus then fills the plan badge and the empty-state texts and reloads the
        // list, so the home list is never shown with stale counters.
        updateSetupStatus();
    }

    public final void showGoogleError() {
        // Shown when the Google sign-in result is missing or unusable. Focus moves to the email
        // field so the user can continue by typing an address.
        Toast.makeText(
            this,
            "No se pudo abrir Google. Escribí tu correo y tocá Ingresar.",
            Toast.LENGTH_LONG
        ).show();
        showIdleState();
        binding.emailInput.requestFocus();
    }

    public final void showSetupState() {
        // Opens the linked-computers panel and starts loading it. handleIntent calls this before
        // linkComputer, so the link result has a panel to appear in.
        hideActionViews();
        binding.homeContainer.setVisibility(View.GONE);
        binding.sessionsPanel.setVisibility(View.VISIBLE);

        binding.fab.setVisibility(View.GONE);
        refreshSessions();
    }

    /**
     * Shows the progress panel with a title, fades it in, starts an endless pulse, and launches
     * DelayedHideProgressTask with the duration and both callbacks. At most one such job is kept
     * at a time.
     */
    public final void showAnimatedTitle(String title, long durationMs, Function1 onTimeUpdate, Function0 onFinished) {
        Job previousJob = progressJob;
        // Any progressJob from an earlier call is cancelled before a new job replaces it at the
        // end of this method.
        if (previousJob != null) previousJob.cancel((CancellationException) null);
        hideActionViews();
        binding.homeContainer.setVisibility(View.GONE);
        binding.fab.setVisibility(View.GONE);
        binding.progressTitle.setText(title);
        binding.progressPanel.setVisibility(View.VISIBLE);
        ValueAnimator pulseanimator = pulseAnimator;
        if (pulseanimator != null) pulseanimator.cancel();


        // Alpha is set to 0 before animating so the fade always starts from hidden. The icon fades
        // in over 380ms, and the title starts 160ms later and takes 480ms.
        binding.progressIcon.setAlpha(0F);
        binding.progressTitle.setAlpha(0F);
        binding.progressIcon.animate().alpha(1F).setDuration(380L).start();
        binding.progressTitle.animate().alpha(1F).setStartDelay(160L).setDuration(480L).start();

        // The value runs from 0 to 1 over 850ms and back, without end, until resetPulseAnimation
        // cancels it. At 0.5 the icon is at scale 1.04 and alpha 0.8.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(850L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The pulse grows the progress icon by up to 8% and fades it between 60% and full.
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            binding.progressIcon.setScaleX(1F + 0.08F * fraction);
            binding.progressIcon.setScaleY(1F + 0.08F * fraction);
            binding.progressIcon.setAlpha(0.6F + 0.4F * fraction);
        });
        animator.start();
        // Kept so that resetPulseAnimation, through hideActionViews, and onDestroy can cancel it.
        pulseAnimator = animator;

        // DelayedHideProgressTask receives both callbacks and the duration, and is stored so the
        // next call or onDestroy can cancel it.
        progressJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedHideProgressTask(onTimeUpdate, durationMs, this, onFinished, null));
    }

    public final void showSupportTicketDialog() {
        // Opens the support ticket form inside a dialog built from a layout. Attachments, the send
        // button and the my-tickets button are handled by their listener classes.
        SessionPreferences sessionpreferences = sessionPrefs;
        if (sessionpreferences == null) {
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        // The login prompt appears only when both the email and the JWT are null or accepted by
        // isBlank; either one alone opens the ticket dialog.
        if (userEmail == null || StringsKt.isBlank(userEmail)) {
            String jwtToken = sessionPrefs.getJwtToken();
            if (jwtToken == null || StringsKt.isBlank(jwtToken)) {
                MaterialAlertDialogBuilder loginPromptBuilder = new MaterialAlertDialogBuilder(this);
                loginPromptBuilder.setTitle("Canal Seguro de Soporte");
                loginPromptBuilder.setMessage("Para enviar un ticket de ayuda y vincularlo con tu cuenta, por favor inicia sesión primero.");
                loginPromptBuilder.setPositiveButton("Iniciar Sesión", new DialogActionListener(this, 0));
                loginPromptBuilder.setNegativeButton("Cancelar", null);
                loginPromptBuilder.show();
                return;
            }
        }
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_support_ticket, null);
        TextInputEditText subjectInput = dialogView.findViewById(R.id.et_subject);
        TextInputEditText messageInput = dialogView.findViewById(R.id.et_message);
        MaterialButton attachButton = dialogView.findViewById(R.id.btn_attach);
        TextView captureCountText = dialogView.findViewById(R.id.tv_count);
        TextView clearCapturesLink = dialogView.findViewById(R.id.tv_label);
        LinearLayout captureList = dialogView.findViewById(R.id.evidence_list);
        ProgressBar submittingProgress = dialogView.findViewById(R.id.progress_send);
        MaterialButton submitBtn = dialogView.findViewById(R.id.btn_send);
        MaterialButton myTicketsButton = dialogView.findViewById(R.id.btn_my_tickets);
        ImageButton closeDialogBtn = dialogView.findViewById(R.id.btn_close);
        // Captures from an earlier dialog are cleared, so the three-capture limit in
        // onActivityResult counts only this ticket.
        ticketAttachments.clear();
        // CaptureListUpdater keeps the count label, the clear link and the capture list in step
        // with ticketAttachments.
        CaptureListUpdater captureListUpdater = new CaptureListUpdater(this, captureCountText, clearCapturesLink, captureList);

        attachButton.setOnClickListener(new ActionClickListener(this, 2));
        clearCapturesLink.setOnClickListener(new SpeechRateClickListener(this, captureListUpdater, 3));
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // create() is used instead of show() so the close, submit and dismiss handlers can refer
        // to the dialog before it appears.
        AlertDialog dialogInterface = dialogBuilder.create();
        // Kept in ticketDialog because the my-tickets button's listener is given only the activity,
        // not the dialog.
        ticketDialog = dialogInterface;
        closeDialogBtn.setOnClickListener(v -> dialogInterface.dismiss());
        myTicketsButton.setOnClickListener(new ActionClickListener(this, 3));
        // The submit listener gets both inputs, the button and the progress bar, and can update
        // them while sending and close the dialog afterwards.
        submitBtn.setOnClickListener(new SubmitTicketClickListener(subjectInput, messageInput, submitBtn, submittingProgress, this, dialogInterface));
        dialogInterface.setOnDismissListener(new DialogDismissListener(this, dialogInterface)
        );
        dialogInterface.show();
    }

    /**
     * Plays the default notification sound, briefly enlarges the summary card, shows a toast and
     * launches DelayedDemoPlaybackTask.
     */
    public final void playAlertAndToast() {
        try {
            // getRingtone can return null, and any exception is swallowed, so a sound failure
            // never blocks the card pulse, toast and task below.
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtoneInstance =
                    RingtoneManager.getRingtone(getApplicationContext(), defaultUri);
            if (ringtoneInstance != null) {
                ringtoneInstance.play();
            }
        } catch (Exception ignored) {
        }
        // The card grows to 103% in 160ms, and withEndAction then shrinks it back to 100% in
        // another 160ms.
        binding.summaryCard.animate().scaleX(1.03f).scaleY(1.03f).setDuration(160L).withEndAction(() -> binding.summaryCard.animate().scaleX(1f).scaleY(1f).setDuration(160L).start()).start();
        Toast.makeText(this, "WhatsApp: Ráfaga recibida. EvvaRio esperó que terminen de hablar y agrupó todo.", Toast.LENGTH_LONG).show();
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedDemoPlaybackTask(this, null));
    }

    /**
     * cancel leaves the icon at whatever scale and alpha the last frame set, so they are put back
     * to 1 by hand afterwards.
     */
    public final void resetPulseAnimation() {
        ValueAnimator pulseanimator = pulseAnimator;
        if (pulseanimator != null) pulseanimator.cancel();
        pulseAnimator = null;
        binding.progressIcon.setScaleX(1F);
        binding.progressIcon.setScaleY(1F);
        binding.progressIcon.setAlpha(1F);
    }

    /**
     * Stops the typing-indicator animators and job, forgets the typing row's TextView and moves
     * the three dots back to rest. onPause and onDestroy both call it.
     */
    public final void clearAnimations() {
        for (ObjectAnimator objectanimator : (Iterable<ObjectAnimator>) animators) {
            objectanimator.cancel();
        }
        animators = CollectionsKt.emptyList();
        if (typingIndicatorJob != null) typingIndicatorJob.cancel((CancellationException) null);
        typingIndicatorJob = null;
        statusText = null;
        binding.typingDot1.setTranslationY(0F);
        binding.typingDot2.setTranslationY(0F);
        binding.typingDot3.setTranslationY(0F);
    }

    public final void loadLocalItems() {
        // Signed-in users see the stored summaries at once, and ImportMessagesTask is then
        // launched on the main scope. Signed-out users get nothing.
        SessionPreferences sessionpreferences = sessionPrefs;
        if (sessionpreferences == null) {
            throw null;
        }
        String userEmail = sessionpreferences.getUserEmail();
        if (userEmail == null || StringsKt.isBlank(userEmail)) {
            return;
        }
        LocalSummaryStore localsummarystore = localStore;
        if (localsummarystore == null) {
            throw null;
        }
        refreshList(localsummarystore.getAllSummaries());
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImportMessagesTask(this, null));
    }

    public final void startSyncTask() {
        // Launches SessionInitTask on the activity's main scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionInitTask(this, null));
    }

    /**
     * Adds or removes one contact name. An emptied selection closes the bar through
     * clearSelection. Otherwise the tapped thread becomes currentContact and rows are rebound so
     * their tints match. Example: selecting A then B shows "2 seleccionados", and removing B shows
     * A.
     */
    public final void toggleSelection(ContactThread contactthread) {
        AbstractCollection selection = selectedIds;
        String name = contactthread.contactName;
        if (selection.contains(name)) {
            selection.remove(name);
        } else {
            selection.add(name);
        }
        if (selection.isEmpty()) {
            clearSelection();
            return;
        }
        currentContact = contactthread;
        updateSelectionTitle();
        binding.selectionBar.setVisibility(View.VISIBLE);
        LocalSummaryStore localsummarystore = localStore;
        if (localsummarystore == null) {
            throw null;
        }
        refreshList(localsummarystore.getAllSummaries());
    }


    public final void togglePlayback() {
        // playing is the playback flag: true while audio started here is playing.
        if (playing) {
            NotificationHelper.stopPlayback(this);
            playing = false;
            binding.playButton.setImageResource(R.drawable.ic_play_pill);
            Toast.makeText(this, "Audio pausado", Toast.LENGTH_SHORT).show();
        } else {
            playing = true;
            binding.playButton.setImageResource(R.drawable.ic_pause_pill);
            // startPlayback gets the detail fields that bindCommitment last stored, along with the
            // current reply options.
            NotificationHelper.startPlayback(this, chatName, summary, commitment, commitmentDate, replyOptions, null, true);
            Toast.makeText(this, "Reproduciendo resumen por voz", Toast.LENGTH_SHORT).show();
        }
    }

    public final void linkComputer(String userCode) {
        // The pairing code goes to LinkComputerTask on the main scope. The toast shows right away,
        // before the task finishes.
        Toast.makeText(this, "Vinculando tu computadora...", Toast.LENGTH_SHORT).show();
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LinkComputerTask(this, userCode, null));
    }

    public final void setupTouchListener(View v, Function0 action) {
        // The slop is the platform's minimum drag distance. The down position and tracking flag
        // are held in Ref objects so SwipeTouchListener can change them from one touch event to
        // the next, and it receives action to run.
        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        Ref.FloatRef downX = new Ref.FloatRef();
        Ref.FloatRef downY = new Ref.FloatRef();
        Ref.BooleanRef tracking = new Ref.BooleanRef();
        v.setOnTouchListener(new SwipeTouchListener(downX, downY, tracking, slop, action));
    }

    public final void updateMuteIndicator(final boolean muted) {
        // Both states use the same mic icon and differ only in the tint applied.
        if (muted) {
            final ScreenLayout binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.muteIcon.setImageResource(R.drawable.ic_mic_symbol);
            final ScreenLayout binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding2.muteIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FCA5A5")));
        }
        else {
            final ScreenLayout binding3 = this.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding3.muteIcon.setImageResource(R.drawable.ic_mic_symbol);
            final ScreenLayout binding4 = this.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding4.muteIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }
    }

    /**
     * Binds one contact row. Rows may be reused, so visibility, translation and alpha are reset
     * first; a row left shifted or faded by an earlier animation would otherwise stay that way.
     */
    public final void bindContactRow(final View view, final TextView nameText, final TextView metaText, final TextView previewText, final ImageView avatarImage, final ContactThread contactThread, final String clickTag, final ImageView iconImage, final TextView unreadBadge) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(0.0f);
        view.setAlpha(1.0f);
        final LocalSummaryStore localStore = this.localStore;
        if (localStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
        // The title's mute icon comes from the store's isMuted lookup by name, while the
        // "Silenciado" meta label below uses contactThread.isMuted. The two can disagree if the
        // sources differ.
        final boolean muted = localStore.isMuted(contactThread.contactName);
        final String name = contactThread.contactName;
        String title;
        if (muted) {
            title = name + " \ud83d\udd07";
        }
        else {
            title = name;
        }
        nameText.setText(title);
        final LocalSummary latest = contactThread.latestSummary;
        final String time = formatTime(latest.createdAt);
        final StringBuilder sb = new StringBuilder();
        // The meta line stacks its markers before the time, for example "Fijado · Silenciado ·
        // 13:05 hs".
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
        // Unread threads get a bold highlighted meta line, a filled bubble icon and a
        // badge with the count. Otherwise the badge is GONE and the style is normal.
        if (unread > 0) {
            metaText.setTextColor(Color.parseColor("#009EE3"));
            metaText.setTypeface(null, Typeface.BOLD);
            iconImage.setImageResource(R.drawable.ic_chat_bubble_symbol);
            iconImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#009EE3")));
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(String.valueOf(unread));
        }
        else {
            metaText.setTextColor(ContextCompat.getColor(this, R.color.whatsapp_teal));
            metaText.setTypeface(null, Typeface.NORMAL);
            iconImage.setImageResource(R.drawable.ic_chat_bubble_outline);
            iconImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#009EE3")));
            unreadBadge.setVisibility(View.GONE);
        }
        final String typing = this.typingContact;
        // A contact that is currently typing gets a live status line instead of the summary preview
        if (typing != null && !StringsKt.isBlank(typing) && StringsKt.equals(name, typing, true)) {
            // Keeps a reference to the preview view of the contact matching typingContact.
            this.statusText = previewText;
            previewText.setText("••• escribiendo en WhatsApp (" + this.typingMessageCount + " msj)...");
            previewText.setTextColor(Color.parseColor("#009EE3"));
            previewText.setTypeface(null, Typeface.BOLD);
        }
        else {
            String preview;
            final String text = latest.audioScript;
            final String topic = latest.detectedMedia;
            // Preview precedence: the media topic joined to the audio script, then the quoted
            // transcription, then the bullets joined with " • ", and last the audio script alone.
            if (topic != null && !StringsKt.isBlank(topic)) {
                preview = topic + " • " + text;
            }
            else {
                final String quote = latest.transcription;
                if (quote != null && !StringsKt.isBlank(quote)) {
                    preview = "\"" + quote + "\"";
                }
                else {
                    preview = text;
                    if (!latest.summaryBullets.isEmpty()) {
                        preview = CollectionsKt.joinToString(latest.summaryBullets, " • ", "", "", -1, "...", null);
                    }
                }
            }
            final List summaries = contactThread.summaries;
            String line = preview;
            // Threads with several summaries are prefixed with the count, for example "3 resúmenes
            // • " followed by the preview.
            if (summaries.size() > 1) {
                line = summaries.size() + " resúmenes • " + preview;
            }
            previewText.setText(line);
            previewText.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
            // Unread threads also get a bold preview, matching the bold meta line above.
            previewText.setTypeface(null, unread > 0 ? Typeface.BOLD : Typeface.NORMAL);
        }
        // Avatars are looked up by contact name, so each bind replaces a demo image left from
        // setupPhotoCards.
        avatarImage.setImageBitmap(AvatarBitmaps.loadAvatar(this, name));
        int background;
        // Selected rows are tinted; others get a fully transparent background, which also
        // clears a tint left from a previous bind.
        if (this.selectedIds.contains(name)) {
            background = Color.parseColor("#E0F2FE");
        }
        else {
            background = Color.TRANSPARENT;
        }
        view.setBackgroundColor(background);
        // clickTag is passed to ThreadClickListener, and each preset row and the extra rows pass a
        // different reply text.
        view.setOnClickListener(new ThreadClickListener(this, contactThread, clickTag));
        view.setOnLongClickListener(new ThreadLongClickListener(this, contactThread));
        // A swipe on the row runs LocalSpeechOrDeleteAction for this thread. The arguments 1 and
        // this are passed as written.
        this.setupTouchListener(view, new LocalSpeechOrDeleteAction(1, this, contactThread));
    }

    /**
     * The banner is hidden unless the flag is stored as true; a missing preference counts as
     * off.
     */
    public final void updateDrivingModeBanner() {
        final SessionPreferences sessionPrefs = this.sessionPrefs;
        if (sessionPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        final boolean drivingMode = sessionPrefs.securePrefs.getBoolean("evvario_driving_mode_active", false);
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        int visibility;
        if (!drivingMode) {
            visibility = View.GONE;
        }
        else {
            visibility = View.VISIBLE;
        }
        binding.drivingModeBanner.setVisibility(visibility);
    }

    public final void clearSelection() {
        final LinkedHashSet set = this.selectedIds;
        // The list is reloaded only if something was selected or the selection bar was showing
        boolean refresh;
        if (set.isEmpty()) {
            final ScreenLayout current = this.binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            refresh = current.selectionBar.getVisibility() == View.VISIBLE;
        }
        else {
            refresh = true;
        }
        // currentContact is cleared as well, so updateSelectionTitle's fallback for an empty
        // selection becomes an empty title.
        this.currentContact = null;
        set.clear();
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.selectionBar.setVisibility(View.GONE);
        if (refresh) {
            final LocalSummaryStore localStore = this.localStore;
            if (localStore != null) {
                this.refreshList(localStore.getAllSummaries());
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("localStore");
                throw null;
            }
        }
    }

    public final void updateSelectionTitle() {
        // With zero selected, the current contact's name is shown, or an empty title. With one,
        // that name is shown. With more, the count is shown, for example "3 seleccionados".
        final AbstractCollection selection = this.selectedIds;
        final int size = selection.size();
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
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
            // The first element of the LinkedHashSet is the earliest name still selected.
            title = (CharSequence) CollectionsKt.first(selection);
        }
        binding.selectionTitle.setText(title);
    }

    /**
     * Stores the account details, then shows the connecting title and starts the link task.
     * connectingAccount blocks a second call while one is running and is not cleared here.
     */
    public final void connectAccount(final String email, final String name, final String photoUrl, final String credential) {
        if (this.connectingAccount) {
            return;
        }
        this.connectingAccount = true;
        final SessionPreferences sessionPrefs = this.sessionPrefs;
        if (sessionPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        final SharedPreferences mirrorPrefs = sessionPrefs.plainPrefs;
        final SharedPreferences prefs = sessionPrefs.securePrefs;
        // Email and name are written to both files or removed from both, so a blank value clears
        // an earlier account's entry. name must be non-null, which both callers in this class
        // ensure.
        if (email != null && !StringsKt.isBlank(email)) {
            prefs.edit().putString("evvario_user_email", email).apply();
            mirrorPrefs.edit().putString("evvario_user_email", email).apply();
        }
        else {
            prefs.edit().remove("evvario_user_email").apply();
            mirrorPrefs.edit().remove("evvario_user_email").apply();
        }
        final SessionPreferences sessionPrefs2 = this.sessionPrefs;
        if (sessionPrefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        if (StringsKt.isBlank(name)) {
            sessionPrefs2.securePrefs.edit().remove("evvario_user_name").apply();
            sessionPrefs2.plainPrefs.edit().remove("evvario_user_name").apply();
        }
        else {
            sessionPrefs2.securePrefs.edit().putString("evvario_user_name", name).apply();
            sessionPrefs2.plainPrefs.edit().putString("evvario_user_name", name).apply();
        }
        // The photo URL goes only to the secure file, which is where updatePlanState reads it
        // from. A blank URL writes nothing.
        if (photoUrl != null && !StringsKt.isBlank(photoUrl)) {
            final SessionPreferences sessionPrefs3 = this.sessionPrefs;
            if (sessionPrefs3 != null) {
                sessionPrefs3.securePrefs.edit().putString("evvario_user_photo_url", photoUrl).apply();
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
        }
        // The progress screen shows for 1100ms. LinkWithTimeoutTask is given as the time-update
        // callback and MainActivityAction as the finish callback.
        this.showAnimatedTitle("Conectando tu cuenta...", 1100L, new LinkWithTimeoutTask(credential, this, email, name, null), new MainActivityAction(this, 0));
    }

    public final void updateScaleButtons(final float scale) {
        // A speed button is highlighted when the rate is within 0.05 of its value: 1.0, 1.15 or
        // 1.5. A stored 1.12 highlights the medium button, and 1.3 highlights none.
        final int color = ContextCompat.getColor(this, R.color.whatsapp_teal_dark);
        final int color2 = ContextCompat.getColor(this, R.color.text_secondary);
        final ScreenLayout binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final MaterialButton normalButton = binding.speedNormalButton;
        styleToggleButton(color, color2, normalButton, Math.abs(scale - 1.0f) < 0.05f);
        final ScreenLayout binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final MaterialButton mediumButton = binding2.speedMediumButton;
        styleToggleButton(color, color2, mediumButton, Math.abs(scale - 1.15f) < 0.05f);
        final ScreenLayout binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final MaterialButton largeButton = binding3.speedFastButton;
        styleToggleButton(color, color2, largeButton, Math.abs(scale - 1.5f) < 0.05f);
    }

    public final void deleteChat() {
        final String chatName = this.chatName;
        final String chatId = this.chatId;
        // Demo chats exist only locally and are never removed from the store
        if (!StringsKt.isBlank(chatName) && !StringsKt.startsWith(chatId, "demo_", false)) {
            final LocalSummaryStore localStore = this.localStore;
            if (localStore != null) {
                // removeSummaries returns the entries it removed. They go to
                // DeleteChatOnServerTask along with the chat name.
                final List removed = localStore.removeSummaries(CollectionsKt.listOf(chatName));
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteChatOnServerTask(this, chatName, removed, null));
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("localStore");
                throw null;
            }
        }
        // The toast and the return to the home list happen for demo chats too, even though nothing
        // was removed for them.
        Toast.makeText(this, "Conversación de " + chatName + " eliminada", Toast.LENGTH_SHORT).show();
        this.showActiveState();
    }

    public final void deleteChats(final List names) {
        // An empty list does nothing at all, not even a toast.
        if (names.isEmpty()) {
            return;
        }
        final LocalSummaryStore localStore = this.localStore;
        if (localStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
        // Every named chat is removed locally at once. The names and the removed entries go to
        // DeleteChatsOnServerTask, which runs on the main scope.
        final List removed = localStore.removeSummaries(names);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteChatsOnServerTask(names, this, removed, null));
        // With one name the toast names it, as in "Chat de A eliminado". With three names it reads
        // "3 conversaciones eliminadas".
        Toast.makeText(this, (names.size() == 1) ? ("Chat de " + CollectionsKt.first(names) + " eliminado") : (names.size() + " conversaciones eliminadas"), Toast.LENGTH_SHORT).show();
        final LocalSummaryStore localStore2 = this.localStore;
        if (localStore2 != null) {
            this.refreshList(localStore2.getAllSummaries());
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
    }

    public final void updateSetupStatus() {
        // Updates the home header badge and the empty-state texts from session and system state,
        // then restyles the speed buttons and reloads the list. Being signed out is judged here by
        // the JWT, not the email.
        final SessionPreferences sessionPrefs = this.sessionPrefs;
        if (sessionPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        final String token = sessionPrefs.getJwtToken();
        final boolean signedOut = token == null || StringsKt.isBlank(token);
        if (signedOut) {
            final ScreenLayout binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.planBadge.setVisibility(View.GONE);
            final ScreenLayout binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // A signed-out user is sent to login only when the login panel is not already showing
            // and no account connection is in progress.
            if (binding2.loginPanel.getVisibility() != View.VISIBLE && !this.connectingAccount) {
                this.showIdleState();
            }
            return;
        }
        final SessionPreferences sessionPrefs2 = this.sessionPrefs;
        if (sessionPrefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        final String plan = sessionPrefs2.getUserPlan();
        final SessionPreferences sessionPrefs3 = this.sessionPrefs;
        if (sessionPrefs3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        // A user is paid if isPaidPlan says so or the plan is one of the three paid strings.
        final boolean pro = sessionPrefs3.isPaidPlan() || Intrinsics.areEqual(plan, "PRO") || Intrinsics.areEqual(plan, "PREMIUM") || Intrinsics.areEqual(plan, "PRO_ANNUAL");
        final boolean listening = this.isNotificationAccessGranted();
        final SessionPreferences sessionPrefs4 = this.sessionPrefs;
        if (sessionPrefs4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        final int limit = sessionPrefs4.getMonthlyLimit();
        final SessionPreferences sessionPrefs5 = this.sessionPrefs;
        if (sessionPrefs5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        int remaining;
        // The remaining count is clamped at zero and shared by the badge counter and the
        // empty-state message.
        if ((remaining = limit - sessionPrefs5.getUsedCount()) < 0) {
            remaining = 0;
        }
        final ScreenLayout binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding3.planBadge.setVisibility(View.VISIBLE);
        final float density = this.getResources().getDisplayMetrics().density;
        // Horizontal padding is 10dp for both badges. Vertical padding is 6dp for Pro and 5dp for
        // free. At density 3 that is 30px by 18px or 15px.
        final int horizontal = (int)(10 * density);
        if (pro) {
            final ScreenLayout binding4 = this.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding4.proBadge.setVisibility(View.VISIBLE);
            final ScreenLayout binding5 = this.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding5.freeCounter.setVisibility(View.GONE);
            final ScreenLayout binding6 = this.binding;
            if (binding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding6.planBadge.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006494")));
            final ScreenLayout binding7 = this.binding;
            if (binding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding7.planBadge.setPadding(horizontal, (int)(6 * density), horizontal, (int)(6 * density));
        }
        else {
            final ScreenLayout binding8 = this.binding;
            if (binding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding8.proBadge.setVisibility(View.GONE);
            final ScreenLayout binding9 = this.binding;
            if (binding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding9.freeCounter.setVisibility(View.VISIBLE);
            final ScreenLayout binding10 = this.binding;
            if (binding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Example: a limit of 10 with 3 used reads "7/10 GRATIS".
            binding10.freeCounter.setText(remaining + "/" + limit + " GRATIS");
            final ScreenLayout binding11 = this.binding;
            if (binding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding11.planBadge.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006494")));
            final ScreenLayout binding12 = this.binding;
            if (binding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding12.freeCounter.setTextColor(Color.WHITE);
            final ScreenLayout binding13 = this.binding;
            if (binding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding13.planBadge.setPadding(horizontal, (int)(5 * density), horizontal, (int)(5 * density));
        }
        final boolean folderAuthorized = BufferFetcher.hasFolderAccess(this);
        // Three states, checked in order: listening off, folder not authorized, everything ready.
        // Each state rewrites the empty-state texts and rebinds the empty action button, so that
        // button's handler always matches the text shown.
        if (!listening) {
            final ScreenLayout binding14 = this.binding;
            if (binding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding14.setupBanner.setVisibility(View.VISIBLE);
            final ScreenLayout binding15 = this.binding;
            if (binding15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding15.setupBannerText.setText("Falta activar escucha de WhatsApp");
            final ScreenLayout binding16 = this.binding;
            if (binding16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding16.setupBannerButton.setText("Activar");
            final ScreenLayout binding17 = this.binding;
            if (binding17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The banner button's handler is replaced each time, so it always matches the state
            // shown.
            binding17.setupBannerButton.setOnClickListener(new MainActivityClickListener(this, 0));
            final ScreenLayout binding18 = this.binding;
            if (binding18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding18.emptyTitle.setText("Falta activar escucha de WhatsApp");
            final ScreenLayout binding19 = this.binding;
            if (binding19 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding19.emptyMessage.setText("Activá el permiso una sola vez para que EvvaRio escuche y resuma tus audios.");
            final ScreenLayout binding20 = this.binding;
            if (binding20 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding20.emptyActionButton.setText("Activar Escucha de WhatsApp");
            final ScreenLayout binding21 = this.binding;
            if(binding21 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding21.emptyActionButton.setOnClickListener(new MainActivityClickListener(this, 11));
        }
        else if (!folderAuthorized) {
            final ScreenLayout binding22 = this.binding;
            if (binding22 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding22.setupBanner.setVisibility(View.VISIBLE);
            final ScreenLayout binding23 = this.binding;
            if (binding23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding23.setupBannerText.setText("Autorizá la carpeta de audios de WhatsApp (1 toque)");
            final ScreenLayout binding24 = this.binding;
            if (binding24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding24.setupBannerButton.setText("Conectar");
            final ScreenLayout binding25 = this.binding;
            if (binding25 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding25.setupBannerButton.setOnClickListener(new MainActivityClickListener(this, 22));
            final ScreenLayout binding26 = this.binding;
            if (binding26 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding26.emptyTitle.setText("Conectá tus notas de voz de WhatsApp");
            final ScreenLayout binding27 = this.binding;
            if (binding27 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding27.emptyMessage.setText("Tocá el botón y pulsá 'Usar esta carpeta' una única vez para transcribir tus audios.");
            final ScreenLayout binding28 = this.binding;
            if (binding28 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding28.emptyActionButton.setText("Conectar Carpeta de Audios");
            final ScreenLayout binding29 = this.binding;
            if (binding29 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding29.emptyActionButton.setOnClickListener(new MainActivityButtonListener(this, 3));
        }
        else {
            final ScreenLayout binding30 = this.binding;
            if (binding30 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding30.setupBanner.setVisibility(View.GONE);
            final ScreenLayout binding31 = this.binding;
            if (binding31 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding31.emptyTitle.setText("Escuchando tus audios y mensajes");
            final ScreenLayout binding32 = this.binding;
            if (binding32 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding32.emptyMessage.setText("EvvaRio está activo (" + remaining + " de " + limit + " resúmenes disponibles). Cuando recibas un audio o ráfaga, acá verás su resumen.");
            final ScreenLayout binding33 = this.binding;
            if (binding33 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding33.emptyActionButton.setText("Probar Simulación de Audio");
            final ScreenLayout binding34 = this.binding;
            if (binding34 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // When ready, the empty action runs a demo simulation through
            // MainActivityButtonListener instead of a setup step.
            binding34.emptyActionButton.setOnClickListener(new MainActivityButtonListener(this, 7));
        }
        final SessionPreferences sessionPrefs6 = this.sessionPrefs;
        if (sessionPrefs6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
            throw null;
        }
        // The speed buttons are restyled from the stored rate, so they match even after the rate
        // was changed elsewhere.
        this.updateScaleButtons(sessionPrefs6.getTtsRate());
        // loadLocalItems also rebuilds the list through refreshList, so every status refresh
        // redraws the rows.
        this.loadLocalItems();
    }

    public final void refreshList(final List groupedSummaries) {
        // Rebuilds the home list from a list of summaries. It updates the chip counts and styles,
        // the archived banner, and the filtered and searched threads, which fill four preset rows
        // plus built rows for the rest. Home-screen widgets are refreshed too.
        LocalSummaryStore localSummaryStore = this.localStore;
        if (localSummaryStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
        // Chip counts always come from the non-archived threads, whatever filter is active.
        final List<ContactThread> allConversations = LocalSummaryStore.getThreads(localSummaryStore, groupedSummaries, false, 4);
        LocalSummaryStore localSummaryStore2 = this.localStore;
        if (localSummaryStore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
        int archivedNow;
        synchronized (localSummaryStore2) {
            // The archived total is read from the store itself, not from groupedSummaries, under
            // the same lock openConversation uses.
            archivedNow = LocalSummaryStore.getThreads(localSummaryStore2, null, true, 5).size();
        }
        int unreadAll = 0;
        for (final ContactThread cont : allConversations) {
            // The ++ < 0 test throws if the int count overflows, which would take more than two
            // billion threads.
            if (cont.unreadCount > 0 && ++unreadAll < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
        }
        int readAll = 0;
        for (final ContactThread cont : allConversations) {
            if (cont.unreadCount == 0 && ++readAll < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
        }
        int groupsAll = 0;
        for (final ContactThread cont : allConversations) {
            if (cont.isGroup && ++groupsAll < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
        }

        // 1. Tab Chip Counts & Styles
        final ScreenLayout b = this.binding;
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        b.chipAll.setText("Todos");
        final ScreenLayout b2 = this.binding;
        if (b2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // A count appears only when it is non-zero: 3 unread threads read "No leídos (3)", and
        // none reads "No leídos".
        b2.chipUnread.setText(unreadAll > 0 ? "No leídos (" + unreadAll + ")" : "No leídos");
        final ScreenLayout b3 = this.binding;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        b3.chipRead.setText(readAll > 0 ? "Leídos (" + readAll + ")" : "Leídos");
        final ScreenLayout b4 = this.binding;
        if (b4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        b4.chipGroups.setText(groupsAll > 0 ? "Grupos (" + groupsAll + ")" : "Grupos");
        final ScreenLayout b5 = this.binding;
        if (b5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        b5.chipArchived.setText(archivedNow > 0 ? "Archivados (" + archivedNow + ")" : "Archivados");
        final float density = this.getResources().getDisplayMetrics().density;
        final ScreenLayout b6 = this.binding;
        if (b6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Only the chip equal to currentFilter gets the selected style, and the rest are reset.
        styleChip(density, b6.chipAll, Intrinsics.areEqual(this.currentFilter, "ALL"));
        final ScreenLayout b7 = this.binding;
        if (b7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        styleChip(density, b7.chipUnread, Intrinsics.areEqual(this.currentFilter, "UNREAD"));
        final ScreenLayout b8 = this.binding;
        if (b8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        styleChip(density, b8.chipRead, Intrinsics.areEqual(this.currentFilter, "READ"));
        final ScreenLayout b9 = this.binding;
        if (b9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        styleChip(density, b9.chipGroups, Intrinsics.areEqual(this.currentFilter, "GROUPS"));
        final ScreenLayout b10 = this.binding;
        if (b10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        styleChip(density, b10.chipArchived, Intrinsics.areEqual(this.currentFilter, "ARCHIVED"));
        // The rows are about to be rebound, and bindContactRow sets statusText again if a contact
        // is still typing.
        this.statusText = null;

        // Every list rebuild also refreshes the home-screen widgets, so they follow reads,
        // deletions and archiving.
        EvvaRioAppWidgetProvider.updateAll(this);

        LocalSummaryStore localSummaryStore3 = this.localStore;
        if (localSummaryStore3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
        int archivedTotal;
        synchronized (localSummaryStore3) {
            archivedTotal = LocalSummaryStore.getThreads(localSummaryStore3, null, true, 5).size();
        }
        final boolean isArchivedTab = this.archived || Intrinsics.areEqual(this.currentFilter, "ARCHIVED");
        // Three banner states: outside the archived view it links to the archives only when some
        // exist; inside it, it offers a way back; otherwise it is removed.
        if (!isArchivedTab && archivedTotal > 0) {
            final ScreenLayout b13 = this.binding;
            if (b13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b13.archivedBanner.setVisibility(View.VISIBLE);
            final ScreenLayout b14 = this.binding;
            if (b14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b14.archivedLabel.setText("Archivados");
            final ScreenLayout b15 = this.binding;
            if (b15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b15.archivedCount.setText(String.valueOf(archivedTotal));
        } else if (isArchivedTab) {
            final ScreenLayout b16 = this.binding;
            if (b16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b16.archivedBanner.setVisibility(View.VISIBLE);
            final ScreenLayout b17 = this.binding;
            if (b17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b17.archivedLabel.setText("Volver a la bandeja principal");
            final ScreenLayout b18 = this.binding;
            if (b18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b18.archivedCount.setText(archivedTotal + " archivados");
        } else {
            final ScreenLayout b19 = this.binding;
            if (b19 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b19.archivedBanner.setVisibility(View.GONE);
        }

        // A) Filter contexts

        LocalSummaryStore localSummaryStore4 = this.localStore;
        if (localSummaryStore4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStore");
            throw null;
        }
        // On the archived tab the threads come from the archived set, and the filters below then
        // narrow that set.
        List<ContactThread> chats = LocalSummaryStore.getThreads(localSummaryStore4, groupedSummaries, isArchivedTab, 4);
        String filter = this.currentFilter;
        // Each case checks equals again, because different strings can share a hash. ALL and
        // ARCHIVED leave the threads as they are.
        switch (filter.hashCode()) {
            case -1786943569:
                if (filter.equals("UNREAD")) {
                    final List<ContactThread> unreadOnly = new ArrayList<>();
                    for (final ContactThread cont : chats) {
                        if (cont.unreadCount > 0) {
                            unreadOnly.add(cont);
                        }
                    }
                    chats = unreadOnly;
                }
                break;
            case 2511254:
                if (filter.equals("READ")) {
                    final List<ContactThread> readOnly = new ArrayList<>();
                    for (final ContactThread cont : chats) {
                        if (cont.unreadCount == 0) {
                            readOnly.add(cont);
                        }
                    }
                    chats = readOnly;
                }
                break;
            case 2110836180:
                if (filter.equals("GROUPS")) {
                    final List<ContactThread> groupsOnly = new ArrayList<>();
                    for (final ContactThread cont : chats) {
                        if (cont.isGroup) {
                            groupsOnly.add(cont);
                        }
                    }
                    chats = groupsOnly;
                }
                break;
        }

        // B) Search context
        final String query = StringsKt.trim(this.searchQuery).toString();
        List<ContactThread> filteredList;
        if (!StringsKt.isBlank(query)) {
            filteredList = new ArrayList<>();
            for (Object element : chats) {
                final ContactThread cont = (ContactThread) element;
                boolean matches = false;
                // A thread matches on its contact name, then each summary's sender, transcription
                // or bullets, and last its cached chat messages, all without regard to case.
                if (StringsKt.contains(cont.contactName, query, true)) {
                    matches = true;
                } else {
                    // Search summary list
                    for (final LocalSummary summary : (List<LocalSummary>) cont.summaries) {
                        if (StringsKt.contains(summary.senderName, query, true) ||
                                (summary.transcription != null && StringsKt.contains(summary.transcription, query, true))) {
                            matches = true;
                            break;
                        }
                        // Bullets are searched only when the list is non-null. The inner break is
                        // carried out to stop the summary loop as well.
                        if (summary.summaryBullets != null) {
                            for (final String bullet : (List<String>) summary.summaryBullets) {
                                if (StringsKt.contains(bullet, query, true)) {
                                    matches = true;
                                    break;
                                }
                            }
                            if (matches) {
                                break;
                            }
                        }
                    }
                    if (!matches) {
                        // Search chat history cache (up to 50 msgs)
                        LocalSummaryStore localSummaryStore5 = this.localStore;
                        if (localSummaryStore5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("localStore");
                            throw null;
                        }
                        // Up to 50 cached messages for the contact are checked through their
                        // toString text.
                        final List mem = localSummaryStore5.getChatMemory(50, cont.contactName);
                        for (Object message : mem) {
                            if (StringsKt.contains(((ChatMessage) message).toString(), query, true)) {
                                matches = true;
                                break;
                            }
                        }
                    }
                }
                if (matches) {
                    filteredList.add(cont);
                }
            }
        } else {
            filteredList = chats;
        }

        // contacts now holds exactly what the rows show, and the preset rows below read from it by
        // position.
        this.contacts = filteredList;
        final ScreenLayout b20 = this.binding;
        if (b20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Rows built on an earlier call are removed first, so they do not pile up.
        b20.extraRows.removeAllViews();

        // No threads left: all preset rows are hidden and the empty state shows. A search gets a
        // no-results message. A non-empty source under a filter other than ALL gets text for that
        // filter. Otherwise the texts set by updateSetupStatus remain.
        if (filteredList.isEmpty()) {
            final ScreenLayout b21 = this.binding;
            if (b21 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b21.demoRow1.setVisibility(View.GONE);
            final ScreenLayout b22 = this.binding;
            if (b22 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b22.demoRow2.setVisibility(View.GONE);
            final ScreenLayout b23 = this.binding;
            if (b23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b23.demoRow3.setVisibility(View.GONE);
            final ScreenLayout b24 = this.binding;
            if (b24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b24.demoRow4.setVisibility(View.GONE);

            final ScreenLayout b25 = this.binding;
            if (b25 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            b25.emptyState.setVisibility(View.VISIBLE);

            if (!StringsKt.isBlank(query)) {
                final ScreenLayout b26 = this.binding;
                if (b26 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b26.emptyTitle.setText("Sin resultados para \"" + query + "\"");
                final ScreenLayout b27 = this.binding;
                if (b27 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b27.emptyMessage.setText("Probá buscando por nombre de contacto, grupo o palabra mencionada en el audio.");
            } else if (!groupedSummaries.isEmpty() && !Intrinsics.areEqual(this.currentFilter, "ALL")) {
                String emptyStateFilter = this.currentFilter;
                // Any other filter value falls to default and keeps the current empty texts.
                switch (emptyStateFilter) {
                    case "UNREAD": {
                        final ScreenLayout b28 = this.binding;
                        if (b28 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b28.emptyTitle.setText("Todo al día");
                        final ScreenLayout b29 = this.binding;
                        if (b29 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b29.emptyMessage.setText("No tenés resúmenes sin leer en este momento.");
                        break;
                    }
                    case "ARCHIVED": {
                        final ScreenLayout b34 = this.binding;
                        if (b34 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b34.emptyTitle.setText("Sin chats archivados");
                        final ScreenLayout b35 = this.binding;
                        if (b35 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b35.emptyMessage.setText("Mantené apretado cualquier chat para archivarlo.");
                        break;
                    }
                    case "READ": {
                        final ScreenLayout b32 = this.binding;
                        if (b32 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b32.emptyTitle.setText("Sin chats leídos");
                        final ScreenLayout b33 = this.binding;
                        if (b33 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b33.emptyMessage.setText("Todavía no abriste ningún resumen en tu bandeja.");
                        break;
                    }
                    case "GROUPS": {
                        final ScreenLayout b30 = this.binding;
                        if (b30 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b30.emptyTitle.setText("Sin resúmenes de grupos");
                        final ScreenLayout b31 = this.binding;
                        if (b31 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b31.emptyMessage.setText("Cuando hablen en tus grupos de WhatsApp, verás sus resúmenes acá.");
                        break;
                    }
                    default:
                        break;
                }
            }
            return;
        }

        final ScreenLayout b36 = this.binding;
        if (b36 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The empty state is hidden because at least one thread is listed.
        b36.emptyState.setVisibility(View.GONE);

        // Dynamically bind the existing preset rows with actual filtered user data up to 4
        // Row 1
        final LinearLayout row1 = this.binding.demoRow1;
        final TextView name1 = this.binding.rowName1;
        final TextView time1 = this.binding.rowTime1;
        final TextView snippet1 = this.binding.rowSnippet1;
        final ImageView avatar1 = this.binding.rowAvatar1;
        // contacts holds at least one thread here, since the empty case returned above.
        final ContactThread thread1 = (ContactThread)contacts.get(0);
        final ImageView status1 = this.binding.rowStatus1;
        final TextView badge1 = this.binding.rowBadge1;
        bindContactRow(row1, name1, time1, snippet1, avatar1, thread1, "💬 'Perfecto, confirmado'", status1, badge1);

        // Row 2 (if size > 1)
        if (contacts.size() > 1) {
            final LinearLayout row2 = this.binding.demoRow2;
            final TextView name2 = this.binding.rowName2;
            final TextView time2 = this.binding.rowTime2;
            final TextView snippet2 = this.binding.rowSnippet2;
            final ImageView avatar2 = this.binding.rowAvatar2;
            final ContactThread thread2 = (ContactThread)contacts.get(1);
            final ImageView status2 = this.binding.rowStatus2;
            final TextView badge2 = this.binding.rowBadge2;
            bindContactRow(row2, name2, time2, snippet2, avatar2, thread2, "💬 'De acuerdo, dale'", status2, badge2);
        } else {
            // A preset row with no matching thread is hidden, so no stale data from an earlier
            // bind stays visible.
            this.binding.demoRow2.setVisibility(View.GONE);
        }

        // Row 3 (if size > 2)
        if (contacts.size() > 2) {
            final LinearLayout row3 = this.binding.demoRow3;
            final TextView name3 = this.binding.rowName3;
            final TextView time3 = this.binding.rowTime3;
            final TextView snippet3 = this.binding.rowSnippet3;
            final ImageView avatar3 = this.binding.rowAvatar3;
            final ContactThread thread3 = (ContactThread)contacts.get(2);
            final ImageView status3 = this.binding.rowStatus3;
            final TextView badge3 = this.binding.rowBadge3;
            bindContactRow(row3, name3, time3, snippet3, avatar3, thread3, "💬 'Listo, enterado'", status3, badge3);
        } else {
            this.binding.demoRow3.setVisibility(View.GONE);
        }

        // Row 4 (if size > 3)
        if (contacts.size() > 3) {
            final LinearLayout row4 = this.binding.demoRow4;
            final TextView name4 = this.binding.rowName4;
            final TextView time4 = this.binding.rowTime4;
            final TextView snippet4 = this.binding.rowSnippet4;
            final ImageView avatar4 = this.binding.rowAvatar4;
            final ContactThread thread4 = (ContactThread)contacts.get(3);
            final ImageView status4 = this.binding.rowStatus4;
            final TextView badge4 = this.binding.rowBadge4;
            bindContactRow(row4, name4, time4, snippet4, avatar4, thread4, "💬 'Gracias por avisar'", status4, badge4);
        } else {
            this.binding.demoRow4.setVisibility(View.GONE);
        }

        // Add any rows beyond 4 into the container dynamically
        if (contacts.size() > 4) {
            // Threads after the fourth get rows built in code that mirror the preset layout: a
            // 50dp avatar, a name and time headline, then a status icon, the last message and a
            // badge.
            final float density2 = this.getResources().getDisplayMetrics().density;
            for (final ContactThread extraThread : (List<ContactThread>)CollectionsKt.drop(contacts, 4)) {
                final View separator = new View(this);
                // The divider height is clamped to at least 1px. At density
                // 1.0, 0.6 truncates to 0 and is raised to 1. At 3.0, 1.8 truncates to 1. At 4.0
                // it is 2.
                final ViewGroup.MarginLayoutParams divParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int)(0.6f * density2)));
                // The divider starts 80dp in from the left edge.
                divParams.setMarginStart((int)(80 * density2));
                separator.setLayoutParams(divParams);
                separator.setBackgroundColor(Color.parseColor("#E2E8F0"));

                final LinearLayout extraRow = new LinearLayout(this);
                extraRow.setOrientation(LinearLayout.HORIZONTAL);
                extraRow.setGravity(Gravity.CENTER_VERTICAL);
                // 16dp horizontal and 12dp vertical padding: at density 3 that is 48px and 36px.
                final int padding = (int)(16 * density2);
                extraRow.setPadding(padding, (int)(12 * density2), padding, (int)(12 * density2));
                extraRow.setClickable(true);
                extraRow.setFocusable(true);

                final ImageView extra_avatar = new ImageView(this);
                final int avatarSize = (int)(50 * density2);
                final ViewGroup.MarginLayoutParams aParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                extra_avatar.setLayoutParams(aParams);
                extra_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                extra_avatar.setClipToOutline(true);
                // The arguments 0, 1 and 2 are passed to ClipOutlineProvider as written, and this
                // row uses 0.
                extra_avatar.setOutlineProvider(new ClipOutlineProvider(0));

                final LinearLayout textContent = new LinearLayout(this);
                textContent.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 makes the text column take all the width left after the
                // avatar.
                final ViewGroup.MarginLayoutParams tParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                tParams.setMarginStart((int)(14 * density2));
                textContent.setLayoutParams(tParams);

                final LinearLayout headline = new LinearLayout(this);
                headline.setOrientation(LinearLayout.HORIZONTAL);
                headline.setGravity(Gravity.CENTER_VERTICAL);

                final TextView extra_name = new TextView(this);
                // The name takes the free width of the headline, which pushes the time to the end.
                extra_name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                extra_name.setTextSize(16.0f);
                extra_name.setTypeface(Typeface.DEFAULT_BOLD);
                extra_name.setSingleLine(true);
                final int colorPrimary = ContextCompat.getColor(this, R.color.text_primary);
                extra_name.setTextColor(colorPrimary);

                final TextView extra_time = new TextView(this);
                extra_time.setTextSize(12.0f);

                headline.addView(extra_name);
                headline.addView(extra_time);

                final LinearLayout bottom = new LinearLayout(this);
                bottom.setOrientation(LinearLayout.HORIZONTAL);
                bottom.setGravity(Gravity.CENTER_VERTICAL);
                bottom.setPadding(0, (int)(3 * density2), 0, 0);

                final ImageView extra_status = new ImageView(this);
                final ViewGroup.MarginLayoutParams sParams = new LinearLayout.LayoutParams((int)(14 * density2), (int)(14 * density2));
                sParams.setMarginEnd((int)(5 * density2));
                extra_status.setLayoutParams(sParams);
                bottom.addView(extra_status);

                final TextView extra_lastMsg = new TextView(this);
                extra_lastMsg.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                extra_lastMsg.setTextSize(13.5f);
                extra_lastMsg.setSingleLine(true);
                bottom.addView(extra_lastMsg);

                final TextView extra_countBadge = new TextView(this);
                final ViewGroup.MarginLayoutParams bParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(20 * density2));
                bParams.setMarginStart((int)(8 * density2));
                extra_countBadge.setLayoutParams(bParams);
                extra_countBadge.setMinWidth((int)(20 * density2));
                // The count is centred inside the minimum 20dp width.
                extra_countBadge.setGravity(Gravity.CENTER);
                extra_countBadge.setPadding((int)(6 * density2), 0, (int)(6 * density2), 0);
                extra_countBadge.setTextSize(11.0f);
                extra_countBadge.setTypeface(Typeface.DEFAULT_BOLD);
                extra_countBadge.setTextColor(Color.WHITE);
                extra_countBadge.setBackgroundResource(R.drawable.bg_badge_pill);
                final int badgeTint = Color.parseColor("#009EE3");
                extra_countBadge.setBackgroundTintList(ColorStateList.valueOf(badgeTint));
                // The badge starts hidden. It goes to bindContactRow in the same slot the preset
                // rows fill with their unread badge.
                extra_countBadge.setVisibility(View.GONE);
                bottom.addView(extra_countBadge);

                textContent.addView(headline);
                textContent.addView(bottom);

                extraRow.addView(extra_avatar);
                extraRow.addView(textContent);

                // Each built row is bound like a preset row, with the same kinds of views in the
                // same slots.
                bindContactRow(extraRow, extra_name, extra_time, extra_lastMsg, extra_avatar, extraThread, "💬 'Dale, recibido'", extra_status, extra_countBadge);
                // A divider is added before every built row, including the first.
                this.binding.extraRows.addView(separator);
                this.binding.extraRows.addView(extraRow);
            }
        }
    }

    // Routes results from the account picker, Google sign-in, speech input,
    // the WhatsApp voice-notes folder picker and the screenshot picker.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Account picker result: the chosen account name is signed in as an email. With no
        // account, the hint and login panel appear only when no email is already stored.
        if (requestCode == 9003) {
            String account = null;
            // A cancelled pick or missing data leaves account null and takes the fallback branch.
            if (resultCode == RESULT_OK && data != null) {
                account = data.getStringExtra("authAccount");
            }
            if (account == null || StringsKt.isBlank(account)) {
                SessionPreferences sessionPrefs = this.sessionPrefs;
                if (sessionPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String userEmail = sessionPrefs.getUserEmail();
                if (userEmail == null || StringsKt.isBlank(userEmail)) {
                    Toast.makeText(this, "No elegiste ninguna cuenta. También podés ingresar con tu correo.", Toast.LENGTH_LONG).show();
                    showIdleState();
                }
            } else {
                // The account name goes through signInWithEmail, which checks it as an email
                // address before connecting.
                signInWithEmail(account);
            }
            return;
        }

        // Google sign-in result. Any missing account, missing email, or exception leaves the
        // labelled block. The error then shows only if no email is already stored.
        if (requestCode == 9001) {
            signIn:
            {
                if (data != null) {
                    GoogleSignInAccount acct;
                    String lowerEmail;
                    try {
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                        Intrinsics.checkNotNullExpressionValue(task, "getSignedInAccountFromIntent(...)");
                        acct = task.getResult(ApiException.class);
                        String email = acct != null ? acct.getEmail() : null;
                        if (email != null) {
                            // The email is trimmed and lowercased with Locale.ROOT, so the result
                            // does not change with the device language.
                            lowerEmail = StringsKt.trim(email).toString().toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerEmail, "toLowerCase(...)");
                        } else {
                            lowerEmail = null;
                        }
                        if (acct == null || lowerEmail == null || StringsKt.isBlank(lowerEmail)) {
                            break signIn;
                        }
                    } catch (Exception unused) {
                        break signIn;
                    }
                    try {
                        String displayName = acct.getDisplayName();
                        if (displayName == null) {
                            // Without a display name, the part of the email before the @ is used.
                            displayName = StringsKt.substringBefore(lowerEmail, "@", lowerEmail);
                        }
                        Uri photoUrl = acct.getPhotoUrl();
                        // The ID token is passed as the credential. GoogleSignInAccount returns
                        // null for it when no ID token was requested.
                        connectAccount(lowerEmail, displayName, photoUrl != null ? photoUrl.toString() : null, acct.getIdToken());
                    } catch (Exception unused) {
                    }
                    return;
                }
            }
            SessionPreferences sessionPrefs = this.sessionPrefs;
            if (sessionPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            String userEmail2 = sessionPrefs.getUserEmail();
            if (userEmail2 == null || StringsKt.isBlank(userEmail2)) {
                showGoogleError();
            }
            return;
        }

        // Speech result. The first recognized phrase is checked, in order, for a calendar word, a
        // cancel word, a confirmation, a send command, and finally plain reply text.
        if (requestCode == 9002 && resultCode == RESULT_OK && data != null) {
            List results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            String firstResult = results != null ? (String) CollectionsKt.firstOrNull(results) : null;
            String text = firstResult != null ? StringsKt.trim(firstResult).toString() : "";
            String lowered = text.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowered, "toLowerCase(...)");
            // The lowercased copy is used only for keyword checks. The command patterns and prefix
            // stripping below use the trimmed original text.
            String textToLower = StringsKt.trim(lowered).toString();
            // With no reply contact set, replies go to the contact of the first listed
            // conversation, or to chatName when the list yields none.
            String replyTarget = this.replyContact;
            if (replyTarget == null || StringsKt.isBlank(replyTarget)) {
                LocalSummaryStore summaryStore = this.localStore;
                if (summaryStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localStore");
                    throw null;
                }
                ContactThread firstThread = (ContactThread) CollectionsKt.firstOrNull(LocalSummaryStore.getThreads(summaryStore, null, false, 7));
                replyTarget = firstThread != null ? firstThread.contactName : chatName;
            }

            // Any of these words anywhere in the phrase counts, for example "poné un
            // recordatorio".
            boolean wantsCalendar = StringsKt.contains(textToLower, "agenda", false) || StringsKt.contains(textToLower, "agendar", false)
                    || StringsKt.contains(textToLower, "calendario", false) || StringsKt.contains(textToLower, "recordatorio", false);
            if (wantsCalendar) {
                // The calendar entry uses the open conversation's commitment and date, whoever
                // replyTarget is.
                addToCalendar(commitment, commitmentDate);
                Toast.makeText(this, "Agendando compromiso: " + commitment, Toast.LENGTH_LONG).show();
                return;
            }

            // The whole phrase must equal a cancel word: "no" cancels, but "no puedo" does not.
            boolean saidCancel = CollectionsKt.listOf(new String[]{"no", "no gracias", "cancelar", "nada", "dejá", "deja"}).contains(textToLower);
            if (saidCancel) {
                pendingReply = null;
                Toast.makeText(this, "Respuesta cancelada", Toast.LENGTH_SHORT).show();
                return;
            }

            // A confirm word only sends when a non-blank value is pending in pendingReply.
            // Otherwise the phrase falls through to the command patterns below.
            boolean saidConfirm = CollectionsKt.listOf(new String[]{"sí", "si", "dale", "mandale", "mandale eso", "envialo", "envíalo", "enviar", "confirmar", "ok", "de una", "sí mandale", "si mandale"}).contains(textToLower);
            String pending = pendingReply;
            String pendingText;
            if (pending != null) {
                pendingText = StringsKt.trim(pending).toString();
            } else {
                pendingText = null;
            }
            if (saidConfirm && pendingText != null && !StringsKt.isBlank(pendingText)) {
                pendingReply = null;
                SessionPreferences sessionPrefs = this.sessionPrefs;
                if (sessionPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Direct sending defaults to on. When it is off, the reply is only shown as a
                // suggestion.
                if (!sessionPrefs.securePrefs.getBoolean("evvario_direct_whatsapp_send", true)) {
                    Toast.makeText(this, "Envío automático desactivado en Ajustes. Sugerencia: \"" + pendingText + "\"", Toast.LENGTH_LONG).show();
                    return;
                }
                sendReply(pendingText, replyTarget);
            } else {
                // Example: "Mandale a Ana que llego tarde" gives recipient Ana and message "llego
                // tarde". The recipient group allows spaces, so names with several words work when
                // followed by que, diciendo que, a colon and similar.
                Regex sendToRegex = new Regex("(?i)^(?:che\\s*ya\\s+|cheya\\s+)?(?:enviale|enviále|envia|enviá|enviar|mandale|mándale|manda|mandá|mandar|decile|dile|decir|escribile|escríbele|escribir|avisale|avísale|avisa|avisá|avisar|responde|respondé|respondele|contesta|contestale)\\s+(?:un\\s+mensaje\\s+)?(?:por\\s+whatsapp\\s+)?(?:a\\s+)?([a-zA-Z0-9áéíóúÁÉÍÓÚñÑ\\s]+?)(?:\\s+que\\s+|\\s+diciendo\\s+que\\s+|\\s+avisando\\s+que\\s+|\\s*:\\s*|\\s+dile\\s+que\\s+)(.+)$");
                // Example: "Decile a Ana llego tarde". The lazy group takes the shortest name
                // followed by a space, so here the recipient is Ana and the rest is the message.
                Regex keywordToRegex = new Regex("(?i)^(?:che\\s*ya\\s+|cheya\\s+)?(?:enviale|enviále|mandale|mándale|decile|dile|escribile|escríbele|avisale|avísale)\\s+a\\s+([a-zA-Z0-9áéíóúÁÉÍÓÚñÑ\\s]+?)\\s+(.+)$");
                List commandPatterns = CollectionsKt.listOf(new Regex[]{sendToRegex, keywordToRegex});
                Iterator patternIterator = commandPatterns.iterator();
                while (patternIterator.hasNext()) {
                    Regex regex = (Regex) patternIterator.next();
                    // Patterns are tried in list order. The first one that matches with a
                    // non-blank message sends and returns.
                    MatchResult matchResult = regex.find(StringsKt.trim(text).toString(), 0);
                    if (matchResult != null) {
                        String manualSender = StringsKt.trim(matchResult.getGroupValues().get(1)).toString();
                        String messageText = StringsKt.trim(matchResult.getGroupValues().get(2)).toString();
                        String recipient = StringsKt.trim(manualSender).toString();
                        if (!StringsKt.isBlank(recipient)) {
                            LocalSummaryStore summaryStore2 = this.localStore;
                            if (summaryStore2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("localStore");
                                throw null;
                            }
                            Iterable threads = LocalSummaryStore.getThreads(summaryStore2, null, false, 7);
                            // Exact name match first, then partial matches in either direction.
                            Iterator exactIterator = threads.iterator();
                            ContactThread exactThread;
                            while (true) {
                                if (!exactIterator.hasNext()) {
                                    exactThread = null;
                                    break;
                                }
                                exactThread = (ContactThread) exactIterator.next();
                                if (StringsKt.equals(exactThread.contactName, recipient, true)) {
                                    break;
                                }
                            }
                            if (exactThread != null) {
                                recipient = exactThread.contactName;
                            } else {
                                // No exact match: the first thread whose name contains the spoken
                                // name, or is contained in it, is used. Spoken "ana" matches a
                                // thread named "Ana García".
                                Iterator partialIterator = threads.iterator();
                                ContactThread partialThread;
                                while (true) {
                                    if (!partialIterator.hasNext()) {
                                        partialThread = null;
                                        break;
                                    }
                                    partialThread = (ContactThread) partialIterator.next();
                                    if (StringsKt.contains(partialThread.contactName, recipient, true) || StringsKt.contains(recipient, partialThread.contactName, true)) {
                                        break;
                                    }
                                }
                                if (partialThread != null) {
                                    recipient = partialThread.contactName;
                                } else {
                                    LocalSummaryStore summaryStore3 = this.localStore;
                                    if (summaryStore3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("localStore");
                                        throw null;
                                    }
                                    // No thread matched, so stored summaries' sender names are
                                    // tried the same way. If none match, the spoken name is used
                                    // as given.
                                    Iterator summaryIterator = summaryStore3.getAllSummaries().iterator();
                                    LocalSummary partialSummary;
                                    while (true) {
                                        if (!summaryIterator.hasNext()) {
                                            partialSummary = null;
                                            break;
                                        }
                                        partialSummary = (LocalSummary) summaryIterator.next();
                                        if (StringsKt.contains(partialSummary.senderName, recipient, true) || StringsKt.contains(recipient, partialSummary.senderName, true)) {
                                            break;
                                        }
                                    }
                                    if (partialSummary != null) {
                                        recipient = partialSummary.senderName;
                                    }
                                }
                            }
                        } else {
                            // A recipient that is blank after trimming falls back to the open
                            // conversation.
                            recipient = chatName;
                        }

                        // A blank message sends nothing, and the loop goes on to the next pattern
                        // and then to prefix stripping.
                        if (!StringsKt.isBlank(messageText)) {
                            pendingReply = null;
                            SessionPreferences sessionPrefs = this.sessionPrefs;
                            if (sessionPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            if (!sessionPrefs.securePrefs.getBoolean("evvario_direct_whatsapp_send", true)) {
                                Toast.makeText(this, "Envío automático desactivado en Ajustes. Mensaje para " + recipient + ": \"" + messageText + "\"", Toast.LENGTH_LONG).show();
                                return;
                            }
                            sendReply(messageText, recipient);
                            return;
                        }
                    }
                }
                // Prefixes are removed one after another, each case-insensitive and anchored at
                // the start, so longer forms go before shorter ones. "Che ya contesta: voy en
                // camino" becomes "voy en camino", and "decile que" is tried before "decile".
                String prefix = "(?i)^che\\s*ya\\s+contesta[: ]*";
                Pattern prefixPattern1 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern1, "compile(...)");
                String stripped1 = prefixPattern1.matcher(text).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped1, "replaceAll(...)");
                prefix = "(?i)^che\\s*ya\\s+responde[: ]*";
                Pattern prefixPattern2 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern2, "compile(...)");
                String stripped2 = prefixPattern2.matcher(stripped1).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped2, "replaceAll(...)");
                prefix = "(?i)^che\\s*ya[: ]*";
                Pattern prefixPattern3 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern3, "compile(...)");
                String stripped3 = prefixPattern3.matcher(stripped2).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped3, "replaceAll(...)");
                prefix = "(?i)^evvario contesta[: ]*";
                Pattern prefixPattern4 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern4, "compile(...)");
                String stripped4 = prefixPattern4.matcher(stripped3).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped4, "replaceAll(...)");
                prefix = "(?i)^evvario responde[: ]*";
                Pattern prefixPattern5 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern5, "compile(...)");
                String stripped5 = prefixPattern5.matcher(stripped4).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped5, "replaceAll(...)");
                prefix = "(?i)^envíale un mensaje a[: ]*";
                Pattern prefixPattern6 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern6, "compile(...)");
                String stripped6 = prefixPattern6.matcher(stripped5).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped6, "replaceAll(...)");
                prefix = "(?i)^enviale un mensaje a[: ]*";
                Pattern prefixPattern7 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern7, "compile(...)");
                String stripped7 = prefixPattern7.matcher(stripped6).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped7, "replaceAll(...)");
                prefix = "(?i)^contesta[: ]*";
                Pattern prefixPattern8 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern8, "compile(...)");
                String stripped8 = prefixPattern8.matcher(stripped7).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped8, "replaceAll(...)");
                prefix = "(?i)^respondé[: ]*";
                Pattern prefixPattern9 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern9, "compile(...)");
                String stripped9 = prefixPattern9.matcher(stripped8).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped9, "replaceAll(...)");
                prefix = "(?i)^responde[: ]*";
                Pattern prefixPattern10 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern10, "compile(...)");
                String stripped10 = prefixPattern10.matcher(stripped9).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped10, "replaceAll(...)");
                prefix = "(?i)^decile que[: ]*";
                Pattern prefixPattern11 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern11, "compile(...)");
                String stripped11 = prefixPattern11.matcher(stripped10).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped11, "replaceAll(...)");
                prefix = "(?i)^mandale que[: ]*";
                Pattern prefixPattern12 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern12, "compile(...)");
                String stripped12 = prefixPattern12.matcher(stripped11).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped12, "replaceAll(...)");
                prefix = "(?i)^decile[: ]*";
                Pattern prefixPattern13 = Pattern.compile(prefix);
                Intrinsics.checkNotNullExpressionValue(prefixPattern13, "compile(...)");
                String stripped13 = prefixPattern13.matcher(stripped12).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped13, "replaceAll(...)");
                CharSequence trimmedReply = StringsKt.trim(stripped13);
                String replyText = trimmedReply.toString();
                // Whatever remains is sent as the reply to replyTarget. When stripping leaves
                // nothing, nothing is sent.
                if (!StringsKt.isBlank(replyText)) {
                    pendingReply = null;
                    SessionPreferences sessionPrefs = this.sessionPrefs;
                    if (sessionPrefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    if (!sessionPrefs.securePrefs.getBoolean("evvario_direct_whatsapp_send", true)) {
                        Toast.makeText(this, "Envío automático desactivado en Ajustes. Sugerencia para " + replyTarget + ": \"" + replyText + "\"", Toast.LENGTH_LONG).show();
                        return;
                    }
                    sendReply(replyText, replyTarget);
                }
            }
            return;
        }

        if (requestCode == REQ_FOLDER) {
            if (resultCode == RESULT_OK) {
                // Only an OK result with a URI is stored. A cancelled pick leaves the setup banner
                // asking for the folder.
                Uri uri = data != null ? data.getData() : null;
                if (uri != null) {
                    try {
                        // Only read access is kept.
                        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception unused) {
                        // Keeping the grant across restarts is best effort.
                    }
                    SessionPreferences sessionPrefs = this.sessionPrefs;
                    if (sessionPrefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                        throw null;
                    }
                    String treeUri = uri.toString();
                    // The URI is stored in both files, so either copy being present counts as
                    // having a folder.
                    sessionPrefs.securePrefs.edit().putString("evvario_wa_audio_tree_uri", treeUri).apply();
                    sessionPrefs.plainPrefs.edit().putString("evvario_wa_audio_tree_uri", treeUri).apply();
                    Toast.makeText(this, "Carpeta de Notas de Voz de WhatsApp autorizada. Ya puedo leer tus audios (.opus).", Toast.LENGTH_LONG).show();
                    // The settings folder line and the home banner are redrawn right away to
                    // reflect the new folder.
                    refreshUi();
                    updateSetupStatus();
                }
            }
            return;
        }

        if (requestCode == 9005 && resultCode == RESULT_OK && data != null) {
            // Several picked images come back as ClipData, and a single one comes back through
            // getData.
            ArrayList uris = new ArrayList();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                int itemCount = clipData.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    Uri itemUri = clipData.getItemAt(i).getUri();
                    Intrinsics.checkNotNullExpressionValue(itemUri, "getUri(...)");
                    uris.add(itemUri);
                }
            } else {
                Uri pickedUri = data.getData();
                if (pickedUri != null) {
                    uris.add(pickedUri);
                }
            }
            // At most three captures in total, counting those already loaded.
            int slotsLeft = 3 - ticketAttachments.size();
            if (slotsLeft < 0) {
                slotsLeft = 0;
            }
            // Example: with one capture loaded and four picked, slotsLeft is 2. The toast explains
            // the cut and only the first two are kept.
            if (uris.size() > slotsLeft) {
                Toast.makeText(this, "Límite: Solo se adjuntaron las primeras " + slotsLeft + " capturas (máximo 3)", Toast.LENGTH_LONG).show();
            }
            List limitedUris = CollectionsKt.take(uris, slotsLeft);
            // CaptureListRenderer is given the chosen URIs and runs on the main scope.
            CaptureListRenderer loadBitmapAndAddBatch = new CaptureListRenderer(limitedUris, this, null);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadBitmapAndAddBatch);
        }
    }

    @Override
    public final void onDestroy() {
        // Stops the timed progress job, the pulse and the typing animations, and shuts down the
        // speaker.
        Job job = this.progressJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        ValueAnimator animator = pulseAnimator;
        if (animator != null) {
            animator.cancel();
        }
        clearAnimations();
        TextSpeaker speaker = this.textSpeaker;
        if (speaker != null) {
            speaker.shutdown();
        }
        // Setting the field to null makes setSpeechRate skip the speaker once it has been shut
        // down.
        this.textSpeaker = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and handleIntent may clear
        // its data.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onPause() {
        // Both flags are cleared before the receiver is removed, so they turn false as the screen
        // leaves the foreground.
        inForeground = false;
        activityResumed = false;
        clearAnimations();
        try {
            // The receiver is needed only while the screen is visible, and onResume registers it
            // again.
            unregisterReceiver(updatesReceiver);
        } catch (Exception ignored) {
            // The receiver may not be registered.
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQ_PERMISS is the permission request handled here; notification access is checked
        // before setup, so the setup dialog never opens while access is missing.
        if (requestCode == REQ_PERMISS) {
            if (!isNotificationAccessGranted()) {
                showListeningDialog();
            } else if (!BufferFetcher.hasFolderAccess(this) && !folderPickerShown) {
                folderPickerShown = true;
                openFolderPicker();
            }
            // The banner is refreshed whether or not the permissions were granted.
            updateSetupStatus();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers the receiver for four app actions, syncs the settings and banners with system
        // state, reloads the list, and checks the plan for signed-in users who are not paid.
        inForeground = true;
        activityResumed = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.evvario.android.ACTION_INBOX_UPDATED");
        filter.addAction("app.evvario.android.ACTION_BUFFERING_STATUS");
        filter.addAction("app.evvario.android.ACTION_PLAYBACK_FINISHED");
        filter.addAction("app.evvario.android.ACTION_DRIVING_MODE_CHANGED");
        // From API 33 the export flag is passed. RECEIVER_NOT_EXPORTED stops other apps from
        // delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updatesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updatesReceiver, filter);
        }
        refreshUi();
        if (isNotificationAccessGranted()) {
            // The listener-enabled flag is turned on the first time granted access is seen here.
            if (!sessionPrefs.isListenerEnabled()) {
                sessionPrefs.setListenerEnabled(true);
            }
            try {
                // requestRebind asks the system to bind the listener service again, so it can
                // resume after access was granted while it was unbound.
                NotificationListenerService.requestRebind(new ComponentName(this,
                        EvvaRioNotificationListenerService.class));
            } catch (Exception ignored) {
                // Rebinding is best effort.
            }
        }
        String session = sessionPrefs.getJwtToken();
        // The setup dialog needs a session, notification access and an unconfigured BufferFetcher.
        // folderPickerShown limits it to once per activity instance, shared with
        // onRequestPermissionsResult.
        if (session != null && !StringsKt.isBlank(session) && isNotificationAccessGranted() && !BufferFetcher.hasFolderAccess(this)
                && !folderPickerShown) {
            folderPickerShown = true;
            openFolderPicker();
        }
        // Skipped while a conversation is open, because updateSetupStatus can switch to the login
        // panel, and that hides the detail panel.
        if (binding.detailPanel.getVisibility() != View.VISIBLE) {
            updateSetupStatus();
        }
        loadLocalItems();
        String token = sessionPrefs.getJwtToken();
        String plan = sessionPrefs.getUserPlan();
        // Only a signed-in user whose plan is not one of the three paid strings triggers
        // ValidateStatusTask.
        if (token != null && !StringsKt.isBlank(token) && !"PRO".equals(plan) && !"PREMIUM".equals(plan)
                && !"PRO_ANNUAL".equals(plan)) {
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ValidateStatusTask(this, null));
        }
        // On returning from another app, for example the checkout browser, the plan panel is
        // redrawn from current values.
        if (binding.planPanel.getVisibility() == View.VISIBLE) {
            updatePlanState();
        }
        // refreshAccountPanel fills the plan views while the progress panel is shown, so an
        // account being connected has its details ready.
        if (binding.progressPanel.getVisibility() == View.VISIBLE) {
            refreshAccountPanel();
        }
    }

    public final void handleIntent(Intent intent) {
        // Handles three kinds of intent in order. A pairing link returns early. A target contact
        // with a preset reply opens that conversation, and a voice-recognition flag can then also
        // start dictation.
        Uri data;
        if (intent != null) {
            data = intent.getData();
        } else {
            data = null;
        }
        if (data != null) {
            String pairingCode = extractPairingCode(data.toString());
            if (pairingCode != null && !StringsKt.isBlank(pairingCode)) {
                // The data is cleared so that a later handleIntent on this same intent does not
                // link the computer again.
                intent.setData(null);
                String session = sessionPrefs.getJwtToken();
                if (session != null && !StringsKt.isBlank(session)) {
                    showSetupState();
                    linkComputer(pairingCode);
                } else {
                    Toast.makeText(this, "Inici\u00e1 sesi\u00f3n primero para vincular tu computadora",
                            Toast.LENGTH_LONG).show();
                    // A signed-out user gets the hint and the login panel, and the code is
                    // dropped.
                    updateAuthState();
                }
                return;
            }
        }
        String targetContact;
        if (intent != null) {
            targetContact = intent.getStringExtra("extra_target_contact");
        } else {
            targetContact = null;
        }
        String reply;
        if (intent != null) {
            reply = intent.getStringExtra("extra_preset_reply");
        } else {
            reply = null;
        }
        if (targetContact != null && !StringsKt.isBlank(targetContact)) {
            // chatName and replyContact are set even when no stored thread matches, so voice
            // replies still go to the target.
            chatName = targetContact;
            replyContact = targetContact;
            if (reply != null && !StringsKt.isBlank(reply)) {
                pendingReply = reply;
            }
            ContactThread match = null;
            for (Object item : LocalSummaryStore.getThreads(localStore, null, false, 7)) {
                if (StringsKt.equals(((ContactThread) item).contactName, targetContact, true)) {
                    match = (ContactThread) item;
                    break;
                }
            }
            if (match != null) {
                // The default reply is used only if the thread's latest summary has no suggested
                // replies.
                openConversation(match, "\ud83d\udcac 'Dale, ah\u00ed lo veo'");
            }
        }
        if (intent != null && intent.getBooleanExtra("extra_start_voice_recognition", false)) {
            // The extra is removed so dictation starts once per intent. Playback is stopped and
            // the flag cleared before StartVoiceRecognitionTask runs.
            intent.removeExtra("extra_start_voice_recognition");
            NotificationHelper.stopPlayback(this);
            playing = false;
            StartVoiceRecognitionTask task = new StartVoiceRecognitionTask(this, null);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
        }
    }

    public final void hideActionViews() {
        // Hides every overlay panel and stops the pulse. Each caller then makes one panel visible.
        // homeContainer and fab are left for the caller to set.
        resetPulseAnimation();
        binding.detailPanel.setVisibility(View.GONE);
        binding.sessionsPanel.setVisibility(View.GONE);
        binding.loginPanel.setVisibility(View.GONE);
        binding.planPanel.setVisibility(View.GONE);
        binding.progressPanel.setVisibility(View.GONE);
        binding.settingsPanel.setVisibility(View.GONE);
        binding.supportPanel.setVisibility(View.GONE);
    }

    public final boolean isNotificationAccessGranted() {
        // First asks NotificationManagerCompat for enabled listener packages. Failing that, it
        // looks in the secure setting for this component's flattened name or this package name.
        boolean granted = false;
        try {
            Set<String> enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(this);
            String packageName = getPackageName();
            if (enabledPackages.contains(packageName)) {
                return true;
            }
            ComponentName name = new ComponentName(this, EvvaRioNotificationListenerService.class);
            String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            // A null setting leaves granted false, just like a setting that mentions neither name.
            if (listeners != null) {
                String flattened = name.flattenToString();
                if (!StringsKt.contains(listeners, flattened, false)) {
                    String ownPackage = getPackageName();
                    if (!StringsKt.contains(listeners, ownPackage, false)) {
                        return granted;
                    }
                }
                granted = true;
            }
        } catch (Exception ignored) {
            // Treat any lookup failure as access not granted.
        }
        return granted;
    }

    public final boolean isInstalledOutsidePlayStore() {
        // Below API 33 this always answers false, so the sideload notice never appears on older
        // versions.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        String installer = null;
        try {
            installer = sdk >= Build.VERSION_CODES.R ? getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName()
                    : getPackageManager().getInstallerPackageName(getPackageName());
        } catch (Exception ignored) {
            // Unknown installer.
        }
        // Any installer other than the package string checked here counts as outside, including
        // null when the lookup failed.
        return !"com.android.vending".equals(installer);
    }

    public final void addToCalendar(String title, String date) {
        try {
            // A blank title falls back to "Compromiso con" plus the chat name.
            if (StringsKt.isBlank(title)) {
                title = "Compromiso con " + chatName;
            }
            // The details hold the stored summary plus a footer with the chat name. date is passed
            // on as given.
            Intent intent = NotificationHelper.buildCalendarIntent(title,
                    summary + "\n\nAgendado por EvvaRio AI \u2014 Resumen de WhatsApp (" + chatName + ").", date,
                    null);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // Fall back to the web calendar when no calendar app handles the intent.
                String url = "https://calendar.google.com/calendar/render?action=TEMPLATE&text="
                        + URLEncoder.encode(title, "UTF-8") + "&details=" + URLEncoder.encode(summary, "UTF-8");
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void startVoiceInput(String contactName, String suggestedReply) {
        // Free users with no voice replies left get a toast and the plan panel instead of the
        // recognizer. A limit of 5 with 5 used gives 0 and blocks the request.
        if (!sessionPrefs.isPaidPlan()) {
            int limit = sessionPrefs.getFreeVoiceRepliesLimit();
            if (limit - sessionPrefs.getFreeVoiceRepliesUsed() <= 0) {
                Toast.makeText(this,
                        "Usaste tus " + sessionPrefs.getFreeVoiceRepliesLimit()
                        + " respuestas por voz gratis del mes. Pasate a Plan Pro para responder ilimitado.",
                        Toast.LENGTH_LONG).show();
                updateAuthState();
                return;
            }
        }
        // A blank contact is treated as none, so the prompt below falls to the general example
        // text.
        if (contactName == null || StringsKt.isBlank(contactName)) {
            contactName = null;
        }
        // Three prompts: confirm the suggestion or dictate, when both a reply and a contact are
        // known; dictate for the contact; or, with no contact, an example command.
        String prompt = suggestedReply != null && !StringsKt.isBlank(suggestedReply) && contactName != null && !StringsKt.isBlank(contactName)
                ? "Dec\u00ed 'S\u00ed' para enviar \"" + suggestedReply + "\" o dict\u00e1 tu mensaje para " + contactName
                : contactName != null && !StringsKt.isBlank(contactName) ? "Dict\u00e1 tu mensaje para " + contactName
                : "Dec\u00ed por ejemplo: 'Env\u00edale a Juan que llego en 10 minutos' o 'Agendar asado'";
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        // The recognizer is asked for Argentine Spanish, the language the keyword lists and
        // command patterns in the result handler expect.
        intent.putExtra("android.speech.extra.LANGUAGE", "es-AR");
        intent.putExtra("android.speech.extra.PROMPT", prompt);
        try {
            // The result comes back under 9002 in onActivityResult. A device with no recognizer
            // gets a toast instead.
            startActivityForResult(intent, 9002);
        } catch (Exception e) {
            Toast.makeText(this, "Dictado por voz no disponible en este dispositivo", Toast.LENGTH_SHORT).show();
        }
    }

    public final void signInWithEmail(String input) {
        // The input is trimmed and lowercased, then checked against the platform email pattern. An
        // invalid address stops here with a toast and connects nothing.
        String email = StringsKt.trim(input).toString().toLowerCase(Locale.ROOT);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, "Ingres\u00e1 un correo electr\u00f3nico v\u00e1lido", Toast.LENGTH_SHORT).show();
            return;
        }
        // Derive a display name from the local part of the address.
        Iterable parts = StringsKt.split(StringsKt.substringBefore(email, "@", email), new String[]{".", "_", "-"}, false, 0);
        ArrayList nonBlankParts = new ArrayList<>();
        for (Object part : parts) {
            if (!StringsKt.isBlank((String) part)) {
                nonBlankParts.add(part);
            }
        }
        // Email sign-in has no photo and no credential, so both are passed as null.
        connectAccount(email, CollectionsKt.joinToString(nonBlankParts, " ", "", "", -1, "...", TextFormatter.capitalizer), null, null);
    }

    public final void signOut() {
        // The session is cleared first, so updateSetupStatus below finds no token and hides the
        // plan badge.
        sessionPrefs.clearSession();
        LocalSummaryStore store = this.localStore;
        synchronized (store) {
            // The static cache and the store's preferences are emptied while holding the store's
            // lock, so a concurrent block locked on the store cannot see half-cleared data.
            LocalSummaryStore.summariesCache = CollectionsKt.emptyList();
            store.prefs.edit().clear().apply();
        }
        try {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignIn.getClient(this, options).signOut();
        } catch (Exception ignored) {
            // Google sign-out is best effort.
        }
        // With the token gone, updateSetupStatus hides the badge, and showIdleState then makes
        // sure the login panel shows.
        updateSetupStatus();
        showIdleState();
        Toast.makeText(this, "Sesi\u00f3n cerrada", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds one commitment to the screen. The id, name, summary, action title and action subtitle
     * are stored before any view is touched, so if binding or sessionPrefs is null the fields still
     * change before the IllegalStateException. The date parameter is only displayed. The stored
     * commitmentDate comes from actionSub.
     */
    public final void bindCommitment(String chatId, String chatName, String date, String preview, String summary, String actionTitle, String actionSub, String fullSummary, List<String> suggestedReplies, String transcriptionText, String attachmentInfo) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.summary = summary;
        this.commitment = actionTitle;
        this.commitmentDate = actionSub;
        // fullSummary becomes the first reply candidate, ahead of suggestedReplies. The bubble
        // mark and single quotes are removed and the text trimmed, so "💬 'Dale, recibido'" becomes
        // "Dale, recibido".
        List<String> mergedReplies = CollectionsKt.plus(CollectionsKt.listOf(StringsKt.trim(StringsKt.replace(StringsKt.replace(fullSummary, "💬", "", false), "'", "", false)).toString()), suggestedReplies);
        List<String> cleanedReplies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mergedReplies, 10));
        for (String replyItem : mergedReplies) {
            cleanedReplies.add(StringsKt.trim(StringsKt.replace(StringsKt.replace(replyItem, "💬", "", false), "'", "", false)).toString());
        }
        List<String> nonBlankReplies = new ArrayList<>();
        for (String item : cleanedReplies) {
            // Entries that pass isBlank are dropped. The same test decides the preview fallback and
            // whether the transcript is used.
            if (!StringsKt.isBlank(item)) {
                nonBlankReplies.add(item);
            }
        }
        // distinct keeps the first copy of each reply in order: ["Dale", "Ok", "Dale"] gives
        // ["Dale", "Ok"].
        this.replyOptions = CollectionsKt.distinct(nonBlankReplies);
        ScreenLayout screenLayout = this.binding;
        if (screenLayout == null) {
            throw new IllegalStateException("binding");
        }
        // The header shows the name passed in, which is the same value stored in the chatName
        // field above.
        screenLayout.chatName.setText(chatName);
        ScreenLayout screenLayout2 = this.binding;
        if (screenLayout2 == null) {
            throw new IllegalStateException("binding");
        }
        screenLayout2.commitmentDate.setText(date);
        ScreenLayout screenLayout3 = this.binding;
        if (screenLayout3 == null) {
            throw new IllegalStateException("binding");
        }
        // The status line under the header is hidden every time a conversation opens.
        screenLayout3.detailStatus.setVisibility(View.GONE);
        ScreenLayout screenLayout4 = this.binding;
        if (screenLayout4 == null) {
            throw new IllegalStateException("binding");
        }
        // Visible only for the chat id "demo_asado". Calling equals on the literal keeps a null
        // chatId from throwing.
        screenLayout4.detailDemoBlock.setVisibility("demo_asado".equals(chatId) ? View.VISIBLE : View.GONE);
        ScreenLayout screenLayout5 = this.binding;
        if (screenLayout5 == null) {
            throw new IllegalStateException("binding");
        }
        screenLayout5.detailExtraBlock.setVisibility(View.GONE);
        String bindingName = "binding";
        // When preview fails the isBlank test, the trimmed summary is shown instead.
        if (!StringsKt.isBlank(preview)) {
            preview = StringsKt.trim(preview).toString();
        } else {
            preview = StringsKt.trim(summary).toString();
        }
        ScreenLayout summaryLayout = this.binding;
        if (summaryLayout == null) {
            throw new IllegalStateException(bindingName);
        }
        // The transcript is appended under its own header only when it is non-null, passes isBlank,
        // and the contains check of preview against the trimmed transcript is false.
        if (transcriptionText != null && !StringsKt.isBlank(transcriptionText) && !StringsKt.contains(preview, StringsKt.trim(transcriptionText).toString(), false)) {
            // Example: preview "Llega a las 8" with transcript "llego a las nueve" gives the
            // preview, a blank line, the transcript header and the quoted transcript.
            preview = preview + "\n\n🎤 Transcripción literal:\n\"" + StringsKt.trim(transcriptionText).toString() + "\"";
        }
        summaryLayout.summaryText.setText(preview);
        SessionPreferences sessionPreferences = this.sessionPrefs;
        if (sessionPreferences == null) {
            throw new IllegalStateException("sessionPrefs");
        }
        // Reply buttons appear only when the "evvario_suggested_replies_v2" preference is set
        // (default false) and at least one reply is left. At most three replies are shown and
        // later entries are ignored. With two replies, replyButton1, replyButton2 and
        // replySecondRow are visible and replyButton3 is gone. With one reply, replySecondRow is
        // hidden.
        if (sessionPreferences.securePrefs.getBoolean("evvario_suggested_replies_v2", false) && !this.replyOptions.isEmpty()) {
            ScreenLayout screenLayout6 = this.binding;
            if (screenLayout6 == null) {
                throw new IllegalStateException(bindingName);
            }
            screenLayout6.replyButton1.setVisibility(View.VISIBLE);
            ScreenLayout screenLayout7 = this.binding;
            if (screenLayout7 == null) {
                throw new IllegalStateException(bindingName);
            }
            screenLayout7.replyButton1.setText((CharSequence)this.replyOptions.get(0));
            if (this.replyOptions.size() > 1) {
                ScreenLayout screenLayout8 = this.binding;
                if (screenLayout8 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout8.replySecondRow.setVisibility(View.VISIBLE);
                ScreenLayout screenLayout9 = this.binding;
                if (screenLayout9 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout9.replyButton2.setVisibility(View.VISIBLE);
                ScreenLayout screenLayout10 = this.binding;
                if (screenLayout10 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout10.replyButton2.setText((CharSequence)this.replyOptions.get(1));
                if (this.replyOptions.size() > 2) {
                    ScreenLayout screenLayout11 = this.binding;
                    if (screenLayout11 == null) {
                        throw new IllegalStateException(bindingName);
                    }
                    screenLayout11.replyButton3.setVisibility(View.VISIBLE);
                    ScreenLayout screenLayout12 = this.binding;
                    if (screenLayout12 == null) {
                        throw new IllegalStateException(bindingName);
                    }
                    screenLayout12.replyButton3.setText((CharSequence)this.replyOptions.get(2));
                } else {
                    ScreenLayout screenLayout13 = this.binding;
                    if (screenLayout13 == null) {
                        throw new IllegalStateException(bindingName);
                    }
                    screenLayout13.replyButton3.setVisibility(View.GONE);
                }
            } else {
                ScreenLayout screenLayout14 = this.binding;
                if (screenLayout14 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout14.replySecondRow.setVisibility(View.GONE);
            }
        } else {
            ScreenLayout screenLayout15 = this.binding;
            if (screenLayout15 == null) {
                throw new IllegalStateException(bindingName);
            }
            screenLayout15.replyButton1.setVisibility(View.GONE);
            ScreenLayout screenLayout16 = this.binding;
            if (screenLayout16 == null) {
                throw new IllegalStateException(bindingName);
            }
            screenLayout16.replySecondRow.setVisibility(View.GONE);
        }
        ScreenLayout screenLayout17 = this.binding;
        if (screenLayout17 == null) {
            throw new IllegalStateException(bindingName);
        }
        // The title is prefixed with "Agendar: " unless it fails isBlank or startsWith matches "Compromiso
        // con ". In that case the generic calendar label with the chat name is used.
        String buttonText = !StringsKt.isBlank(actionTitle) && !StringsKt.startsWith(actionTitle, "Compromiso con ", false) ? "Agendar: " + actionTitle : "Agendar en Google Calendar (" + chatName + ")";
        screenLayout17.calendarButton.setText(buttonText);
        ScreenLayout avatarLayout = this.binding;
        if (avatarLayout == null) {
            throw new IllegalStateException(bindingName);
        }
        // The detail avatar is looked up by chat name, replacing the demo image set by
        // setupPhotoCards.
        avatarLayout.detailAvatar.setImageBitmap(AvatarBitmaps.loadAvatar(this, chatName));
        LocalSummaryStore localSummaryStore = this.localStore;
        if (localSummaryStore == null) {
            throw new IllegalStateException("localStore");
        }
        // The mute tint comes from the store's lookup by chat name.
        updateMuteIndicator(localSummaryStore.isMuted(chatName));
        // The attachment row is hidden when attachmentInfo is null or fails isBlank.
        if (attachmentInfo == null || StringsKt.isBlank(attachmentInfo)) {
            ScreenLayout screenLayout18 = this.binding;
            if (screenLayout18 == null) {
                throw new IllegalStateException(bindingName);
            }
            screenLayout18.attachmentRow.setVisibility(View.GONE);
        } else {
            ScreenLayout screenLayout19 = this.binding;
            if (screenLayout19 == null) {
                throw new IllegalStateException(bindingName);
            }
            screenLayout19.attachmentRow.setVisibility(View.VISIBLE);
            ScreenLayout screenLayout20 = this.binding;
            if (screenLayout20 == null) {
                throw new IllegalStateException(bindingName);
            }
            screenLayout20.attachmentText.setText(attachmentInfo);
            // Video text or the camera mark picks the blue style and video icon. Imagen, Foto or
            // Comprobante picks the green style and image icon. Anything else keeps the green
            // style with a file icon.
            if (StringsKt.contains(attachmentInfo, "Video", true) || StringsKt.contains(attachmentInfo, "🎥", false)) {
                ScreenLayout screenLayout21 = this.binding;
                if (screenLayout21 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout21.attachmentRow.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EFF6FF")));
                ScreenLayout screenLayout22 = this.binding;
                if (screenLayout22 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout22.attachmentText.setTextColor(Color.parseColor("#1D4ED8"));
                ScreenLayout screenLayout23 = this.binding;
                if (screenLayout23 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout23.attachmentIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#2563EB")));
                ScreenLayout screenLayout24 = this.binding;
                if (screenLayout24 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout24.attachmentIcon.setImageResource(R.drawable.ic_ms_video);
            } else if (StringsKt.contains(attachmentInfo, "Imagen", true) || StringsKt.contains(attachmentInfo, "Foto", true) || StringsKt.contains(attachmentInfo, "Comprobante", true)) {
                ScreenLayout screenLayout25 = this.binding;
                if (screenLayout25 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout25.attachmentRow.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F0FDF4")));
                ScreenLayout screenLayout26 = this.binding;
                if (screenLayout26 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout26.attachmentText.setTextColor(Color.parseColor("#166534"));
                ScreenLayout screenLayout27 = this.binding;
                if (screenLayout27 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout27.attachmentIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#16A34A")));
                ScreenLayout screenLayout28 = this.binding;
                if (screenLayout28 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout28.attachmentIcon.setImageResource(R.drawable.ic_ms_image);
            } else {
                ScreenLayout screenLayout29 = this.binding;
                if (screenLayout29 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout29.attachmentRow.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F0FDF4")));
                ScreenLayout screenLayout30 = this.binding;
                if (screenLayout30 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout30.attachmentText.setTextColor(Color.parseColor("#166534"));
                ScreenLayout screenLayout31 = this.binding;
                if (screenLayout31 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout31.attachmentIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#16A34A")));
                ScreenLayout screenLayout32 = this.binding;
                if (screenLayout32 == null) {
                    throw new IllegalStateException(bindingName);
                }
                screenLayout32.attachmentIcon.setImageResource(R.drawable.ic_ms_upload_file);
            }
        }
        ScreenLayout screenLayout33 = this.binding;
        if (screenLayout33 == null) {
            throw new IllegalStateException(bindingName);
        }
        // The mic icon is reset each time a conversation opens.
        screenLayout33.voiceReplyMicIcon.setImageResource(R.drawable.ic_ms_mic);
        // playing is cleared before updateControls so the controls are rebuilt for the idle state.
        this.playing = false;
        updateControls();
        ScreenLayout screenLayout34 = this.binding;
        if (screenLayout34 == null) {
            throw new IllegalStateException(bindingName);
        }
        // The home list and fab are hidden and the detail panel shown. onResume checks this
        // panel's visibility to decide whether to refresh the setup status.
        screenLayout34.homeContainer.setVisibility(View.GONE);
        ScreenLayout screenLayout35 = this.binding;
        if (screenLayout35 == null) {
            throw new IllegalStateException(bindingName);
        }
        screenLayout35.fab.setVisibility(View.GONE);
        ScreenLayout screenLayout36 = this.binding;
        if (screenLayout36 == null) {
            throw new IllegalStateException(bindingName);
        }
        screenLayout36.detailPanel.setVisibility(View.VISIBLE);
    }
}
