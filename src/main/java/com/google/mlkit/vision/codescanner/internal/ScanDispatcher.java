package com.google.mlkit.vision.codescanner.internal;

import com.google.android.gms.internal.mlkit_code_scanner.zzoz;
import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * Hands a scan's result to the scan that waits for it. ML Kit keeps the delivery (zze.zzc) and
 * the barcode source (zza) package-private, so CallbackDispatcher's scan-result kind reaches them
 * from this package.
 */
public final class ScanDispatcher {
    private ScanDispatcher() {
    }

    /** A null barcode delivers the error code instead. */
    public static void deliver(zzoz barcode, int errorCode) {
        zze.zzc(barcode != null ? new Barcode(new zza(barcode)) : null, errorCode);
    }
}
