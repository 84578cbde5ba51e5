/*
 * Runs the main screen's click actions, one per integer id set at construction, so one listener
 * class serves many views. Ids 0 to 28 each have a case, and every other id falls to the default.
 * Each branch reads or changes state kept on the MainActivity, such as its view binding, session
 * preferences, local summary store, selection, filter and toggle flags, then usually calls an
 * activity method to redraw or start work. The two pairing branches need a stored email and
 * otherwise show a toast and return to the idle state. Archive, mute and delete act on the
 * selected chats or, with no selection, on the open contact.
 */
package listeners;

import kotlin.collections.CollectionsKt;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.chat.ChatUtils;
import app.evvario.android.ui.MainActivity;
import app.session.SessionPreferences;
import app.summary.ContactThread;
import app.summary.LocalSummaryStore;
import app.ui.layout.ScreenLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.tasks.Task;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Click handler for the main activity's views; {@code actionId} selects which action runs. */
public final class MainActivityClickListener implements android.view.View.OnClickListener {

    /**
     * Picks which switch branch onClick runs. It is final, so a view needs a separate listener
     * instance for each action; any value outside 0 to 28 runs the unread filter.
     */
    public final int actionId;
    /**
     * Activity whose state and methods every branch uses; each branch checks it is not null before
     * use, so a null activity fails only when a view is clicked.
     */
    public final MainActivity activity;

    /**
     * Only stores both arguments; neither is validated here.
     */
    public MainActivityClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * Each branch repeats the null check and late-init checks on its own, so branches share no
     * local state and can be reordered or edited separately.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 and 11 open the same dialog, and ids 3, 4 and 7 all show the active state, so
        // these views behave alike.
        switch (this.actionId) {
            case 0: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Id 0 does only this; the same call is repeated under id 11.
                mainActivity.showListeningDialog();
                break;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Binding is read again before each use, with the same late-init check each time.
                ScreenLayout binding = mainActivity.binding;
                // binding, sessionPrefs and localStore are late-initialized. A click before they are
                // set throws UninitializedPropertyAccessException naming the property instead of
                // dereferencing null.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The active state is shown only when the container is hidden or gone.
                if (binding.homeContainer.getVisibility() != View.VISIBLE) {
                    mainActivity.showActiveState();
                }
                ScreenLayout binding2 = mainActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Focus is requested before the keyboard, because SHOW_IMPLICIT asks the input
                // method to show for a view that should already hold focus.
                binding2.searchInput.requestFocus();
                Object systemService = mainActivity.getSystemService("input_method");
                InputMethodManager manager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (manager != null) {
                    ScreenLayout binding3 = mainActivity.binding;
                    if (binding3 != null) {
                        // Without an InputMethodManager, focus still
                        // moves but no keyboard is requested.
                        manager.showSoftInput(binding3.searchInput, InputMethodManager.SHOW_IMPLICIT);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                break;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Id 2 switches the screen back to its idle state and changes nothing else.
                mainActivity.showIdleState();
                break;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Ids 3, 4 and 7 are identical and only show the active state.
                mainActivity.showActiveState();
                break;
            }
            case 4: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showActiveState();
                break;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // firstDetailExpanded tracks whether the first detail block is expanded: 20 lines
                // when true, 2 when false. The label is set after the flip, so it matches the new
                // state.
                boolean expanded = !mainActivity.firstDetailExpanded;
                mainActivity.firstDetailExpanded = expanded;
                ScreenLayout binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.firstDetailText.setMaxLines(expanded ? 20 : 2);
                ScreenLayout binding2 = mainActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Example: firstDetailExpanded false becomes true, so the text may show 20 lines
                // and the toggle shows the collapse label.
                binding2.firstDetailToggle.setText(mainActivity.firstDetailExpanded ? "ver menos ▲" : "ver más...");
                break;
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // secondDetailExpanded plays the same expand/collapse role for the second detail
                // block.
                boolean expanded = !mainActivity.secondDetailExpanded;
                mainActivity.secondDetailExpanded = expanded;
                ScreenLayout binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.secondDetailText.setMaxLines(expanded ? 20 : 2);
                ScreenLayout binding2 = mainActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Same 20 or 2 line rule and label choice as id 5, applied to the second block and
                // its own flag.
                binding2.secondDetailToggle.setText(mainActivity.secondDetailExpanded ? "ver menos ▲" : "ver más...");
                break;
            }
            case 7: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showActiveState();
                break;
            }
            case 8: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // A null email and an all-whitespace email both count as not connected.
                String userEmail = sessionPreferences.getUserEmail();
                if (userEmail == null || StringsKt.isBlank(userEmail)) {
                    Toast.makeText(mainActivity, "Conectá tu cuenta primero para vincular tu computadora", Toast.LENGTH_SHORT).show();
                    mainActivity.showIdleState();
                } else {
                    // Built before the scan starts and handed only to the failure listener below,
                    // together with the activity.
                    MainActivityAction focusCodeInput = new MainActivityAction(mainActivity, 3);
                    // Only QR codes are accepted, so the scanner ignores other barcode formats.
                    GmsBarcodeScannerOptions scanOptions = new GmsBarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build();
                    // The scanner checks the Play services version itself (error 207 on an old
                    // build) and fails its task like any other scan failure.
                    Task task = GmsBarcodeScanning.getClient(mainActivity, scanOptions).startScan();
                    // Callback built with id 0; each scanned barcode from a successful scan is
                    // passed to its invoke.
                    MainActivityCallbacks linkScannedCode = new MainActivityCallbacks(mainActivity, 0);
                    // Both listeners are attached to the scan task.
                    task.addOnSuccessListener(barcode -> linkScannedCode.invoke(barcode)).addOnFailureListener(new GoogleSignInListener(mainActivity, focusCodeInput));
                }
                // The click returns at once; the scan result arrives later on the task listeners.
                break;
            }
            case 9: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // Same connected-account check as id 8, so typing a code without an email is
                // refused the same way.
                String userEmail = sessionPreferences.getUserEmail();
                if (userEmail == null || StringsKt.isBlank(userEmail)) {
                    Toast.makeText(mainActivity, "Conectá tu cuenta primero para vincular tu computadora", Toast.LENGTH_SHORT).show();
                    mainActivity.showIdleState();
                } else {
                    ScreenLayout binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Example: " 123456 " trims to "123456", six characters, and is accepted;
                    // "12345" shows the six-digit toast. Only the length is checked, so any six
                    // characters pass to linkComputer.
                    String code = StringsKt.trim(binding.pairingCodeInput.getText().toString()).toString();
                    if (code.length() == 6) {
                        ScreenLayout binding2 = mainActivity.binding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The field is cleared before linkComputer is called, so the code is gone
                        // from the screen whatever the link result.
                        binding2.pairingCodeInput.setText("");
                        mainActivity.linkComputer(code);
                    } else {
                        Toast.makeText(mainActivity, "Ingresá los 6 dígitos que aparecen debajo del QR en tu PC", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 10: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Id 10 only asks the activity to refresh its session list.
                mainActivity.refreshSessions();
                break;
            }
            case 11: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Same action as id 0.
                mainActivity.showListeningDialog();
                break;
            }
            case 12: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Starts the disconnect coroutine on the activity's scope with the default start
                // mode, so it is scheduled at once and the click returns without waiting for it.
                BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DisconnectSessionsTask(mainActivity, null));
                break;
            }
            case 13: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String jwtToken = sessionPreferences.getJwtToken();
                // A missing token is treated as empty, and a blank token opens the portal without
                // a query. Otherwise the token is URL-encoded after "?token=".
                if (jwtToken == null) {
                    jwtToken = "";
                }
                // Example: token "abc" gives the portal address followed by "?token=abc";
                // characters such as spaces or ampersands are percent-encoded by Uri.encode.
                String url = StringsKt.isBlank(jwtToken) ? "https://portal.example" : "https://portal.example/?token=".concat(Uri.encode(jwtToken));
                try {
                    // Any exception from starting the view intent, such as no app able to open the
                    // address, is caught and reported with a toast instead of crashing the click.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(mainActivity, "No se pudo abrir el navegador", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 14: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // While connectingAccount is true the whole account chooser flow is skipped silently.
                if (!mainActivity.connectingAccount) {
                    try {
                        // Only accounts of type "com.google" may be chosen; the title text
                        // replaces the chooser's default heading.
                        AccountPicker.AccountChooserOptions options = new AccountPicker.AccountChooserOptions.Builder().setAllowableAccountsTypes(CollectionsKt.listOf("com.google")).setTitleOverrideText("Elegí tu cuenta de Google para EvvaRio").build();
                        Intrinsics.checkNotNullExpressionValue(options, "build(...)");
                        Intent newChooseAccountIntent = AccountPicker.newChooseAccountIntent(options);
                        Intrinsics.checkNotNullExpressionValue(newChooseAccountIntent, "newChooseAccountIntent(...)");
                        // Both chooser paths use request code 9003, so the activity gets either
                        // result under the same code.
                        mainActivity.startActivityForResult(newChooseAccountIntent, 9003);
                    } catch (Exception pickerError) {
                        // Fall back to the platform account chooser, then to a Google sign-in reset
                        try {
                            // Same account type filter as the first chooser; every other argument
                            // is null.
                            mainActivity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null), 9003);
                        } catch (Exception managerError) {
                            try {
                                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build();
                                Intrinsics.checkNotNullExpressionValue(signInOptions, "build(...)");
                                GoogleSignInClient client = GoogleSignIn.getClient(mainActivity, signInOptions);
                                Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
                                // Signs the client out first; the listener receives the activity
                                // and this client and runs once sign-out completes.
                                client.signOut().addOnCompleteListener(new GoogleSignInListener(mainActivity, client));
                            } catch (Exception signInError) {
                                // Reached only when all three paths have thrown.
                                mainActivity.showGoogleError();
                            }
                        }
                    }
                }
                break;
            }
            case 15: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ScreenLayout binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Only blankness is checked after trimming. No email format check is done before
                // signInWithEmail.
                String email = StringsKt.trim(binding.emailInput.getText().toString()).toString();
                if (!StringsKt.isBlank(email)) {
                    // The trimmed value is passed, so surrounding spaces never reach
                    // signInWithEmail.
                    mainActivity.signInWithEmail(email);
                } else {
                    Toast.makeText(mainActivity, "Ingresá tu correo electrónico", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 16: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The reply contact and pending reply are cleared before voice input starts, so it
                // does not reuse the last contact's values.
                mainActivity.replyContact = null;
                mainActivity.pendingReply = null;
                // Both arguments are null, matching the reply fields just cleared.
                mainActivity.startVoiceInput(null, null);
                break;
            }
            case 17: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The selection is copied into a new list, so later changes to selectedIds do not
                // change the targets.
                List targets = CollectionsKt.toList(mainActivity.selectedIds);
                if (targets.isEmpty()) {
                    ContactThread contactThread = mainActivity.currentContact;
                    String contactName = contactThread != null ? contactThread.contactName : null;
                    // With no selection and no open contact the list is empty and the branch does
                    // nothing.
                    targets = contactName != null ? CollectionsKt.listOf(contactName) : EmptyList.INSTANCE;
                }
                if (!targets.isEmpty()) {
                    Iterator iterator = targets.iterator();
                    boolean nowArchived = false;
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        LocalSummaryStore localSummaryStore = mainActivity.localStore;
                        if (localSummaryStore == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("localStore");
                            throw null;
                        }
                        // The read, change and write of the archived set run under the store's
                        // monitor, so another block locked on the same store cannot interleave
                        // between getStringSet and apply.
                        synchronized (localSummaryStore) {
                            Intrinsics.checkNotNullParameter(name, "contactName");
                            // The key is the cleaned name in lower case with Locale.ROOT, so names
                            // that differ only in case toggle the same entry.
                            String lowerCase = ChatUtils.cleanChatName(name).toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            Set stored = EmptySet.INSTANCE;
                            Set<String> stringSet = localSummaryStore.prefs.getStringSet(localSummaryStore.archivedKey, stored);
                            if (stringSet != null) {
                                stored = stringSet;
                            }
                            // A copy is edited because SharedPreferences does not allow callers to
                            // modify the set returned by getStringSet.
                            Set set = new LinkedHashSet(stored);
                            // Each target flips its own entry. Example: "Ana" already stored is
                            // removed (unarchived), "Beto" not stored is added (archived).
                            if (set.contains(lowerCase)) {
                                set.remove(lowerCase);
                                nowArchived = false;
                            } else {
                                set.add(lowerCase);
                                nowArchived = true;
                            }
                            // apply writes asynchronously, so loadLocalItems below may run before
                            // the write reaches disk, though the in-memory preferences already
                            // hold the new set.
                            localSummaryStore.prefs.edit().putStringSet(localSummaryStore.archivedKey, set).apply();
                        }
                    }
                    String message;
                    // nowArchived holds only the last target's result, which is why it is used
                    // only for the single-chat message; several targets get a count-only message.
                    if (targets.size() == 1) {
                        Object first = CollectionsKt.first(targets);
                        message = new StringBuilder("Chat de ").append(first).append(nowArchived ? " archivado" : " desarchivado").toString();
                    } else {
                        message = targets.size() + " chats archivados/desarchivados";
                    }
                    Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
                    // Selection is cleared before reload so the refreshed list shows no stale
                    // checks.
                    mainActivity.clearSelection();
                    mainActivity.loadLocalItems();
                    break;
                }
                break;
            }
            case 18: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                List targets = CollectionsKt.toList(mainActivity.selectedIds);
                if (targets.isEmpty()) {
                    ContactThread contactThread = mainActivity.currentContact;
                    String contactName = contactThread != null ? contactThread.contactName : null;
                    targets = contactName != null ? CollectionsKt.listOf(contactName) : EmptyList.INSTANCE;
                }
                if (!targets.isEmpty()) {
                    Iterator iterator = targets.iterator();
                    boolean muted = false;
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        LocalSummaryStore localSummaryStore = mainActivity.localStore;
                        if (localSummaryStore == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("localStore");
                            throw null;
                        }
                        // toggleMuted returns the new state for that name; muted keeps only the
                        // last value, as with archiving.
                        muted = localSummaryStore.toggleMuted(name);
                    }
                    String message;
                    if (targets.size() == 1) {
                        Object first = CollectionsKt.first(targets);
                        // Example: one target now muted gives the silenced message with the name;
                        // one target unmuted gives the voice-on message.
                        message = (muted ? new StringBuilder("Voz silenciada para ") : new StringBuilder("Lectura por voz activada para ")).append(first).toString();
                    } else {
                        // With several targets only the count is reported, not each chat's new
                        // state.
                        message = "Voz actualizada en " + targets.size() + " chats";
                    }
                    Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
                    mainActivity.clearSelection();
                    mainActivity.loadLocalItems();
                    break;
                }
                break;
            }
            case 19: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Targets are chosen by the same rule as archive and mute: selection first, then
                // the open contact.
                List targets = CollectionsKt.toList(mainActivity.selectedIds);
                if (targets.isEmpty()) {
                    ContactThread contactThread = mainActivity.currentContact;
                    String contactName = contactThread != null ? contactThread.contactName : null;
                    targets = contactName != null ? CollectionsKt.listOf(contactName) : EmptyList.INSTANCE;
                }
                if (!targets.isEmpty()) {
                    // Targets were copied before clearing, so clearing the selection does not
                    // empty the list passed to deleteChats.
                    mainActivity.clearSelection();
                    mainActivity.deleteChats(targets);
                    break;
                }
                break;
            }
            case 20: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Selection is cleared first so chats picked in one view are not carried into the
                // other.
                mainActivity.clearSelection();
                boolean showArchived = !mainActivity.archived;
                mainActivity.archived = showArchived;
                // Example: archived false becomes true and the filter becomes "ARCHIVED"; clicking
                // again returns it to "ALL".
                mainActivity.currentFilter = showArchived ? "ARCHIVED" : "ALL";
                mainActivity.loadLocalItems();
                break;
            }
            case 21: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showDemoNotification();
                // Id 21 shows the demo notification and then plays the alert and toast; id 23 does
                // only the first step.
                mainActivity.playAlertAndToast();
                break;
            }
            case 22: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Id 22 only hands over to the activity's folder picker.
                mainActivity.openFolderPicker();
                break;
            }
            case 23: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Notification only, without the alert played by id 21.
                mainActivity.showDemoNotification();
                break;
            }
            case 24: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Ids 24, 25 and 26 pass fixed Spanish sample text to showDemo; they read and
                // write no other state here.
                MainActivity.showDemo(mainActivity, "Colegio Belgrano - 4to B", "1 audio (2:10) + 18 mensajes • Excursión Escolar", "• La excursión al Museo pasó para este jueves a las 09:00 hs puntual.\n• Mandar autorización firmada en el cuaderno antes del martes.\n• Costo micro: $3.500 por alumno.", "Atención: la excursión pasó al jueves a las nueve de la mañana. Tenés hasta el martes para mandar la autorización firmada y transferir tres mil quinientos pesos del micro.", "Excursión Museo 4to B", "2026-11-12T09:00:00Z", "Autorización enviada");
                break;
            }
            case 25: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Same showDemo call as id 24 with a different fixed set of seven strings.
                MainActivity.showDemo(mainActivity, "Equipo de Producto & Ventas", "1 audio (4:15) • Llamada clave cliente", "• Llamada de cierre hoy a las 16:30 hs.\n• Diego confirma entrega este viernes abonando el 50% de anticipo hoy.\n• Sofía necesita confirmación antes de las 16:00 hs.", "Atención equipo: hoy a las dieciséis treinta es la llamada de cierre. Diego confirma entrega este viernes con el cincuenta por ciento de adelanto.", "Llamada Cierre Cliente", "2026-11-06T16:30:00Z", "Confirmado para las 16:30");
                break;
            }
            case 26: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Third fixed sample, passed to showDemo in the same argument order.
                MainActivity.showDemo(mainActivity, "Farmacia San Cayetano", "1 audio (1:50) + 3 textos • Receta y Retiro", "• Medicamento preparado para retirar hasta las 20:30 hs.\n• Descuento obra social aplicado (Total: $8.400).\n• Presentar credencial y DNI en caja 2.", "Tu pedido ya está listo para retirar en la farmacia hasta las veinte treinta. Con tu obra social el total es ocho mil cuatrocientos pesos.", "Retirar Farmacia San Cayetano", "2026-11-05T19:00:00Z", "Paso antes de las 20hs");
                break;
            }
            case 27: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ScreenLayout binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Text is cleared first, then the keyboard is hidden, then focus is dropped.
                binding.searchInput.setText("");
                Object systemService = mainActivity.getSystemService("input_method");
                InputMethodManager manager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (manager != null) {
                    ScreenLayout binding2 = mainActivity.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The window token comes from the search input, and flags 0 hide the keyboard
                    // however it was opened; with no InputMethodManager this step is skipped.
                    manager.hideSoftInputFromWindow(binding2.searchInput.getWindowToken(), 0);
                }
                ScreenLayout binding3 = mainActivity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Clearing focus after hiding the keyboard stops the field from keeping the cursor
                // once search is closed.
                binding3.searchInput.clearFocus();
                break;
            }
            case 28: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Id 28 shows all chats through the activity's filter setter.
                mainActivity.setStatusFilter("ALL");
                break;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Reached by every id other than 0 to 28, including negative ones, and always
                // selects the unread filter.
                mainActivity.setStatusFilter("UNREAD");
                break;
            }
        }
    }
}
