/*
 * Immutable value holding one audio payload as base64 text, with its MIME type and file name.
 * Equality covers all three fields.
 */
package app.speech;

import kotlin.jvm.internal.Intrinsics;

public final class ExtractedAudio {
    public final String base64Data;
    public final String fileName;
    public final String mimeType;

    public ExtractedAudio(String base64Data, String mimeType, String fileName) {
        this.base64Data = base64Data;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    public final String getBase64Data() {
        return this.base64Data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtractedAudio)) {
            return false;
        }
        ExtractedAudio extractedAudio = (ExtractedAudio) obj;
        // areEqual treats two nulls as equal, so equals accepts null fields. hashCode below calls
        // hashCode on each field, so it needs all three to be non-null.
        if (!Intrinsics.areEqual(this.base64Data, extractedAudio.base64Data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mimeType, extractedAudio.mimeType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, extractedAudio.fileName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same result as folding base64Data, mimeType and fileName in that order with multiplier
        // 31: ((b*31)+m)*31+f.
        return this.fileName.hashCode() + (this.base64Data.hashCode() * 31 + this.mimeType.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // The text includes the whole base64 payload, so it can be very long for real audio.
        StringBuilder sb = new StringBuilder("ExtractedAudio(base64Data=");
        sb.append(this.base64Data);
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", fileName=");
        return sb.append(this.fileName).append(")").toString();
    }
}
