/*
 * Routes clicks from many views of the main screen to one handler, with the integer action fixed
 * at construction choosing what happens. Actions read or change state kept on the MainActivity:
 * its view binding, session preferences, local summary store, ticket attachments, plan selection
 * and coroutine scope. Most branches call a single activity method. The rest show toasts, start
 * intents, launch coroutine tasks for the ticket list, payment status or account deletion, or
 * build a popup menu whose picks go to ChipGroupListener. Branches that read binding, sessionPrefs
 * or localStore throw an uninitialized-property exception if that field is still null, so those
 * must be set before such a click arrives.
 */
package listeners;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.app.AlertDialog;
import android.view.Menu;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.evvario.android.ui.MainActivity;
import app.ui.layout.ScreenLayout;
import app.session.SessionPreferences;
import app.summary.LocalSummaryStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One instance is bound to one view and one action, and the same class serves unrelated buttons,
 * so the action value alone decides what a click does; any value outside 0 to 28 falls to the
 * popup-menu branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed for the life of the instance; it selects the switch branch in onClick.
     */
    public final int action;
    public final MainActivity activity;

    public ActionClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Flag shared by two branches. Case 20 clears it when the confirm panel is not visible,
        // and the default branch clears it when no email is stored, so its starting value true
        // means visible or signed in.
        boolean condition = true;
        switch (this.action) {
            case 0: {
                final MainActivity mainActivity = this.activity;
                // Kotlin null check repeated in every branch; a null activity fails here with an
                // exception before any view is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Without notification access the app reveals dataDisclosure and explains why,
                // instead of moving to the background.
                if (!mainActivity.isNotificationAccessGranted()) {
                    ScreenLayout screenLayout = mainActivity.binding;
                    if (screenLayout != null) {
                        screenLayout.dataDisclosure.setVisibility(View.VISIBLE);
                        Toast.makeText(mainActivity, "Activá primero 'Escuchar WhatsApp'", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when binding is still null. The helper always throws, and the
                    // throw null after it exists only to end the branch for the compiler.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Passing true moves the whole task back even when this activity is not its root,
                // so the app keeps running instead of finishing.
                mainActivity.moveTaskToBack(true);
                Toast.makeText(mainActivity, "EvvaRio activo en segundo plano", Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.updateAuthState();
                return;
            }
            case 2: {
                final MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // With 3 or more images already attached, the picker is not opened; with 2
                // attached, it still opens.
                if (mainActivity.ticketAttachments.size() >= 3) {
                    Toast.makeText(mainActivity, "Límite: Máximo 3 capturas por ticket", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    // Request code 9005 is the value the activity must match when the picked
                    // images come back; ALLOW_MULTIPLE lets the user pick several images at once.
                    mainActivity.startActivityForResult(Intent.createChooser(intent, "Seleccionar hasta 3 capturas"), 9005);
                    return;
                } catch (Exception exception) {
                    Toast.makeText(mainActivity, "No se pudo abrir el selector de archivos", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mainActivity);
                builder.setTitle("Consultando tickets...");
                builder.setMessage("Cargando tus consultas y respuestas del equipo técnico...");
                // The loading dialog cannot be cancelled by the user, and nothing in this branch
                // closes it; it is handed to TicketsListDialogTask.
                builder.setCancelable(false);
                AlertDialog dialog = builder.show();
                // DEFAULT start schedules the coroutine right away on the activity's scope, so its
                // lifetime follows that scope.
                BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TicketsListDialogTask(mainActivity, dialog, null));
                return;
            }
            case 4: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showActiveState();
                return;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Stores the current chat as the reply target before voice input starts.
                mainActivity.replyContact = mainActivity.chatName;
                // Takes the first reply option, or null when the list is empty; that null is then
                // passed on to startVoiceInput.
                mainActivity.pendingReply = (String) CollectionsKt.firstOrNull(mainActivity.replyOptions);
                mainActivity.startVoiceInput(mainActivity.chatName, mainActivity.pendingReply);
                return;
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                String target = mainActivity.chatName;
                // A blank chat name skips the whole toggle, so nothing is stored and no toast
                // appears.
                if (!StringsKt.isBlank(target)) {
                    LocalSummaryStore localSummaryStore = mainActivity.localStore;
                    if (localSummaryStore == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("localStore");
                        throw null;
                    }
                    // toggleMuted returns the new muted state, which drives both the indicator and
                    // the toast text.
                    boolean muted = localSummaryStore.toggleMuted(target);
                    mainActivity.updateMuteIndicator(muted);
                    Toast.makeText(mainActivity, muted ? "Voz silenciada para " + target + " (no se leerá automáticamente)" : "Lectura por voz activada para ".concat(target), Toast.LENGTH_SHORT).show();
                    // Reads localStore again and rebuilds the list from all summaries, so the
                    // changed mute state shows in the list.
                    LocalSummaryStore refreshedStore = mainActivity.localStore;
                    if (refreshedStore != null) {
                        mainActivity.refreshList(refreshedStore.getAllSummaries());
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("localStore");
                        throw null;
                    }
                }
                return;
            }
            case 7: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.deleteChat();
                return;
            }
            case 8: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.playAlertAndToast();
                return;
            }
            case 9: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.togglePlayback();
                return;
            }
            case 10: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // These three rates (1.0, 1.15, 1.5) match the ones SpeechRateClickListener saves.
                mainActivity.setSpeechRate(1.0f);
                return;
            }
            case 11: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.setSpeechRate(1.15f);
                return;
            }
            case 12: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.setSpeechRate(1.5f);
                return;
            }
            case 13: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Passes the activity's current commitment and date as they stand; this branch
                // adds no checks of its own.
                mainActivity.addToCalendar(mainActivity.commitment, mainActivity.commitmentDate);
                return;
            }
            case 14: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showActiveState();
                return;
            }
            case 15: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Cases 15 and 16 open checkout for the same PREMIUM code, differing only in
                // currency, ARS or USD.
                mainActivity.openCheckout("PREMIUM", "ARS");
                return;
            }
            case 16: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openCheckout("PREMIUM", "USD");
                return;
            }
            case 17: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String userEmail = sessionPreferences.getUserEmail();
                // Turning a null email into an empty string lets one blank check cover both null
                // and whitespace-only values.
                String email = userEmail == null ? "" : userEmail;
                if (StringsKt.isBlank(email)) {
                    Toast.makeText(mainActivity, "Primero conectá tu cuenta para comprar el pack de créditos", 0).show();
                    // Without a stored email the payment page is not opened, and the screen is
                    // returned to its idle state.
                    mainActivity.showIdleState();
                    return;
                }
                String paymentUrl;
                try {
                    // Pack code and email are URL-encoded as query values, so an email such as a+b
                    // is sent with the plus as %2B and is not read as a space. The URL ends with a
                    // fragment after the query.
                    paymentUrl = "https://app.example/?pack=" + URLEncoder.encode("PACK_250", "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "#dashboard";
                } catch (UnsupportedEncodingException encodingException) {
                    throw sneakyThrow(encodingException);
                }
                try {
                    // Any failure to start the browser intent is caught and reported with a toast.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paymentUrl)));
                    return;
                } catch (Exception exception) {
                    Toast.makeText(mainActivity, "No se pudo abrir el navegador de pago", 0).show();
                    return;
                }
            }
            case 18: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String userEmail = sessionPreferences.getUserEmail();
                // Unlike case 17, a missing email here only shows a toast and leaves the screen
                // state as it is.
                if (userEmail == null || StringsKt.isBlank(userEmail)) {
                    Toast.makeText(mainActivity, "Primero conectá tu cuenta para verificar tu pago", 0).show();
                    return;
                }
                Toast.makeText(mainActivity, "Verificando acreditación de pago...", 0).show();
                // The progress toast comes first; StatusCheckTask then receives the email that was
                // just checked as non-blank.
                BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusCheckTask(mainActivity, userEmail, null));
                return;
            }
            case 19: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.signOut();
                return;
            }
            case 20: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ScreenLayout screenLayout = mainActivity.binding;
                if (screenLayout == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View linearLayout = screenLayout.deleteAccountConfirm;
                // The panel shows only when it is not VISIBLE and is otherwise set to GONE, so
                // each click flips it.
                if (linearLayout.getVisibility() != View.VISIBLE) {
                    condition = false;
                }
                linearLayout.setVisibility(!condition ? View.VISIBLE : View.GONE);
                return;
            }
            case 21: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ScreenLayout screenLayout = mainActivity.binding;
                if (screenLayout != null) {
                    // Only hides the confirm panel; deletion itself happens solely in case 22.
                    screenLayout.deleteAccountConfirm.setVisibility(View.GONE);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 22: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Starts DeleteAccountTask with no confirmation of its own; within this class, the
                // panel toggled by cases 20 and 21 is the only step before it.
                BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteAccountTask(mainActivity, null));
                return;
            }
            case 23: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Cases 23, 24 and 26 set or flip annualSelected and then refresh the plan UI,
                // while cases 25 and 27 read it to choose the plan code.
                mainActivity.annualSelected = false;
                mainActivity.updatePlanState();
                return;
            }
            case 24: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.annualSelected = true;
                mainActivity.updatePlanState();
                return;
            }
            case 25: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // For example, with annualSelected true this opens checkout for PRO_ANNUAL in ARS;
                // with false it opens PRO in ARS.
                mainActivity.openCheckout(mainActivity.annualSelected ? "PRO_ANNUAL" : "PRO", "ARS");
                return;
            }
            case 26: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.annualSelected = !mainActivity.annualSelected;
                mainActivity.updatePlanState();
                return;
            }
            case 27: {
                MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openCheckout(mainActivity.annualSelected ? "PRO_ANNUAL" : "PRO", "USD");
                return;
            }
            case 28: {
                // Declared as a plain Activity because only moveTaskToBack and a toast are used;
                // unlike case 0, no notification-access check is made.
                Activity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.moveTaskToBack(true);
                Toast.makeText(mainActivity, "Ché, Yá sigue activo en segundo plano", Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                final MainActivity mainActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The view anchors the popup, so a null view fails here before the menu is built.
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                PopupMenu popupMenu = new PopupMenu(mainActivity, view);
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                String userEmail = sessionPreferences.getUserEmail();
                // A null or blank email counts as signed out and sets condition to false.
                if (userEmail == null || StringsKt.isBlank(userEmail)) {
                    condition = false;
                }
                Menu menu = popupMenu.getMenu();
                // Item ids 1 to 7 are what ChipGroupListener receives. Id 3 means account and plan
                // when signed in and login when signed out, and id 4 exists only when signed in.
                menu.add(0, 1, 0, "Dispositivos vinculados (QR)");
                menu.add(0, 2, 1, "Ajustes");
                if (condition) {
                    menu.add(0, 3, 2, "Mi Cuenta y Plan");
                    menu.add(0, 4, 3, "Cerrar sesión");
                } else {
                    menu.add(0, 3, 2, "Iniciar sesión");
                }
                menu.add(0, 5, 4, "Privacidad");
                menu.add(0, 6, 5, "Ayuda y Soporte");
                menu.add(0, 7, 6, "Añadir Widget a Pantalla de Inicio");
                popupMenu.setOnMenuItemClickListener(new ChipGroupListener(mainActivity));
                popupMenu.show();
                return;
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw sneakyThrow(e) so the
        // branch visibly ends; the method itself never returns.
        throw (T) thrown;
    }
}
