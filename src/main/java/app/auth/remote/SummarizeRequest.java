/*
 * Immutable request body for a conversation summary: a name, notification messages, optional
 * base64 audio, image and document attachments with MIME types, earlier history, a depth setting
 * and a guest token. Gson maps each private field to the JSON key named in its @SerializedName
 * annotation. withBalancedDepth builds a copy with a fixed depth. equals, hashCode and toString
 * cover all thirteen fields, so two requests compare by value.
 */
package app.auth.remote;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SummarizeRequest {
    /**
     * Only groupOrContactName and notificationMessages are checked for null; every other argument
     * may be null, meaning absent. The lists are stored as given, so later changes to them show
     * through in this object.
     */
    public SummarizeRequest(String groupOrContactName, List notificationMessages, String audioBase64, String audioMimeType, List extraAudios, String imageBase64, String imageMimeType, String documentBase64, String documentMimeType, String documentFileName, List historicalMessages, String summaryDepth, String guestToken) {
        Intrinsics.checkNotNullParameter(groupOrContactName, "groupOrContactName");
        Intrinsics.checkNotNullParameter(notificationMessages, "notificationMessages");
        this.groupOrContactName = groupOrContactName;
        this.notificationMessages = notificationMessages;
        this.audioBase64 = audioBase64;
        this.audioMimeType = audioMimeType;
        this.extraAudios = extraAudios;
        this.imageBase64 = imageBase64;
        this.imageMimeType = imageMimeType;
        this.documentBase64 = documentBase64;
        this.documentMimeType = documentMimeType;
        this.documentFileName = documentFileName;
        this.historicalMessages = historicalMessages;
        this.summaryDepth = summaryDepth;
        this.guestToken = guestToken;
    }

    /**
     * Copies every field of request into a new instance but sets summaryDepth to the constant
     * "EQUILIBRADO", whatever it held before. The copy shares the original's list objects, and the
     * null checks repeat the constructor's rule for the two required fields.
     */
    public static SummarizeRequest withBalancedDepth(SummarizeRequest request) {
        String groupOrContactName = request.groupOrContactName;
        List<ChatMessage> notificationMessages = request.notificationMessages;
        String audioBase64 = request.audioBase64;
        String audioMimeType = request.audioMimeType;
        List<ExtraAudioPayload> extraAudios = request.extraAudios;
        String imageBase64 = request.imageBase64;
        String imageMimeType = request.imageMimeType;
        String documentBase64 = request.documentBase64;
        String documentMimeType = request.documentMimeType;
        String documentFileName = request.documentFileName;
        List<ChatMessage> historicalMessages = request.historicalMessages;
        String guestToken = request.guestToken;
        Intrinsics.checkNotNullParameter(groupOrContactName, "groupOrContactName");
        Intrinsics.checkNotNullParameter(notificationMessages, "notificationMessages");
        return new SummarizeRequest(groupOrContactName, notificationMessages, audioBase64, audioMimeType, extraAudios, imageBase64, imageMimeType, documentBase64, documentMimeType, documentFileName, historicalMessages, "EQUILIBRADO", guestToken);
    }

    public final String getSummaryDepth() {
        return this.summaryDepth;
    }

    @Override
    public final boolean equals(Object obj) {
        // Intrinsics.areEqual treats two nulls as equal, and the lists compare element by element.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SummarizeRequest)) {
            return false;
        }
        SummarizeRequest other = (SummarizeRequest) obj;
        return Intrinsics.areEqual(this.groupOrContactName, other.groupOrContactName) && Intrinsics.areEqual(this.notificationMessages, other.notificationMessages) && Intrinsics.areEqual(this.audioBase64, other.audioBase64) && Intrinsics.areEqual(this.audioMimeType, other.audioMimeType) && Intrinsics.areEqual(this.extraAudios, other.extraAudios) && Intrinsics.areEqual(this.imageBase64, other.imageBase64) && Intrinsics.areEqual(this.imageMimeType, other.imageMimeType) && Intrinsics.areEqual(this.documentBase64, other.documentBase64) && Intrinsics.areEqual(this.documentMimeType, other.documentMimeType) && Intrinsics.areEqual(this.documentFileName, other.documentFileName) && Intrinsics.areEqual(this.historicalMessages, other.historicalMessages) && Intrinsics.areEqual(this.summaryDepth, other.summaryDepth) && Intrinsics.areEqual(this.guestToken, other.guestToken);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier scheme over the fields in declaration order, matching
        // equals. The two null-checked fields are hashed directly, and the others count as 0 when
        // null. Any field added to equals must be added here too, or equal requests could hash
        // differently.
        int hash1 = (this.notificationMessages.hashCode() + (this.groupOrContactName.hashCode() * 31)) * 31;
        String audioBase64 = this.audioBase64;
        int hash2 = (hash1 + (audioBase64 == null ? 0 : audioBase64.hashCode())) * 31;
        String audioMimeType = this.audioMimeType;
        int hash3 = (hash2 + (audioMimeType == null ? 0 : audioMimeType.hashCode())) * 31;
        List<ExtraAudioPayload> extraAudios = this.extraAudios;
        int hash4 = (hash3 + (extraAudios == null ? 0 : extraAudios.hashCode())) * 31;
        String imageBase64 = this.imageBase64;
        int hash5 = (hash4 + (imageBase64 == null ? 0 : imageBase64.hashCode())) * 31;
        String imageMimeType = this.imageMimeType;
        int hash6 = (hash5 + (imageMimeType == null ? 0 : imageMimeType.hashCode())) * 31;
        String documentBase64 = this.documentBase64;
        int hash7 = (hash6 + (documentBase64 == null ? 0 : documentBase64.hashCode())) * 31;
        String documentMimeType = this.documentMimeType;
        int hash8 = (hash7 + (documentMimeType == null ? 0 : documentMimeType.hashCode())) * 31;
        String documentFileName = this.documentFileName;
        int hash9 = (hash8 + (documentFileName == null ? 0 : documentFileName.hashCode())) * 31;
        List<ChatMessage> historicalMessages = this.historicalMessages;
        int hash10 = (hash9 + (historicalMessages == null ? 0 : historicalMessages.hashCode())) * 31;
        String summaryDepth = this.summaryDepth;
        int hash11 = (hash10 + (summaryDepth == null ? 0 : summaryDepth.hashCode())) * 31;
        String guestToken = this.guestToken;
        return hash11 + (guestToken != null ? guestToken.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String groupOrContactName = this.groupOrContactName;
        List<ChatMessage> notificationMessages = this.notificationMessages;
        String audioBase64 = this.audioBase64;
        String audioMimeType = this.audioMimeType;
        List<ExtraAudioPayload> extraAudios = this.extraAudios;
        String imageBase64 = this.imageBase64;
        String imageMimeType = this.imageMimeType;
        String documentBase64 = this.documentBase64;
        String documentMimeType = this.documentMimeType;
        String documentFileName = this.documentFileName;
        List<ChatMessage> historicalMessages = this.historicalMessages;
        String summaryDepth = this.summaryDepth;
        String guestToken = this.guestToken;
        // Prints every field in full, including base64 payloads and guestToken, so the text grows
        // with attachment size.
        StringBuilder sb = new StringBuilder();
        sb.append("SummarizeApiRequest(groupOrContactName=");
        sb.append(groupOrContactName);
        sb.append(", notificationMessages=");
        sb.append(notificationMessages);
        sb.append(", audioBase64=");
        sb.append(audioBase64);
        sb.append(", audioMimeType=");
        sb.append(audioMimeType);
        sb.append(", extraAudios=");
        sb.append(extraAudios);
        sb.append(", imageBase64=");
        sb.append(imageBase64);
        sb.append(", imageMimeType=");
        sb.append(imageMimeType);
        sb.append(", documentBase64=");
        sb.append(documentBase64);
        sb.append(", documentMimeType=");
        sb.append(documentMimeType);
        sb.append(", documentFileName=");
        sb.append(documentFileName);
        sb.append(", historicalMessages=");
        sb.append(historicalMessages);
        sb.append(", summaryDepth=");
        sb.append(summaryDepth);
        sb.append(", guestToken=");
        sb.append(guestToken);
        return sb.append(")").toString();
    }

    /**
     * Gson reads and writes these private final fields by reflection under the listed keys.
     * Renaming a Java field keeps its JSON key, but changing a key changes the wire format.
     */
    @SerializedName("groupOrContactName")
    private final String groupOrContactName;
    @SerializedName("notificationMessages")
    private final List<ChatMessage> notificationMessages;
    /**
     * Attachments travel inline as base64 text, each paired with a separate MIME type field.
     */
    @SerializedName("audioBase64")
    private final String audioBase64;
    @SerializedName("audioMimeType")
    private final String audioMimeType;
    /**
     * Each list element is an ExtraAudioPayload, serialized as a nested JSON object in this array.
     */
    @SerializedName("extraAudios")
    private final List<ExtraAudioPayload> extraAudios;
    @SerializedName("imageBase64")
    private final String imageBase64;
    @SerializedName("imageMimeType")
    private final String imageMimeType;
    @SerializedName("documentBase64")
    private final String documentBase64;
    @SerializedName("documentMimeType")
    private final String documentMimeType;
    @SerializedName("documentFileName")
    private final String documentFileName;
    /**
     * Earlier messages use the same ChatMessage shape as notificationMessages but may be null,
     * unlike that required list.
     */
    @SerializedName("historicalMessages")
    private final List<ChatMessage> historicalMessages;
    /**
     * Only this key is snake_case; every other key matches its camelCase field name.
     */
    @SerializedName("summary_depth")
    private final String summaryDepth;
    @SerializedName("guestToken")
    private final String guestToken;
}
