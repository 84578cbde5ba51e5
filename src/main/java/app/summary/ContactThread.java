/*
 * Immutable value holder that groups a contact's summaries and the latest one with pin, archive,
 * mute and group flags and an unread count. The constructor rejects only a null contactName.
 * equals, hashCode and toString all read the same eight fields in the same order. As a result, two
 * instances built from equal arguments compare equal and hash alike, which hash-based collections
 * rely on.
 */
package app.summary;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ContactThread {
    /**
     * Raw List, so the element type is not checked here. It takes part in equals and hashCode
     * through its own methods, so both element contents and element order count.
     */
    public final List summaries;
    public final String contactName;
    public final boolean isPinned;
    public final boolean isArchived;
    public final int unreadCount;
    public final LocalSummary latestSummary;
    public final boolean isGroup;
    public final boolean isMuted;

    /**
     * The argument order is the order that equals, hashCode and toString walk the fields, not the
     * field declaration order.
     */
    public ContactThread(String contactName, List summaries, LocalSummary latestSummary, boolean isPinned, boolean isArchived, boolean isMuted, boolean isGroup, int unreadCount) {
        Intrinsics.checkNotNullParameter(contactName, "contactName");
        this.contactName = contactName;
        this.summaries = summaries;
        this.latestSummary = latestSummary;
        this.isPinned = isPinned;
        this.isArchived = isArchived;
        this.isMuted = isMuted;
        this.isGroup = isGroup;
        this.unreadCount = unreadCount;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity short-circuit comes first. Each field is then compared in constructor
        // order, and the first mismatch returns false. areEqual is null-safe for the object
        // fields.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContactThread)) {
            return false;
        }
        ContactThread contactThread = (ContactThread) other;
        if (!Intrinsics.areEqual(this.contactName, contactThread.contactName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.summaries, contactThread.summaries)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.latestSummary, contactThread.latestSummary)) {
            return false;
        }
        if (this.isPinned != contactThread.isPinned) {
            return false;
        }
        if (this.isArchived != contactThread.isArchived) {
            return false;
        }
        if (this.isMuted != contactThread.isMuted) {
            return false;
        }
        if (this.isGroup != contactThread.isGroup) {
            return false;
        }
        if (this.unreadCount == contactThread.unreadCount) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Standard multiply-by-31 fold over the fields in equals order, so equal instances give
        // equal codes. Int arithmetic wraps silently on overflow.
        int result = this.contactName.hashCode() * 31;
        result = (this.summaries.hashCode() + result) * 31;
        result = (this.latestSummary.hashCode() + result) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping one flag shifts the
        // running value by 6 before the next multiply.
        result = (Boolean.hashCode(this.isPinned) + result) * 31;
        result = (Boolean.hashCode(this.isArchived) + result) * 31;
        result = (Boolean.hashCode(this.isMuted) + result) * 31;
        result = (Boolean.hashCode(this.isGroup) + result) * 31;
        // unreadCount is added last with no multiply. Integer.hashCode returns the value itself,
        // so unreadCount 3 versus 4 changes the result by exactly 1.
        return Integer.hashCode(this.unreadCount) + result;
    }

    @Override
    public final String toString() {
        // Output reads like ContactThread(contactName=..., summaries=[...], ..., unreadCount=2).
        // summaries and latestSummary print through their own toString.
        StringBuilder sb = new StringBuilder("ContactThread(contactName=");
        sb.append(this.contactName);
        sb.append(", summaries=");
        sb.append(this.summaries);
        sb.append(", latestSummary=");
        sb.append(this.latestSummary);
        sb.append(", isPinned=");
        sb.append(this.isPinned);
        sb.append(", isArchived=");
        sb.append(this.isArchived);
        sb.append(", isMuted=");
        sb.append(this.isMuted);
        sb.append(", isGroup=");
        sb.append(this.isGroup);
        sb.append(", unreadCount=");
        sb.append(this.unreadCount);
        sb.append(")");
        return sb.toString();
    }
}
