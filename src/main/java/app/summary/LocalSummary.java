/*
 * Immutable record of one summarized message: its id, sender, script text, bullet list, creation
 * time, optional calendar fields, depth and urgency labels, transcription, detected media,
 * suggested replies, and group and read flags. The full constructor null-checks only id,
 * audioScript, summaryBullets, summaryDepth, urgency and suggestedReplies, so the other strings
 * may be null. The shorter constructor fills the calendar, media, reply and read fields with
 * defaults. The static copy builds a new instance that can change only sender, depth, group and
 * read state, chosen by a bit mask. equals, hashCode and toString cover all fifteen fields in one
 * order.
 */
package app.summary;

import kotlin.collections.EmptyList;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LocalSummary {
    /**
     * Required. hashCode calls id.hashCode() directly, relying on the constructor's null check.
     */
    public final String id;
    /**
     * May be null when an instance is constructed directly.
     */
    public final String senderName;
    public final String audioScript;
    /**
     * Raw list that must be non-null. Its elements and their order take part in equals and
     * hashCode.
     */
    public final List summaryBullets;
    /**
     * Compared exactly and hashed with Long.hashCode, which folds the high and low 32 bits
     * together; for example, 5 hashes to 5.
     */
    public final long createdAt;
    /**
     * The three calendar strings are nullable and left null by the shorter constructor. Each adds
     * 0 to the hash when null.
     */
    public final String calendarTitle;
    public final String calendarStartIso;
    public final String calendarLocation;
    public final String summaryDepth;
    public final String urgency;
    public final String transcription;
    public final String detectedMedia;
    /**
     * Must be non-null. The shorter constructor sets the shared EmptyList.INSTANCE here rather
     * than null.
     */
    public final List suggestedReplies;
    public final boolean isGroup;
    /**
     * Starts false from the shorter constructor, and copy is the path shown here that can set it.
     */
    public final boolean isRead;

    public LocalSummary(String id, String senderName, String audioScript, List summaryBullets, long createdAt, String calendarTitle, String calendarStartIso, String calendarLocation, String summaryDepth, String urgency, String transcription, String detectedMedia, List suggestedReplies, boolean isGroup, boolean isRead) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(audioScript, "audioScript");
        Intrinsics.checkNotNullParameter(summaryBullets, "summaryBullets");
        Intrinsics.checkNotNullParameter(summaryDepth, "summaryDepth");
        Intrinsics.checkNotNullParameter(urgency, "urgency");
        Intrinsics.checkNotNullParameter(suggestedReplies, "suggestedReplies");
        this.id = id;
        this.senderName = senderName;
        this.audioScript = audioScript;
        this.summaryBullets = summaryBullets;
        this.createdAt = createdAt;
        this.calendarTitle = calendarTitle;
        this.calendarStartIso = calendarStartIso;
        this.calendarLocation = calendarLocation;
        this.summaryDepth = summaryDepth;
        this.urgency = urgency;
        this.transcription = transcription;
        this.detectedMedia = detectedMedia;
        this.suggestedReplies = suggestedReplies;
        this.isGroup = isGroup;
        this.isRead = isRead;
    }

    // Bit 0x800 of defaultsMask stands for detectedMedia left at its default (null).
    public LocalSummary(String id, String senderName, String audioScript, List summaryBullets, long createdAt, String summaryDepth, String urgency, String transcription, boolean isGroup, int defaultsMask) {
        // The calendar fields and detectedMedia are always null, suggestedReplies is
        // EmptyList.INSTANCE and isRead is false. The 8th argument is the transcription.
        this(id, senderName, audioScript, summaryBullets, createdAt, null, null, null, summaryDepth, urgency, transcription, null, EmptyList.INSTANCE, isGroup, false);
    }

    // Each set bit of mask keeps the current value of the matching field instead of the argument.
    public static LocalSummary copy(LocalSummary localSummary, String newSenderName, String newSummaryDepth, boolean newIsGroup, boolean newIsRead, int mask) {
        // Bit 0x2 keeps the existing senderName. With the bit clear, newSenderName is used exactly
        // as given until the null check below.
        if ((mask & 2) != 0) {
            newSenderName = localSummary.senderName;
        }
        String senderName = newSenderName;
        // Bit 0x100 (256) keeps summaryDepth, bit 0x2000 (8192) keeps isGroup and bit 0x4000
        // (16384) keeps isRead. For example, mask 16386 (0x4000 plus 0x2) keeps the sender and
        // read state but takes the new depth and group flag. No other bits are tested.
        if ((mask & 256) != 0) {
            newSummaryDepth = localSummary.summaryDepth;
        }
        String summaryDepth = newSummaryDepth;
        if ((8192 & mask) != 0) {
            newIsGroup = localSummary.isGroup;
        }
        boolean isGroup = newIsGroup;
        if ((mask & 16384) != 0) {
            newIsRead = localSummary.isRead;
        }
        boolean isRead = newIsRead;
        // Every field not selectable above is carried over from the source. The lists are passed
        // by reference, so the copy shares summaryBullets and suggestedReplies with it.
        String id = localSummary.id;
        Intrinsics.checkNotNullParameter(id, "id");
        // Throws if the resulting senderName is null, so copy never yields an instance with a null
        // sender.
        Intrinsics.checkNotNullParameter(senderName, "senderName");
        String audioScript = localSummary.audioScript;
        Intrinsics.checkNotNullParameter(audioScript, "audioScript");
        List summaryBullets = localSummary.summaryBullets;
        Intrinsics.checkNotNullParameter(summaryBullets, "summaryBullets");
        // Rechecks the chosen summaryDepth, which may be the caller's argument rather than the
        // source's value.
        Intrinsics.checkNotNullParameter(summaryDepth, "summaryDepth");
        String urgency = localSummary.urgency;
        Intrinsics.checkNotNullParameter(urgency, "urgency");
        List suggestedReplies = localSummary.suggestedReplies;
        Intrinsics.checkNotNullParameter(suggestedReplies, "suggestedReplies");
        // Goes through the full constructor, so its null checks run again on the carried-over
        // values.
        return new LocalSummary(id, senderName, audioScript, summaryBullets, localSummary.createdAt, localSummary.calendarTitle, localSummary.calendarStartIso, localSummary.calendarLocation, summaryDepth, urgency, localSummary.transcription, localSummary.detectedMedia, suggestedReplies, isGroup, isRead);
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check comes first. All fifteen fields are then compared in declaration
        // order, and the first difference returns false. areEqual treats two nulls as equal, which
        // matters for the nullable strings.
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalSummary)) {
            return false;
        }
        LocalSummary localSummary = (LocalSummary) other;
        if (!Intrinsics.areEqual(this.id, localSummary.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.senderName, localSummary.senderName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.audioScript, localSummary.audioScript)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.summaryBullets, localSummary.summaryBullets)) {
            return false;
        }
        // createdAt is a primitive long, so it is compared with != instead of areEqual.
        if (this.createdAt != localSummary.createdAt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.calendarTitle, localSummary.calendarTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.calendarStartIso, localSummary.calendarStartIso)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.calendarLocation, localSummary.calendarLocation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.summaryDepth, localSummary.summaryDepth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urgency, localSummary.urgency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.transcription, localSummary.transcription)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detectedMedia, localSummary.detectedMedia)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.suggestedReplies, localSummary.suggestedReplies)) {
            return false;
        }
        if (this.isGroup != localSummary.isGroup) {
            return false;
        }
        if (this.isRead == localSummary.isRead) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiply-by-31 fold in the same order as equals. A nullable field contributes 0 when
        // null, through Objects.hashCode or an explicit check, so equal instances hash alike.
        int result = this.id.hashCode() * 31;
        result = (java.util.Objects.hashCode(this.senderName) + result) * 31;
        result = (java.util.Objects.hashCode(this.audioScript) + result) * 31;
        result = (this.summaryBullets.hashCode() + result) * 31;
        result = (Long.hashCode(this.createdAt) + result) * 31;
        String calendarTitle = this.calendarTitle;
        result = (result + (calendarTitle == null ? 0 : calendarTitle.hashCode())) * 31;
        String calendarStartIso = this.calendarStartIso;
        result = (result + (calendarStartIso == null ? 0 : calendarStartIso.hashCode())) * 31;
        String calendarLocation = this.calendarLocation;
        result = (result + (calendarLocation == null ? 0 : calendarLocation.hashCode())) * 31;
        result = (java.util.Objects.hashCode(this.summaryDepth) + result) * 31;
        result = (java.util.Objects.hashCode(this.urgency) + result) * 31;
        String transcription = this.transcription;
        result = (result + (transcription == null ? 0 : transcription.hashCode())) * 31;
        String detectedMedia = this.detectedMedia;
        result = (result + (detectedMedia != null ? detectedMedia.hashCode() : 0)) * 31;
        result = (this.suggestedReplies.hashCode() + result) * 31;
        // The flags add 1231 for true or 1237 for false. isRead is added last with no further
        // multiply.
        result = (Boolean.hashCode(this.isGroup) + result) * 31;
        return Boolean.hashCode(this.isRead) + result;
    }

    @Override
    public final String toString() {
        // Prints every field as name=value, shows null strings as null, and prints the lists
        // through their own toString.
        StringBuilder sb = new StringBuilder("LocalSummary(id=");
        sb.append(this.id);
        sb.append(", senderName=");
        sb.append(this.senderName);
        sb.append(", audioScript=");
        sb.append(this.audioScript);
        sb.append(", summaryBullets=");
        sb.append(this.summaryBullets);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(", calendarTitle=");
        sb.append(this.calendarTitle);
        sb.append(", calendarStartIso=");
        sb.append(this.calendarStartIso);
        sb.append(", calendarLocation=");
        sb.append(this.calendarLocation);
        sb.append(", summaryDepth=");
        sb.append(this.summaryDepth);
        sb.append(", urgency=");
        sb.append(this.urgency);
        sb.append(", transcription=");
        sb.append(this.transcription);
        sb.append(", detectedMedia=");
        sb.append(this.detectedMedia);
        sb.append(", suggestedReplies=");
        sb.append(this.suggestedReplies);
        sb.append(", isGroup=");
        sb.append(this.isGroup);
        sb.append(", isRead=");
        sb.append(this.isRead);
        sb.append(")");
        return sb.toString();
    }
}
