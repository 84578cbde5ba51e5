/*
 * Adapts two main-screen actions to Kotlin's one-argument function type: invoke casts its argument
 * according to kind, forwards it to the MainActivity given at construction, and returns Unit.
 * toggleSection is carried on the same object so the section click listeners can flip a view
 * through it.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import app.evvario.android.ui.MainActivity;

import com.google.mlkit.vision.barcode.common.Barcode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument callbacks of the main screen. Kind 0 takes a scanned QR Barcode and links the
 * computer whose pairing code it carries; kind 1 takes a speech rate and highlights its button.
 */
public final class MainActivityCallbacks extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int kind;

    public MainActivityCallbacks(MainActivity mainActivity, int kind) {
        // Arity 1 tells the Kotlin Lambda base that invoke takes exactly one argument.
        super(1);
        this.activity = mainActivity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (this.kind == 0) {
            String raw = ((Barcode) value).getRawValue();
            // A null raw value skips extraction and reaches the same toast as a rejected code, so
            // linkComputer is only ever called with a non-null code.
            String code = raw == null ? null : MainActivity.extractPairingCode(raw);
            if (code == null) {
                Toast.makeText(this.activity, "El QR no contiene un código de vinculación válido", Toast.LENGTH_LONG).show();
            } else {
                this.activity.linkComputer(code);
            }
        } else {
            this.activity.updateScaleButtons(((Float) value).floatValue());
        }
        return Unit.INSTANCE;
    }

    /** Shows a settings section that is hidden, or hides it. */
    public final void toggleSection(View section) {
        section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
