/*
 * The first test puts a fresh TaskCompletionSource in zze.zza, passes an ActivityResult to a
 * CallbackDispatcher built with kind 0, and reads the outcome from that task. An OK result that
 * carries a serialized barcode completes the task with that barcode and finishes the delegate
 * activity; a cancelled result with no data fails the task with an MlKitException. The second test
 * builds a Firebase ComponentRuntime by hand and checks that the creator made by
 * DetectorCreatorComponentFactory sends each options class to the detector registered for it. The
 * test sits in the scanner's package, so zze and GmsBarcodeScanningDelegateActivity resolve
 * without imports.
 */
package com.google.mlkit.vision.codescanner.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import androidx.activity.result.ActivityResult;

import app.chat.DetectorCreatorComponentFactory;
import app.evvario.callbacks.CallbackDispatcher;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.internal.mlkit_code_scanner.zzoz;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator;
import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator.DetectorOptions;
import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator.MultiFlavorDetector;
import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator.Registration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * CallbackDispatcher's scan-result kind hands the scanner's result to the waiting scan (zze.zza holds it);
 * DetectorCreatorComponentFactory builds ML Kit's detector creator from the registered detectors.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultCallbackTest {
    /**
     * Registrations are keyed by options class, so two distinct empty classes are needed to tell
     * the two detectors apart.
     */
    private static final class QrOptions implements DetectorOptions<MultiFlavorDetector> {
    }

    private static final class TextOptions implements DetectorOptions<MultiFlavorDetector> {
    }

    @Test
    public void scanResultDeliversTheBarcodeOrTheErrorCode() {
        // A QR text barcode whose raw value is 482913; the other fields are left null.
        zzoz scanned = new zzoz(Barcode.FORMAT_QR_CODE, "482913", "482913", null, null, Barcode.TYPE_TEXT,
                null, null, null, null, null, null, null, null, null);
        // The dispatcher is expected to read the barcode back from this extra key as serialized
        // SafeParcelable bytes.
        Intent data = new Intent().putExtra("extra_barcode_result", SafeParcelableSerializer.serializeToBytes(scanned));

        GmsBarcodeScanningDelegateActivity scanner = Robolectric.buildActivity(GmsBarcodeScanningDelegateActivity.class).get();
        // Must come before onActivityResult: the dispatcher completes whichever source zze.zza
        // holds at that moment.
        TaskCompletionSource<Barcode> scan = waitForScan();
        new CallbackDispatcher(0, scanner).onActivityResult(new ActivityResult(Activity.RESULT_OK, data));
        assertEquals("482913", scan.getTask().getResult().getRawValue());
        assertEquals(Barcode.FORMAT_QR_CODE, scan.getTask().getResult().getFormat());
        // After delivering the result, the delegate activity finishes itself.
        assertTrue(scanner.isFinishing());

        // The first source is already completed and its activity is finishing, so the cancelled
        // case needs a new pending scan and a new activity.
        TaskCompletionSource<Barcode> cancelled = waitForScan();
        new CallbackDispatcher(0, Robolectric.buildActivity(GmsBarcodeScanningDelegateActivity.class).get())
                .onActivityResult(new ActivityResult(Activity.RESULT_CANCELED, null));
        // No barcode arrives, so the task fails rather than completes, with the error code
        // asserted here.
        assertEquals(13, ((MlKitException) cancelled.getTask().getException()).getErrorCode());
    }

    @Test
    public void componentFactoryBuildsTheDetectorCreatorFromEveryRegistration() {
        MultiFlavorDetector qr = new MultiFlavorDetector() {};
        MultiFlavorDetector text = new MultiFlavorDetector() {};
        // Runnable::run makes the runtime do its executor work inline on the calling thread.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.builder(MultiFlavorDetectorCreator.class)
                        .add(Dependency.setOf(Registration.class)).factory(DetectorCreatorComponentFactory.INSTANCE).build())
                .addComponent(Component.intoSet(new Registration(QrOptions.class, () -> options -> qr), Registration.class))
                .addComponent(Component.intoSet(new Registration(TextOptions.class, () -> options -> text), Registration.class))
                .build();

        MultiFlavorDetectorCreator creator = runtime.get(MultiFlavorDetectorCreator.class);
        assertSame(qr, creator.create(new QrOptions()));
        assertSame(text, creator.create(new TextOptions()));
    }

    /**
     * Overwrites any earlier pending scan, so each call starts a new wait. The
     * CancellationTokenSource is new and never cancelled.
     */
    private static TaskCompletionSource<Barcode> waitForScan() {
        TaskCompletionSource<Barcode> scan = new TaskCompletionSource<>();
        zze.zza.set(new Pair<>(scan, new CancellationTokenSource()));
        return scan;
    }
}
