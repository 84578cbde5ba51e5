package com.google.mlkit.vision.common.internal;

import java.util.Set;

/**
 * Builds a MultiFlavorDetectorCreator from its registrations. ML Kit keeps that constructor
 * package-private, so ChatPlugin, the copy of vision-common's component factory (zzf), reaches it
 * from this package.
 */
public final class DetectorCreatorFactory {
    private DetectorCreatorFactory() {
    }

    public static MultiFlavorDetectorCreator create(Set<MultiFlavorDetectorCreator.Registration> registrations) {
        return new MultiFlavorDetectorCreator(registrations);
    }
}
