package app.evvario.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.ActionMenuViewCallbacks;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayoutInsets;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.evvario.android.ui.MainActivity;
import app.session.SessionPreferences;
import app.speech.StudioVoiceProfile;
import app.speech.TextSpeaker;
import app.ui.layout.ScreenLayout;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.internal.mlkit_code_scanner.zzoz;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity;
import com.google.mlkit.vision.codescanner.internal.ScanDispatcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import listeners.ActionClickListener;
import listeners.ChipGroupListener;
import listeners.MainActivityCallbacks;
import listeners.MainActivityButtonListener;
import listeners.SpeechRateClickListener;
import listeners.SettingsSwitchListener;
import listeners.VoiceRadioListener;

import menu.CascadingPopup;
import menu.DelayedHoverAction;
import menu.MenuInfo;

import pinning.WidgetPinner;

import transport.HttpRequest;
import transport.HttpResponse;
import transport.TransportBackend;

/**
 * Implements several callback interfaces, and each method casts `target` to the type that callback
 * needs (ActionMenuView, ChipGroupListener, BaseMenuPresenter, CascadingPopup, CoordinatorLayout,
 * GmsBarcodeScanningDelegateActivity or TransportBackend). An instance must only receive the
 * callbacks that match its target, or the cast throws ClassCastException. `kind` only changes
 * behaviour in onMenuItemSelected and onMenuModeChange, where 6 takes the ActionMenuView path.
 * Any other kind is the overflow menu's item handler: the app's PopupMenu.OnMenuItemClickListener
 * body, with the ChipGroupListener that the popup menu calls as `target`.
 */
public class CallbackDispatcher implements ActivityResultCallback<Object>, MenuItemHoverListener, MenuPresenter.Callback,
        MenuBuilder.Callback, OnApplyWindowInsetsListener {

    /**
     * Fixed at construction and read by only two callbacks; a dispatcher built for a presenter,
     * popup, layout, scanner activity or transport backend carries a value that none of its own
     * callbacks consult.
     */
    public final int kind;
    /**
     * Never reassigned, so one instance serves one target for its whole life. For the
     * overflow-menu kind it may be null, and onMenuItemSelected then returns false without
     * touching anything.
     */
    public final Object target;
    /**
     * Stores both arguments as given; nothing is checked until a callback casts target, so a wrong
     * pairing surfaces only when that callback first runs.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void ignoreMenu(MenuBuilder menu) {
    }

    public void onPositionChanged(int position) {
    }

    public void onStateChanged(int state) {
    }

    /**
     * Returns true when the item was handled. For kind 6 that means a toolbar listener exists and
     * accepted the item. Otherwise it means a ChipGroupListener is present and the item id is 1
     * to 7. Any other id, or a missing listener, returns false.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Starts false and is set true only on a handled path; every exit of the method returns
        // this flag, so the menu system can offer an unhandled item to other handlers.
        boolean handled = false;
        // Only kind 6 differs; every other value, including zero or a negative number, runs the
        // overflow menu handler.
        switch (kind) {
            // ActionMenuView path: the item goes to whichever OnMenuItemClickListener the view
            // currently holds, and that listener's boolean answer becomes the result.
            case 6: {
                // ActionMenuView keeps its item listener package-private (mOnMenuItemClickListener).
                ActionMenuView.OnMenuItemClickListener clickListener = ActionMenuViewCallbacks.itemListener((ActionMenuView) target);
                // A missing listener and a listener that declines both leave handled false; the
                // short-circuit keeps a null listener from being called.
                if ((clickListener != null) && clickListener.onMenuItemClick(item)) {
                    handled = true;
                }
                break;
            }
            default: {
                // Casting null succeeds, so a null target reaches the check below and yields false
                // instead of an exception.
                ChipGroupListener menuListener = (ChipGroupListener) target;

                if (menuListener != null) {

                    // Every action below acts on this activity's fields and methods; the listener
                    // only supplies the reference.
                    MainActivity activity = menuListener.activity;

                    // Throws before any item runs if the listener holds no activity, so the
                    // branches below never see a null activity.
                    Intrinsics.checkNotNullParameter(activity, "this$0");

                    // Ids 1 to 7 each run one action and then fall through to handled = true; any
                    // other id returns false from the default branch.
                    switch (item.getItemId()) {
                        case 1: {
                            // Item 1 hands off to the activity's setup state and changes nothing
                            // else here.
                            activity.showSetupState();
                            break;
                        }
                        case 2: {
                            // Item 2 rebuilds the whole settings panel each time it is picked:
                            // panels are swapped, click listeners replaced, then plan, credits,
                            // speech rate, summary depth, voice list and switches are filled from
                            // SessionPreferences.
                            activity.hideActionViews();

                            ScreenLayout binding = activity.binding;
                            // `throw null` is reached only if throwUninitialized returns, and it
                            // then raises NullPointerException. Either way, a null binding never
                            // reaches the code after it. The same pattern guards every binding and
                            // sessionPrefs read below.
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // The main content
                            // and home panel are hidden and only the settings panel is shown.
                            binding.homeContainer.setVisibility(View.GONE);

                            ScreenLayout binding2 = activity.binding;
                            if (binding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding2.settingsPanel.setVisibility(View.VISIBLE);

                            ScreenLayout binding3 = activity.binding;
                            if (binding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding3.fab.setVisibility(View.GONE);

                            ScreenLayout binding4 = activity.binding;
                            if (binding4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // setOnClickListener replaces whatever listener the button held, so
                            // repeated openings leave one fresh listener per button rather than
                            // stacking them.
                            MainActivityButtonListener closeSettingsClick = new MainActivityButtonListener(activity, 8);
                            binding4.settingsCloseButton.setOnClickListener(closeSettingsClick);

                            // Called between the first listener and the rest; every value and
                            // listener set below is applied after it returns.
                            activity.refreshUi();

                            ScreenLayout binding5 = activity.binding;
                            if (binding5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            MainActivityButtonListener changeFolderClick = new MainActivityButtonListener(activity, 10);
                            binding5.changeFolderButton.setOnClickListener(changeFolderClick);

                            ScreenLayout binding6 = activity.binding;
                            if (binding6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            MainActivityButtonListener acceptDisclosureClick = new MainActivityButtonListener(activity, 12);
                            binding6.disclosureAcceptButton.setOnClickListener(acceptDisclosureClick);

                            ScreenLayout binding7 = activity.binding;
                            if (binding7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            MainActivityButtonListener privacyClick = new MainActivityButtonListener(activity, 13);
                            binding7.privacyLink.setOnClickListener(privacyClick);

                            ScreenLayout binding8 = activity.binding;
                            if (binding8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            MainActivityButtonListener appSettingsClick = new MainActivityButtonListener(activity, 14);
                            binding8.appSettingsLink.setOnClickListener(appSettingsClick);

                            ScreenLayout binding9 = activity.binding;
                            if (binding9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ActionClickListener manageKeysClick = new ActionClickListener(activity, 0);
                            binding9.manageKeysButton.setOnClickListener(manageKeysClick);

                            // Plan and credits section: plan string, premium flag, monthly limit
                            // and used count all come from SessionPreferences, read fresh on every
                            // opening.
                            SessionPreferences sessionPrefs = activity.sessionPrefs;
                            if (sessionPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // Matched below by exact text; Intrinsics.areEqual handles null, so a
                            // null plan equals no name. A lowercase value such as pro is neither
                            // Premium nor Pro and shows the free label unless hasPremiumStudio
                            // returns true.
                            String status = sessionPrefs.getUserPlan();

                            boolean isPremium;
                            // hasPremiumStudio() (the PREMIUM plan too) is only consulted when the
                            // plan string is not exactly "PREMIUM". Premium counts as Pro, so isPro
                            // is true for PREMIUM, PRO or PRO_ANNUAL.
                            if (!Intrinsics.areEqual(status, "PREMIUM")) {
                                SessionPreferences sessionPrefs2 = activity.sessionPrefs;
                                if (sessionPrefs2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                    throw null;
                                }
                                isPremium = sessionPrefs2.hasPremiumStudio();
                            } else {
                                isPremium = true;
                            }

                            boolean isPro = isPremium || Intrinsics.areEqual(status, "PRO") || Intrinsics.areEqual(status, "PRO_ANNUAL");

                            SessionPreferences sessionPrefs3 = activity.sessionPrefs;
                            if (sessionPrefs3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // Monthly limit in credits; the used count read next is subtracted
                            // from it.
                            int total = sessionPrefs3.getMonthlyLimit();

                            SessionPreferences sessionPrefs4 = activity.sessionPrefs;
                            if (sessionPrefs4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // Example: limit 30 and 34 used give -4, clamped to 0, so the panel
                            // shows 0 de 30 and 0/30 rather than a negative count.
                            int remaining = total - sessionPrefs4.getUsedCount();
                            if (remaining < 0) {
                                remaining = 0;
                            }

                            ScreenLayout binding10 = activity.binding;
                            if (binding10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Premium is tested first, so a premium user gets the Premium label
                            // even though isPro is true for them as well.
                            String planText = isPremium ? "Plan Premium Studio Activo"
                                    : isPro ? "Plan Pro Activo" : "Plan Gratis Activo";
                            binding10.settingsPlanTitle.setText(planText);

                            ScreenLayout binding11 = activity.binding;
                            if (binding11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Same remaining and total as the compact counter below; with limit 30
                            // and 12 used, both show 18 of 30.
                            binding11.settingsCreditsDetail.setText(remaining + " de " + total + " créditos disponibles este mes");

                            ScreenLayout binding12 = activity.binding;
                            if (binding12 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding12.settingsCreditsCount.setText(remaining + "/" + total);

                            ScreenLayout binding13 = activity.binding;
                            if (binding13 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Attached whatever the plan, so premium and Pro users can reach the
                            // buy credits action too.
                            ActionClickListener buyCreditsClick = new ActionClickListener(activity, 1);
                            binding13.settingsBuyCreditsButton.setOnClickListener(buyCreditsClick);

                            // One MainActivityCallbacks instance is invoked once now with the
                            // stored rate and then shared by all three rate listeners, so the
                            // initial state and later taps go through the same callback.
                            MainActivityCallbacks highlightRateButtons = new MainActivityCallbacks(activity, 1);

                            SessionPreferences sessionPrefs5 = activity.sessionPrefs;
                            if (sessionPrefs5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            highlightRateButtons.invoke(sessionPrefs5.getTtsRate());

                            ScreenLayout binding14 = activity.binding;
                            if (binding14 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Third argument 0, 1 and 2 goes to the normal, medium and fast
                            // buttons respectively; each listener also receives the shared
                            // callback.
                            SpeechRateClickListener normalRateClick = new SpeechRateClickListener(activity, highlightRateButtons, 0);
                            binding14.speedNormalButton.setOnClickListener(normalRateClick);

                            ScreenLayout binding15 = activity.binding;
                            if (binding15 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SpeechRateClickListener mediumRateClick = new SpeechRateClickListener(activity, highlightRateButtons, 1);
                            binding15.speedMediumButton.setOnClickListener(mediumRateClick);

                            ScreenLayout binding16 = activity.binding;
                            if (binding16 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SpeechRateClickListener fastRateClick = new SpeechRateClickListener(activity, highlightRateButtons, 2);
                            binding16.speedFastButton.setOnClickListener(fastRateClick);

                            SessionPreferences sessionPrefs6 = activity.sessionPrefs;
                            if (sessionPrefs6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // Matched by hashCode first and then by equals, so a different string
                            // with a colliding hash still fails equals and ends on the default
                            // chip.
                            String depth = sessionPrefs6.getSummaryDepth();
                            int hash = depth.hashCode();

                            // Only RAPIDO checks the rapid chip.
                            if (hash == -1884892429 && depth.equals("RAPIDO")) {
                                ScreenLayout binding17 = activity.binding;
                                if (binding17 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                binding17.chipRapido.setChecked(true);
                            } else if (hash == 182462328 ? depth.equals("EXHAUSTIVO")
                                    : hash == 816285982 && depth.equals("DETALLADO")) {
                                // EXHAUSTIVO and DETALLADO both check the same detailed chip.
                                ScreenLayout binding17 = activity.binding;
                                if (binding17 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                binding17.chipDetallado.setChecked(true);
                            } else {
                                // Any other stored level falls back to the default chip
                                ScreenLayout binding17 = activity.binding;
                                if (binding17 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                binding17.chipEquilibrado.setChecked(true);
                            }

                            ScreenLayout binding18 = activity.binding;
                            if (binding18 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // On the first opening no depth listener is attached when a chip is
                            // checked above; on later openings the ChipGroupListener from the
                            // previous opening is still attached at that moment and is replaced
                            // only here.
                            ChipGroupListener depthListener = new ChipGroupListener(activity);
                            binding18.detailChipGroup.setOnCheckedStateChangeListener(depthListener);

                            List voices;
                            // Both branches leave `voices` pointing at TextSpeaker.VOICE_PROFILES. If
                            // that list is null, the iterator() call below throws.
                            if (activity.textSpeaker == null || (voices = TextSpeaker.VOICE_PROFILES) == null) {
                                voices = TextSpeaker.VOICE_PROFILES;
                            }

                            SessionPreferences sessionPrefs7 = activity.sessionPrefs;
                            if (sessionPrefs7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // A null preference becomes STUDIO_ELENA_AR, which passes the prefix
                            // test in the loop and is compared with each voice id.
                            String storedVoice = sessionPrefs7.getPreferredVoice();
                            if (storedVoice == null) {
                                storedVoice = "STUDIO_ELENA_AR";
                            }

                            SessionPreferences sessionPrefs8 = activity.sessionPrefs;
                            if (sessionPrefs8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // Captured as a plain boolean and handed to VoiceRadioListener once
                            // the rows exist.
                            boolean includeRemoteVoices = sessionPrefs8.includesRemoteVoices();

                            ScreenLayout binding19 = activity.binding;
                            if (binding19 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // The group's listener is detached before old rows are removed and new
                            // rows checked, so rebuilding the list reports no selection changes to
                            // the previous VoiceRadioListener.
                            binding19.voiceRadioGroup.setOnCheckedChangeListener(null);

                            ScreenLayout binding20 = activity.binding;
                            if (binding20 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Clearing first keeps repeated openings from stacking duplicate voice
                            // rows.
                            binding20.voiceRadioGroup.removeAllViews();

                            // index counts rows from 0 and is used only for the fallback that
                            // checks the first row.
                            Iterator iterator = voices.iterator();
                            int index = 0;
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                int nextIndex = index + 1;
                                // index turns negative only after passing Integer.MAX_VALUE
                                // entries; the Kotlin helper then throws instead of continuing
                                // with a wrong position.
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                // Throws ClassCastException if the list holds anything other than
                                // StudioVoiceProfile.
                                StudioVoiceProfile voice = (StudioVoiceProfile) next;

                                // Each row is created with the activity as its context, so it
                                // takes the activity's theme.
                                RadioButton rb = new RadioButton(activity);

                                // A generated id per row lets RadioGroup keep single selection,
                                // since the group tracks the checked button by id.
                                rb.setId(View.generateViewId());

                                // Label is title, a middle dot and subtitle; title A with subtitle
                                // B gives A · B.
                                StringBuilder sb = new StringBuilder(voice.title);
                                sb.append(" · ");
                                sb.append(voice.subtitle);

                                rb.setText(sb.toString());
                                // Example: a stored GEMINI_X with no voice of that id checks no
                                // row; a stored value starting with neither prefix checks only the
                                // row at index 0, whatever ids the list holds.
                                String voiceId = voice.id;
                                rb.setTag(voiceId);
                                // The float overload of setTextSize takes sp, so 13 scales with
                                // the user's font size setting.
                                rb.setTextSize(13.0f);

                                // Pro-exclusive voices get one colour and bold type, every other
                                // voice a second colour and regular type.
                                boolean featured = voice.isProExclusive;
                                rb.setTextColor(Color.parseColor(featured ? "#0077B6" : "#0F172A"));
                                rb.setTypeface(featured ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

                                // setPadding takes raw pixels, not dp.
                                rb.setPadding(8, 10, 8, 10);

                                // Unknown stored voices select the first entry
                                rb.setChecked(
                                        !StringsKt.startsWith(storedVoice, "STUDIO_", false) &&
                                                !StringsKt.startsWith(storedVoice, "GEMINI_", false)
                                                ? (index == 0)
                                                : voiceId.equals(storedVoice)
                                );

                                ScreenLayout binding21 = activity.binding;
                                if (binding21 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                // Rows are added while the group has no listener, so checking rows
                                // here triggers no outside code.
                                binding21.voiceRadioGroup.addView(rb);
                                index = nextIndex;
                            }

                            ScreenLayout binding22 = activity.binding;
                            if (binding22 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Attached only after every row exists and the stored voice is
                            // checked, and it receives the same list object the rows were built
                            // from.
                            VoiceRadioListener radioListener = new VoiceRadioListener(voices, includeRemoteVoices, activity);
                            binding22.voiceRadioGroup.setOnCheckedChangeListener(radioListener);

                            ScreenLayout binding23 = activity.binding;
                            if (binding23 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            MainActivityButtonListener previewVoice = new MainActivityButtonListener(activity, 9);
                            binding23.previewVoiceButton.setOnClickListener(previewVoice);

                            ScreenLayout binding24 = activity.binding;
                            if (binding24 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // All nine switch listeners are cleared before setChecked restores the
                            // stored values, because setChecked fires an attached
                            // OnCheckedChangeListener. If the listeners were still attached,
                            // opening the panel would push every restored value back through
                            // SettingsSwitchListener.
                            binding24.autoPlaySwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding25 = activity.binding;
                            if (binding25 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding25.playGroupsSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding26 = activity.binding;
                            if (binding26 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding26.wakeWordSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding27 = activity.binding;
                            if (binding27 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding27.suggestedRepliesSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding28 = activity.binding;
                            if (binding28 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding28.readStatusLikesSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding29 = activity.binding;
                            if (binding29 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding29.silentModeSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding30 = activity.binding;
                            if (binding30 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding30.imageRecognitionSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding31 = activity.binding;
                            if (binding31 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding31.documentPdfSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding32 = activity.binding;
                            if (binding32 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding32.autoDrivingSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding33 = activity.binding;
                            if (binding33 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding33.voiceSignatureSwitch.setOnCheckedChangeListener(null);

                            ScreenLayout binding34 = activity.binding;
                            if (binding34 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs9 = activity.sessionPrefs;
                            if (sessionPrefs9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // Defaults differ by key: auto play and voice signature read true when
                            // nothing is stored, the other seven switches read false.
                            boolean autoPlayEnabled = sessionPrefs9.securePrefs.getBoolean("evvario_auto_play", true);
                            binding34.autoPlaySwitch.setChecked(autoPlayEnabled);

                            ScreenLayout binding35 = activity.binding;
                            if (binding35 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs10 = activity.sessionPrefs;
                            if (sessionPrefs10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            boolean playGroupsEnabled = sessionPrefs10.securePrefs.getBoolean("evvario_play_groups", false);
                            binding35.playGroupsSwitch.setChecked(playGroupsEnabled);

                            ScreenLayout binding36 = activity.binding;
                            if (binding36 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs11 = activity.sessionPrefs;
                            if (sessionPrefs11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // This and the next two switches read keys carrying a _v2 suffix; only
                            // those keys are consulted here.
                            boolean wakeWordEnabled = sessionPrefs11.securePrefs.getBoolean("evvario_wake_word_v2", false);
                            binding36.wakeWordSwitch.setChecked(wakeWordEnabled);

                            ScreenLayout binding37 = activity.binding;
                            if (binding37 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs12 = activity.sessionPrefs;
                            if (sessionPrefs12 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            boolean suggestedRepliesEnabled = sessionPrefs12.securePrefs.getBoolean("evvario_suggested_replies_v2", false);
                            binding37.suggestedRepliesSwitch.setChecked(suggestedRepliesEnabled);

                            ScreenLayout binding38 = activity.binding;
                            if (binding38 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs13 = activity.sessionPrefs;
                            if (sessionPrefs13 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            boolean readStatusLikesEnabled = sessionPrefs13.securePrefs.getBoolean("evvario_read_status_likes_v2", false);
                            binding38.readStatusLikesSwitch.setChecked(readStatusLikesEnabled);

                            ScreenLayout binding39 = activity.binding;
                            if (binding39 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs14 = activity.sessionPrefs;
                            if (sessionPrefs14 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            // The silent mode switch shows and, through its listener kind 7, is
                            // restored from the text-only key, not a key named after the switch.
                            boolean textOnlyEnabled = sessionPrefs14.securePrefs.getBoolean("evvario_text_only_mode", false);
                            binding39.silentModeSwitch.setChecked(textOnlyEnabled);

                            ScreenLayout binding40 = activity.binding;
                            if (binding40 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs15 = activity.sessionPrefs;
                            if (sessionPrefs15 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            boolean imageRecognitionEnabled = sessionPrefs15.securePrefs.getBoolean("evvario_image_recognition", false);
                            binding40.imageRecognitionSwitch.setChecked(imageRecognitionEnabled);

                            ScreenLayout binding41 = activity.binding;
                            if (binding41 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs16 = activity.sessionPrefs;
                            if (sessionPrefs16 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            boolean documentPdfEnabled = sessionPrefs16.securePrefs.getBoolean("evvario_document_pdf", false);
                            binding41.documentPdfSwitch.setChecked(documentPdfEnabled);

                            ScreenLayout binding42 = activity.binding;
                            if (binding42 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs17 = activity.sessionPrefs;
                            if (sessionPrefs17 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            boolean autoDrivingEnabled = sessionPrefs17.securePrefs.getBoolean("evvario_auto_driving_mode", false);
                            binding42.autoDrivingSwitch.setChecked(autoDrivingEnabled);

                            ScreenLayout binding43 = activity.binding;
                            if (binding43 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SessionPreferences sessionPrefs18 = activity.sessionPrefs;
                            if (sessionPrefs18 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            boolean voiceSignatureEnabled = sessionPrefs18.securePrefs.getBoolean("evvario_voice_signature", true);
                            binding43.voiceSignatureSwitch.setChecked(voiceSignatureEnabled);

                            ScreenLayout binding44 = activity.binding;
                            if (binding44 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Kinds 3 to 7 go back on the first five switches right after their
                            // values are restored; the last four wait until after
                            // bindCheckListener.
                            SettingsSwitchListener autoPlayListener = new SettingsSwitchListener(activity, 3);
                            binding44.autoPlaySwitch.setOnCheckedChangeListener(autoPlayListener);

                            ScreenLayout binding45 = activity.binding;
                            if (binding45 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener groupsListener = new SettingsSwitchListener(activity, 4);
                            binding45.playGroupsSwitch.setOnCheckedChangeListener(groupsListener);

                            ScreenLayout binding46 = activity.binding;
                            if (binding46 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener wakeWordListener = new SettingsSwitchListener(activity, 5);
                            binding46.wakeWordSwitch.setOnCheckedChangeListener(wakeWordListener);

                            ScreenLayout binding47 = activity.binding;
                            if (binding47 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener suggestionsListener = new SettingsSwitchListener(activity, 6);
                            binding47.suggestedRepliesSwitch.setOnCheckedChangeListener(suggestionsListener);

                            ScreenLayout binding48 = activity.binding;
                            if (binding48 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener readLikesListener = new SettingsSwitchListener(activity, 7);
                            binding48.readStatusLikesSwitch.setOnCheckedChangeListener(readLikesListener);

                            // This runs after the first five switches have their listeners back
                            // but before the last four get theirs. If it checks or unchecks the
                            // image recognition, PDF, driving or voice signature switch, no
                            // SettingsSwitchListener sees it. A change to any of the first five switches
                            // would reach its listener.
                            activity.bindCheckListener();

                            ScreenLayout binding49 = activity.binding;
                            if (binding49 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener visionListener = new SettingsSwitchListener(activity, 8);
                            binding49.imageRecognitionSwitch.setOnCheckedChangeListener(visionListener);

                            ScreenLayout binding50 = activity.binding;
                            if (binding50 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener documentListener = new SettingsSwitchListener(activity, 9);
                            binding50.documentPdfSwitch.setOnCheckedChangeListener(documentListener);

                            ScreenLayout binding51 = activity.binding;
                            if (binding51 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener drivingListener = new SettingsSwitchListener(activity, 10);
                            binding51.autoDrivingSwitch.setOnCheckedChangeListener(drivingListener);

                            ScreenLayout binding52 = activity.binding;
                            if (binding52 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            SettingsSwitchListener voiceSignatureListener = new SettingsSwitchListener(activity, 11);
                            binding52.voiceSignatureSwitch.setOnCheckedChangeListener(voiceSignatureListener);

                            ScreenLayout binding53 = activity.binding;
                            if (binding53 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // Last step of item 2; the branch then breaks and the item is reported
                            // handled.
                            MainActivityButtonListener supportTicketClick = new MainActivityButtonListener(activity, 11);
                            binding53.supportTicketButton.setOnClickListener(supportTicketClick);
                            break;
                        }
                        case 3: {
                            SessionPreferences sessionPrefs = activity.sessionPrefs;
                            if (sessionPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            String email = sessionPrefs.getUserEmail();
                            // Signed in (an email is stored), the account and plan panel opens;
                            // signed out, showSupportTicketDialog asks to sign in and leads to the login panel.
                            if ((email != null) && (!StringsKt.isBlank(email))) {
                                activity.updateAuthState();
                                break;
                            }
                            activity.showSupportTicketDialog();
                            break;
                        }
                        // Item 4 signs out through the activity; the menu only reports it handled.
                        case 4:
                            activity.signOut();
                            break;
                        // Item 5 opens the privacy page in whichever app handles VIEW for the URI;
                        // if none does, startActivity throws ActivityNotFoundException.
                        case 5:
                            Intent intent = new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("https://app-privacy.example/privacidad")
                            );
                            activity.startActivity(intent);
                            break;
                        // Item 6 goes straight to the support dialog, the same call item 3 makes
                        // when no email is stored.
                        case 6:
                            activity.showSupportTicketDialog();
                            break;
                        case 7: {
                            // When pinning cannot be requested, a long toast explains how to add
                            // the widget by hand, and nothing is saved.
                            if (!WidgetPinner.requestPin(activity)) {
                                Toast.makeText(activity,
                                        "Podés añadir el Widget de Ché, Yá manteniendo presionada tu pantalla de inicio",
                                        Toast.LENGTH_LONG).show();
                                break;
                            }
                            // Reached only after requestPin returned true.
                            SessionPreferences sessionPrefs = activity.sessionPrefs;
                            if (sessionPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                                throw null;
                            }
                            String widgetKey = "evvario_pinned_widget_v1";
                            // The flag is written to both securePrefs and plainPrefs so the two stores
                            // agree. apply() saves in the background, so a read that follows
                            // immediately may still see the old value on disk.
                            sessionPrefs.securePrefs.edit().putBoolean(widgetKey, true).apply();
                            sessionPrefs.plainPrefs.edit().putBoolean(widgetKey, true).apply();
                            break;
                        }
                        // Unknown ids leave here with handled still false, skipping the assignment
                        // below.
                        default:
                            return handled;
                    }
                    // Reached by every id from 1 to 7, including item 7 when pinning fails and
                    // only the toast is shown.
                    handled = true;
                }
                // Also reached when the listener is null, returning false.
                return handled;
            }
        }
        // Reached only from case 6; the default branch returns from inside itself on every path.
        return handled;
    }

    /**
     * Closing a submenu first closes its root menu, then the presenter's own callback, if any,
     * hears about the close with the original menu and flag; instanceof also lets a null menu skip
     * straight to the callback lookup.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).getRootMenu().close(false);
        }
        // getCallback may return null when no callback was set; the close then ends here.
        MenuPresenter.Callback callback = ((BaseMenuPresenter) target).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Returns true only when the menu is a real submenu, its root being a different menu, and the
     * presenter's callback accepts it; a root menu or a missing callback gives false.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        BaseMenuPresenter presenter = (BaseMenuPresenter) target;
        // The presenter's menu (mMenu) is protected; it is the root of every submenu it opens, so
        // a menu that is its own root is that menu.
        MenuBuilder ownMenu = menu.getRootMenu();
        // Example: passing the top-level menu itself, whose root is that same menu, returns false
        // without asking the callback.
        if (menu == ownMenu) {
            return false;
        }
        MenuPresenter.Callback callback = presenter.getCallback();
        return callback != null ? callback.onOpenSubMenu(menu) : false;
    }

    /**
     * Only the ActionMenuView kind forwards mode changes; every other kind ignores them.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        switch (kind) {
            case 6:
                // menuCallback may be null when the view has no MenuBuilder callback set, so the
                // call is guarded.
                MenuBuilder.Callback listener = ActionMenuViewCallbacks.menuCallback((ActionMenuView) target);
                if (listener != null) {
                    listener.onMenuModeChange(menu);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The code scanner's result, as ML Kit's own zzf hands it on; its delivery is package-private,
     * so ScanDispatcher sits in ML Kit's package.
     */
    @Override
    public void onActivityResult(Object obj) {
        // Throws ClassCastException unless the launcher delivers an ActivityResult.
        ActivityResult result = (ActivityResult) obj;

        Intent data = result.getData();
        // RESULT_OK alone is not enough: data and the barcode extra must also be present, or the
        // error branch runs even for a successful result.
        int resultCode = result.getResultCode();
        // Both branches deliver exactly one result to ScanDispatcher
        // before the scanner activity finishes.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_barcode_result")) {
            // hasExtra was checked, yet the stored value may still be null; checkNotNull then
            // throws instead of deserializing nothing.
            byte[] bytes = data.getByteArrayExtra("extra_barcode_result");
            // Rebuilds the barcode parcelable from its serialized bytes and reports it with code
            // 0.
            zzoz barcode = SafeParcelableSerializer.deserializeFromBytes(Preconditions.checkNotNull(bytes), zzoz.CREATOR);
            ScanDispatcher.deliver(barcode, 0);
        } else {
            // A missing data intent and a missing error extra both fall back to error code 13.
            int errorCode = data != null ? data.getIntExtra("extra_error_code", 13) : 13;
            ScanDispatcher.deliver(null, errorCode);
        }
        ((GmsBarcodeScanningDelegateActivity) target).finish();

    }

    /**
     * Removes only callbacks posted with this menu as token, so a pending hover action for another
     * menu survives.
     */
    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        ((CascadingPopup) target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Cancels every pending hover action, finds the hovered menu in the showing stack, and
     * schedules a DelayedHoverAction 200 ms later together with the menu shown just above it.
     */
    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.handler;
        // A null token removes every posted callback and message, so only the newest hover can
        // fire.
        handler.removeCallbacksAndMessages(null);

        ArrayList<MenuInfo> showingMenus = popup.showingMenus;
        int size = showingMenus.size();
        int position = 0;

        // Linear search: with three menus showing and a hover on the second, position ends at 1
        // and nextInfo becomes the third entry.
        while (true) {
            if (position >= size) {
                position = -1;
                break;
            }

            // Menus are compared by identity, not equals.
            if (menu == showingMenus.get(position).menu) {
                break;
            }

            ++position;
        }

        // A menu missing from the showing list, for example one already dismissed, schedules
        // nothing, and the pending actions were already cleared above.
        if (position == -1) {
            return;
        }

        int nextPosition = position + 1;
        MenuInfo nextInfo = null;

        // When the hovered menu is the last one showing, nextInfo stays null and the action still
        // runs with it.
        if (nextPosition < showingMenus.size()) {
            nextInfo = showingMenus.get(nextPosition);
        }

        // The action carries this dispatcher, the next menu's info, the hovered item and its menu.
        DelayedHoverAction action = new DelayedHoverAction(this, nextInfo, item, menu);
        // Uptime is the clock Handler.postAtTime expects; it stops during deep sleep, which pauses
        // the 200 ms countdown.
        long uptime = SystemClock.uptimeMillis() + 200L;
        // Posting with menu as token lets onItemHoverExit cancel just this action.
        popup.handler.postAtTime(action, menu, uptime);
    }

    /**
     * Insets equal to the last stored ones are ignored; otherwise they are stored, drawing is
     * updated and a layout pass requested. The same insets object is returned either way, so
     * nothing is consumed here.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CoordinatorLayout layout = (CoordinatorLayout) target;
        // ObjectsCompat.equals treats two nulls as equal and otherwise uses equals, so an equal
        // insets object arriving again skips all the work below.
        if (!ObjectsCompat.equals(layout.getLastWindowInsets(), insets)) {
            // The layout's last insets and its status-bar flag are private: its package-private
            // setWindowInsets stores both and hands the insets to the children's behaviors.
            CoordinatorLayoutInsets.setWindowInsets(layout, insets);

            // Top system window inset in pixels.
            int topInset = insets.getSystemWindowInsetTop();
            // Example: a 24-pixel top inset sets drawBackground; with a top inset of 0 and no
            // background the layout opts out of drawing.
            boolean drawBackground = topInset > 0;
            // setWillNotDraw(true) lets the view skip onDraw, and it is set only when there is
            // neither a top inset area nor a background to paint.
            layout.setWillNotDraw(!drawBackground && layout.getBackground() == null);

            if (!insets.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    if (ViewCompat.getFitsSystemWindows(child)
                            && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() != null
                            && insets.isConsumed()) {
                        break;
                    }
                }
            }
            // Changed insets move children, so a layout pass is requested whenever new insets are
            // stored.
            layout.requestLayout();
        }
        return insets;
    }

    /**
     * Posts the batch as gzipped JSON. A failed connect returns 500, a failed write 400, any
     * non-redirect status other than 200 that code; 200 parses a wait time and 301, 302 and 307
     * return the Location. IOException can still escape from opening the connection, reading the
     * status or parsing the reply.
     */
    public HttpResponse sendRequest(Object obj) throws IOException {
        HttpRequest request = (HttpRequest) obj;
        TransportBackend backend = (TransportBackend) target;

        URL url = request.url;
        // Logs the target URL at debug level before any connection is made.
        Logging.d("CctTransportBackend", "Making request to: %s", url);

        // openConnection and the setup calls sit outside the try, so an IOException from them
        // reaches the caller instead of becoming 400 or 500.
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // Connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here; the 3xx branch at the end hands the Location back to
        // the caller.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        // The body is sent compressed, and gzip replies are accepted and unwrapped below when the
        // server labels them so.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");

        // The API key header is sent only when the request carries a key.
        String apiKey = request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // Resources close in reverse order, gzip stream first; closing it writes the gzip trailer
        // before the connection stream closes.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            // Encoder and body are read inside the try, so an encoding failure is caught and
            // turned into 400.
            DataEncoder encoder = backend.dataEncoder;
            BatchedLogRequest body = request.body;
            // OutputStreamWriter without a charset uses the platform default, which is UTF-8 on
            // Android.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            // The JSON encoder writes the body through its own context, closes it and flushes.
            encoder.encode(body, writer);
        } catch (ConnectException | UnknownHostException e) {
            // Connection failures map to 500 with no redirect URL and zero wait.
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            // Any other write failure, encoding errors included, maps to 400 with no redirect URL
            // and zero wait.
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't encode request, returning with 400", e);
            return new HttpResponse(400, null, 0L);
        }

        // getResponseCode completes the exchange if needed and blocks until the status line
        // arrives.
        int responseCode = connection.getResponseCode();
        Logging.d("CctTransportBackend", "Status Code: %d", responseCode);
        Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));

        // Any status except the three redirect codes is handled here, and only 200 reads a body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                // Example: a 503 returns 503 with no redirect URL and a wait of 0.
                return new HttpResponse(responseCode, null, 0L);
            }

            // Content-Encoding decides whether the reply is unzipped; a plain body is read as it
            // comes.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // Only the wait before the next request is kept from the parsed body.
                long nextRequestWaitMillis = LogResponse.fromJson(
                        new BufferedReader(new InputStreamReader(stream))).getNextRequestWaitMillis();
                // On success the redirect URL is null and only the wait time is carried.
                return new HttpResponse(responseCode, null, nextRequestWaitMillis);
            }
        }

        // Reached only for 301, 302 or 307.
        String location = connection.getHeaderField("Location");
        // The Location header becomes the redirect URL, with a wait of 0.
        return new HttpResponse(responseCode, new URL(location), 0L);
    }

}

