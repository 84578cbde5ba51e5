/*
 * Describes one selectable studio voice: id, titles, pro-only flag, preferred gender and
 * countries, and whether it is a cloud voice. It has value equality. Pitch and rate multiplier are
 * not stored; they appear only as the constant 1.0 in equals, hashCode and toString.
 */
package app.speech;

import java.util.List;

public final class StudioVoiceProfile {
    public final boolean isCloudGemini;
    public final boolean isProExclusive;
    /**
     * Compared with List.equals, so the same countries in a different order make two profiles
     * unequal.
     */
    public final List preferredCountries;
    public final String preferredGender;
    public final String subtitle;
    public final String title;
    public final String id;

    public StudioVoiceProfile(String id, String title, String subtitle, boolean isProExclusive, String preferredGender, List preferredCountries, boolean isCloudGemini) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.isProExclusive = isProExclusive;
        this.preferredGender = preferredGender;
        this.preferredCountries = preferredCountries;
        this.isCloudGemini = isCloudGemini;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StudioVoiceProfile)) {
            return false;
        }
        StudioVoiceProfile studioVoiceProfile = (StudioVoiceProfile) obj;
        // The two Float.compare terms compare constants and never fail, so the result rests on the
        // seven fields. The fields of this object are dereferenced directly, so a null field here
        // throws.
        if (!this.id.equals(studioVoiceProfile.id) || !this.title.equals(studioVoiceProfile.title) || !this.subtitle.equals(studioVoiceProfile.subtitle) || this.isProExclusive != studioVoiceProfile.isProExclusive || !this.preferredGender.equals(studioVoiceProfile.preferredGender) || !this.preferredCountries.equals(studioVoiceProfile.preferredCountries) || Float.compare(1.0f, 1.0f) != 0 || Float.compare(1.0f, 1.0f) != 0 || this.isCloudGemini != studioVoiceProfile.isCloudGemini) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.id.hashCode() * 31;
        hash = (hash + this.title.hashCode()) * 31;
        hash = (hash + this.subtitle.hashCode()) * 31;
        hash = (Boolean.hashCode(this.isProExclusive) + hash) * 31;
        hash = (hash + this.preferredGender.hashCode()) * 31;
        hash = (this.preferredCountries.hashCode() + hash) * 31;
        // These constant terms are the same for every instance. They change the hash value but
        // keep it consistent with equals.
        hash = (Float.hashCode(1.0f) + hash) * 31;
        hash = (Float.hashCode(1.0f) + hash) * 31;
        return Boolean.hashCode(this.isCloudGemini) + hash;
    }

    @Override
    public final String toString() {
        // Pitch and rateMultiplier are printed as the fixed text 1.0, not read from fields.
        return "StudioVoiceProfile(id=" + this.id + ", title=" + this.title + ", subtitle=" + this.subtitle + ", isProExclusive=" + this.isProExclusive + ", preferredGender=" + this.preferredGender + ", preferredCountries=" + this.preferredCountries + ", pitch=1.0, rateMultiplier=1.0, isCloudGemini=" + this.isCloudGemini + ")";
    }
}
