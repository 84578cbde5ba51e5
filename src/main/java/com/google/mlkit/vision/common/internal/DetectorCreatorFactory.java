package com.google.mlkit.vision.common.internal;

import java.util.Set;

/**
 * Builds a MultiFlavorDetectorCreator from its registrations. ML Kit keeps that constructor
 * package-private, so DetectorCreatorComponentFactory, the component factory that builds the
 * creator, reaches it from this package.
 */
public final class DetectorCreatorFactory {
    private DetectorCreatorFactory() {
    }

    public static MultiFlavorDetectorCreator create(Set<MultiFlavorDetectorCreator.Registration> registrations) {
        return new MultiFlavorDetectorCreator(registrations);
    }
}
