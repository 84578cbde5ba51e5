/*
 * Immutable value that Gson maps to and from JSON keys "base64" and "mimeType", carrying
 * base64-encoded audio and an optional MIME type. Equality, hashing and text form are all based on
 * both fields.
 */
package app.auth.remote;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ExtraAudioPayload {

    @SerializedName("base64")
    private final String base64;

    @SerializedName("mimeType")
    private final String mimeType;

    /**
     * base64 must not be null, and the Intrinsics check throws at once if it is; mimeType may be
     * null.
     */
    public ExtraAudioPayload(String base64, String mimeType) {
        Intrinsics.checkNotNullParameter(base64, "base64");
        this.base64 = base64;
        this.mimeType = mimeType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExtraAudioPayload)) {
            return false;
        }
        ExtraAudioPayload that = (ExtraAudioPayload) other;
        if (!Intrinsics.areEqual(this.base64, that.base64)) {
            return false;
        }
        if (Intrinsics.areEqual(this.mimeType, that.mimeType)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The result is base64's hash times 31, plus mimeType's hash, or plus 0 when mimeType is
        // null.
        int hash = this.base64.hashCode() * 31;
        String mimeType = this.mimeType;
        return hash + (mimeType == null ? 0 : mimeType.hashCode());
    }

    @Override
    public final String toString() {
        return "ExtraAudioPayload(base64=" + this.base64 + ", mimeType=" + this.mimeType + ")";
    }
}
