/*
 * Value describing one queued utterance: its text, its utterance id, and whether it goes to the
 * cloud voice. LocalSpeechOrDeleteAction variant 0 speaks text under utteranceId on the local
 * engine.
 */
package app.speech;

import kotlin.jvm.internal.Intrinsics;

public final class QueuedSpeechItem {
    public final String text;
    public final String utteranceId;
    public final boolean isCloud;

    public QueuedSpeechItem(String text, String utteranceId, boolean isCloud) {
        this.text = text;
        this.utteranceId = utteranceId;
        this.isCloud = isCloud;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueuedSpeechItem)) {
            return false;
        }
        QueuedSpeechItem queuedSpeechItem = (QueuedSpeechItem) obj;
        // areEqual compares by value and allows nulls. hashCode, however, needs text and
        // utteranceId to be non-null.
        if (!Intrinsics.areEqual(this.text, queuedSpeechItem.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utteranceId, queuedSpeechItem.utteranceId)) {
            return false;
        }
        return this.isCloud == queuedSpeechItem.isCloud;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold over text, utteranceId and isCloud, so items that are equal
        // have equal hashes.
        int hashCode = this.text.hashCode() * 31;
        int combined = (hashCode + this.utteranceId.hashCode()) * 31;
        return Boolean.hashCode(this.isCloud) + combined;
    }

    @Override
    public final String toString() {
        return "QueuedSpeechItem(text=" + this.text + ", utteranceId=" + this.utteranceId + ", isCloud=" + this.isCloud + ")";
    }
}
