/*
 * Keeps the app's local session, account, plan, usage-quota and playback settings in two
 * SharedPreferences stores, one encrypted and one private plain store. Most readers check the
 * encrypted store first and fall back to the plain one, and login values found only in the plain
 * store are copied into the encrypted one. Plan, limit and usage lookups build per-user keys from
 * the trimmed, lower-cased email and the current year-month, so they depend on getUserEmail and
 * currentMonth. The paid-plan check decides which counters and limits apply, and most writers
 * update both stores together.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Gestiona todo el estado local de sesión, autenticación, plan y configuración.
 * Se apoya en SharedPreferences tanto seguros como en fallback.
 */
public final class SessionPreferences {

    /**
     * Private-mode store opened through the application context; it is read as a fallback and
     * written alongside the encrypted store for counters, limits and flags.
     */
    public final SharedPreferences plainPrefs;
    /**
     * Set once in the constructor and never null afterwards, because a failure on the second
     * creation attempt leaves the constructor as an exception.
     */
    public final SharedPreferences securePrefs;

    /**
     * Throws only if the encrypted store cannot be built even after its file and key are removed.
     * The first failure is caught so that an unreadable encrypted store does not block
     * construction.
     */
    public SessionPreferences(@NonNull Context context) throws GeneralSecurityException, IOException {
        this.plainPrefs = context.getApplicationContext()
                .getSharedPreferences("evvario_session_core", Context.MODE_PRIVATE);
        SharedPreferences preferences;
        try {
            preferences = createSecureSharedPreferences(context);
        } catch (Exception e) {
            // Discard the unreadable encrypted store and its master key, then create them again
            try {
                context.deleteSharedPreferences("evvario_secure_prefs");
            } catch (Exception ignored) {
            }
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The Android key store must be loaded with a null parameter before entries can be
                // queried or deleted.
                keyStore.load(null);
                // This alias is the default one used by MasterKey.Builder, so removing it makes
                // the next build generate a fresh key.
                keyStore.deleteEntry("_androidx_security_master_key_");
            } catch (Exception ignored) {
            }
            // Not wrapped in a try block, so if this second attempt fails the exception propagates
            // to the caller.
            preferences = createSecureSharedPreferences(context);
        }
        this.securePrefs = preferences;
    }

    /**
     * Both constructor attempts use this method, so they open the same file with the same schemes.
     * Key names use deterministic AES256-SIV so that lookup by name still works, while values use
     * AES256-GCM.
     */
    public static SharedPreferences createSecureSharedPreferences(Context context)
            throws GeneralSecurityException, IOException {
        MasterKey masterKey = new MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build();
        return EncryptedSharedPreferences.create(
                context,
                "evvario_secure_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    @NonNull
    public static String currentMonth() {
        try {
            // Produces a four-digit year, a dash and a two-digit month; Locale.US keeps the digits
            // ASCII whatever the device locale. The per-user limit and usage keys include this
            // string, so those values start fresh each month.
            return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        } catch (Exception e) {
            // Fallback if formatting throws, so callers always receive a non-null month string.
            return "2026-11";
        }
    }

    // --- JWT y autenticación ---

    @Nullable
    public String getJwtToken() {
        String token = securePrefs.getString("evvario_jwt_token", null);
        // A blank value counts as missing in either store.
        if (token != null && !token.isBlank()) {
            return token;
        }
        token = plainPrefs.getString("evvario_jwt_token", null);
        if (token != null && !token.isBlank()) {
            // Copies a token found only in the plain store into the encrypted store. Because apply
            // writes asynchronously, the token is returned before that write finishes.
            securePrefs.edit().putString("evvario_jwt_token", token).apply();
            return token;
        }
        return null;
    }

    /**
     * Removes the identity keys from both stores, since the getters fall back to the plain store
     * and would otherwise bring the values back. Plan, limit, usage, disclosure and guest-token
     * keys are left in place.
     */
    public void clearSession() {
        securePrefs.edit()
                .remove("evvario_jwt_token")
                .remove("evvario_user_email")
                .remove("evvario_user_name")
                .remove("evvario_user_photo_url")
                .apply();
        plainPrefs.edit()
                .remove("evvario_jwt_token")
                .remove("evvario_user_email")
                .remove("evvario_user_name")
                .remove("evvario_user_photo_url")
                .apply();
    }

    // --- Información del usuario ---

    @Nullable
    public String getUserEmail() {
        String email = securePrefs.getString("evvario_user_email", null);
        if (email != null && !email.isBlank()) {
            return email;
        }
        email = plainPrefs.getString("evvario_user_email", null);
        if (email != null && !email.isBlank()) {
            // Same migration as for the token. Plan, limit and usage keys are derived from this
            // email, so when it is null those methods use their shared, non-per-user keys instead.
            securePrefs.edit().putString("evvario_user_email", email).apply();
            return email;
        }
        return null;
    }

    @Nullable
    public String getUserName() {
        String name = securePrefs.getString("evvario_user_name", null);
        if (name != null && !name.isBlank()) {
            return name;
        }
        name = plainPrefs.getString("evvario_user_name", null);
        if (name != null && !name.isBlank()) {
            securePrefs.edit().putString("evvario_user_name", name).apply();
            return name;
        }
        return null;
    }

    /**
     * Compares the trimmed, lower-cased email with a fixed address and fixed prefixes. A match
     * makes the plan, limit and quota methods return their top values without reading stored ones.
     */
    public boolean isDeveloperAccount() {
        String email = getUserEmail();
        if (email == null) return false;
        String lower = email.trim().toLowerCase(Locale.ROOT);
        return lower.equals("ownerdev@mail.example")
                || lower.startsWith("ownerdev@")
                || lower.startsWith("testerdev");
    }

    /**
     * Resolves in this order: developer account, then the per-email plan key (encrypted, then
     * plain), then the shared plan key (encrypted, then plain, with the default shown).
     */
    @NonNull
    public String getUserPlan() {
        if (isDeveloperAccount()) {
            return "PREMIUM";
        }

        String email = getUserEmail();
        String key = null;
        if (email != null && !email.isBlank()) {
            key = "evvario_user_plan_" + email.trim().toLowerCase(Locale.ROOT);
            String plan = securePrefs.getString(key, null);
            // Only null triggers the plain-store read. A blank encrypted value therefore hides the
            // plain one, and the lookup moves on to the shared key.
            if (plan == null) {
                plan = plainPrefs.getString(key, null);
            }
            if (plan != null && !plan.isBlank()) {
                return plan;
            }
        }

        String plan = securePrefs.getString("evvario_user_plan", null);
        if (plan == null || plan.isBlank()) {
            plan = plainPrefs.getString("evvario_user_plan", "PRO");
        }
        return plan == null ? "PRO" : plan;
    }

    /**
     * Uses exact, case-sensitive comparison, so any other stored string, including FREE, counts as
     * unpaid.
     */
    public boolean isPaidPlan() {
        if (isDeveloperAccount()) return true;
        String plan = getUserPlan();
        return "PRO".equals(plan) || "PRO_ANNUAL".equals(plan) || "PREMIUM".equals(plan);
    }

    // --- Uso y límites ---

    public int getMonthlyLimit() {
        if (isDeveloperAccount()) {
            return 1800;
        }

        String email = getUserEmail();
        String key = "evvario_monthly_limit";
        if (email != null && !email.isBlank()) {
            // With an email, the key is the limit prefix, the year-month, an underscore and the
            // normalized email, so a limit set in an earlier month is not found here.
            key = "evvario_limit_" + currentMonth() + "_" + email.trim().toLowerCase(Locale.ROOT);
        }

        // Takes the larger value of the two stores, with -1 meaning absent. Only positive results
        // are accepted, so a stored 0 or a negative value falls through. For example, encrypted 0
        // and plain 300 give 300.
        int limit = Math.max(securePrefs.getInt(key, -1), plainPrefs.getInt(key, -1));
        if (limit > 0) return limit;

        int fallbackLimit = Math.max(
                securePrefs.getInt("evvario_monthly_limit", -1),
                plainPrefs.getInt("evvario_monthly_limit", -1)
        );
        if (fallbackLimit > 0) return fallbackLimit;
        
        // Last resort depends on the plan: FREE gets 100 and every other plan gets 600.
        return "FREE".equals(getUserPlan()) ? 100 : 600;
    }

    public int getUsedCount() {
        String month = currentMonth();
        String email = getUserEmail();
        String normalizedEmail = (email != null) ? email.trim().toLowerCase(Locale.ROOT) : null;
        
        // A per-user count exists only when an email is stored; otherwise it is 0.
        int usedForUser = (normalizedEmail != null && !normalizedEmail.isBlank()) 
                ? securePrefs.getInt("evvario_used_" + month + "_" + normalizedEmail, 0) : 0;
        int altUsedForUser = (normalizedEmail != null && !normalizedEmail.isBlank()) 
                ? plainPrefs.getInt("evvario_used_" + month + "_" + normalizedEmail, 0) : 0;
        usedForUser = Math.max(usedForUser, altUsedForUser);

        int usedForDevice = Math.max(
                securePrefs.getInt("evvario_used_" + month + "_device", 0),
                plainPrefs.getInt("evvario_used_" + month + "_device", 0)
        );
        
        int legacy = Math.max(
                securePrefs.getInt("evvario_monthly_used", 0),
                plainPrefs.getInt("evvario_monthly_used", 0)
        );
        
        // Paid plans ignore the device counter, while unpaid plans take the largest of all three.
        // For example, user 4, device 9 and legacy 2 give 4 when paid and 9 when unpaid.
        return isPaidPlan()
                ? Math.max(usedForUser, legacy)
                : Math.max(usedForUser, Math.max(usedForDevice, legacy));
    }

    /**
     * Builds one editor per store, so each store receives the legacy, per-user and device counters
     * in a single apply.
     */
    public void recordUsage(int units) {
        // Negative units are clamped to 0.
        int increment = Math.max(units, 0);
        String month = currentMonth();
        String email = getUserEmail();
        String normalizedEmail = (email != null) ? email.trim().toLowerCase(Locale.ROOT) : null;

        int updated = Math.max(
                increment,
                Math.max(
                        securePrefs.getInt("evvario_monthly_used", 0),
                        plainPrefs.getInt("evvario_monthly_used", 0)
                )
        );

        SharedPreferences.Editor sEditor = securePrefs.edit().putInt("evvario_monthly_used", updated);
        SharedPreferences.Editor pEditor = plainPrefs.edit().putInt("evvario_monthly_used", updated);

        if (normalizedEmail != null && !normalizedEmail.isBlank()) {
            String userKey = "evvario_used_" + month + "_" + normalizedEmail;
            int monthUpdated = Math.max(
                    increment,
                    Math.max(securePrefs.getInt(userKey, 0), plainPrefs.getInt(userKey, 0))
            );
            sEditor.putInt(userKey, monthUpdated);
            pEditor.putInt(userKey, monthUpdated);
        }

        // The device counter is written only for unpaid plans, matching getUsedCount, which reads
        // it only for those plans.
        if (!isPaidPlan()) {
            String deviceKey = "evvario_used_" + month + "_device";
            int deviceUpdated = Math.max(
                    increment,
                    Math.max(securePrefs.getInt(deviceKey, 0), plainPrefs.getInt(deviceKey, 0))
            );
            sEditor.putInt(deviceKey, deviceUpdated);
            pEditor.putInt(deviceKey, deviceUpdated);
        }

        sEditor.apply();
        pEditor.apply();
    }

    /**
     * Writes the shared limit and, when an email exists, this month's per-user limit to both
     * stores. There is no range check, so a value of 0 or below is stored but getMonthlyLimit
     * skips it.
     */
    public void setMonthlyLimit(int limit) {
        String email = getUserEmail();
        String normalizedEmail = (email != null) ? email.trim().toLowerCase(Locale.ROOT) : null;
        String month = currentMonth();

        SharedPreferences.Editor sEditor = securePrefs.edit().putInt("evvario_monthly_limit", limit);
        SharedPreferences.Editor pEditor = plainPrefs.edit().putInt("evvario_monthly_limit", limit);

        if (normalizedEmail != null && !normalizedEmail.isBlank()) {
            String userKey = "evvario_limit_" + month + "_" + normalizedEmail;
            sEditor.putInt(userKey, limit);
            pEditor.putInt(userKey, limit);
        }

        sEditor.apply();
        pEditor.apply();
    }

    // --- Configuración TTS y reproducción ---

    @Nullable
    public String getPreferredVoice() {
        String voice = securePrefs.getString("evvario_preferred_voice", null);
        // Only null, not blank, triggers the plain-store fallback, and the plain value is not
        // copied into the encrypted store.
        if (voice == null) {
            voice = plainPrefs.getString("evvario_preferred_voice", null);
        }
        // Replace these voice ids with their substitutes
        if ("STUDIO_SOFIA_PRO".equals(voice)) voice = "STUDIO_ELENA_AR";
        else if ("STUDIO_LUCAS_PRO".equals(voice)) voice = "STUDIO_MATEO_PRO";
        return voice;
    }

    @NonNull
    public String getResolvedVoice() {
        String preferred = getPreferredVoice();
        // A blank preference counts as unset, and the default voice then depends on isPaidPlan.
        if (preferred != null && !preferred.isBlank()) {
            return preferred;
        }
        return isPaidPlan() ? "GEMINI_VALENTINA_HD" : "STUDIO_ELENA_AR";
    }

    public float getTtsRate() {
        // Read only from the encrypted store, with a default of 1.15 when the value has never been
        // set.
        return securePrefs.getFloat("evvario_tts_rate", 1.15f);
    }

    public void setTtsRate(float rate) {
        securePrefs.edit().putFloat("evvario_tts_rate", rate).apply();
    }

    @NonNull
    public String getSummaryDepth() {
        String depth = securePrefs.getString("evvario_summary_depth", "EQUILIBRADO");
        if (depth == null) depth = "EQUILIBRADO";
        // EXHAUSTIVO is mapped to DETALLADO on both read and write, so callers never receive
        // EXHAUSTIVO.
        if (depth.equals("EXHAUSTIVO")) depth = "DETALLADO";
        return depth;
    }

    public void setSummaryDepth(@NonNull String depth) {
        if (depth.equals("EXHAUSTIVO")) depth = "DETALLADO";
        securePrefs.edit().putString("evvario_summary_depth", depth).apply();
    }

    public void setDrivingModeActive(boolean active) {
        securePrefs.edit().putBoolean("evvario_driving_mode_active", active).apply();
    }

    public void setAutoPlay(boolean autoPlay) {
        securePrefs.edit().putBoolean("evvario_auto_play", autoPlay).apply();
    }

    public void setTextOnlyMode(boolean textOnly) {
        securePrefs.edit().putBoolean("evvario_text_only_mode", textOnly).apply();
    }

    public boolean hasDataDisclosure() {
        // True if either store holds true, so the acceptance survives as long as one of the stores
        // keeps it.
        return securePrefs.getBoolean("evvario_data_disclosure_v1", false)
                || plainPrefs.getBoolean("evvario_data_disclosure_v1", false);
    }

    public void setDataDisclosureAccepted(boolean accepted) {
        securePrefs.edit().putBoolean("evvario_data_disclosure_v1", accepted).apply();
        // Written to both stores so that the value survives if the constructor recreates the
        // encrypted store.
        plainPrefs.edit().putBoolean("evvario_data_disclosure_v1", accepted).apply();
    }

    // --- ID para el modo invitado ---

    @NonNull
    public String getOrCreateGuestToken() {
        String token = securePrefs.getString("evvario_guest_token", null);
        if (token == null) {
            token = plainPrefs.getString("evvario_guest_token", null);
        }
        // A missing or blank token is replaced with a random one and saved in both stores, so the
        // same id is returned after the encrypted store is recreated.
        if (token == null || token.isBlank()) {
            token = "guest_android_" + UUID.randomUUID().toString();
            securePrefs.edit().putString("evvario_guest_token", token).apply();
            plainPrefs.edit().putString("evvario_guest_token", token).apply();
        }
        return token;
    }

    // --- Cuotas del plan gratuito ---

    public int getFreeDocumentsLimit() {
        // Paid and developer accounts get a fixed 1800. Otherwise the larger stored value wins,
        // defaulting to 1, and a non-positive result is reset to 1.
        if (isPaidPlan() || isDeveloperAccount()) return 1800;
        int limit = Math.max(securePrefs.getInt("KEY_FREE_DOCUMENTS_LIMIT", 1), plainPrefs.getInt("KEY_FREE_DOCUMENTS_LIMIT", 1));
        return limit > 0 ? limit : 1;
    }

    public int getFreeAudiosLimit() {
        if (isPaidPlan() || isDeveloperAccount()) return 1800;
        // Same rule as the documents limit, with 5 as both the default and the reset value.
        int limit = Math.max(securePrefs.getInt("KEY_FREE_AUDIOS_LIMIT", 5), plainPrefs.getInt("KEY_FREE_AUDIOS_LIMIT", 5));
        return limit > 0 ? limit : 5;
    }

    public int getFreeImagesLimit() {
        if (isPaidPlan() || isDeveloperAccount()) return 1800;
        // Same rule, with 3 as the default.
        int limit = Math.max(securePrefs.getInt("KEY_FREE_IMAGES_LIMIT", 3), plainPrefs.getInt("KEY_FREE_IMAGES_LIMIT", 3));
        return limit > 0 ? limit : 3;
    }

    public int getFreeVoiceRepliesLimit() {
        if (isPaidPlan() || isDeveloperAccount()) return 1800;
        int limit = Math.max(securePrefs.getInt("KEY_FREE_VOICE_REPLIES_LIMIT", 5), plainPrefs.getInt("KEY_FREE_VOICE_REPLIES_LIMIT", 5));
        return limit > 0 ? limit : 5;
    }

    public int getFreeVoiceRepliesUsed() {
        // Larger value of the two stores, or 0 if unset. The key has no month in it, so this count
        // does not reset monthly.
        return Math.max(securePrefs.getInt("KEY_FREE_VOICE_REPLIES_USED", 0), plainPrefs.getInt("KEY_FREE_VOICE_REPLIES_USED", 0));
    }

    // --- Stored flags and settings ---

    public boolean hasPremiumStudio() {
        // True only for the exact PREMIUM value, which getUserPlan also returns for developer
        // accounts.
        return "PREMIUM".equals(getUserPlan());
    }

    /** The studio voices come with the paid plans, Pro and Premium. */
    public boolean includesRemoteVoices() {
        return isPaidPlan();
    }

    public boolean isListenerEnabled() {
        return securePrefs.getBoolean("evvario_listener_enabled", false);
    }

    public void setListenerEnabled(boolean enabled) {
        securePrefs.edit().putBoolean("evvario_listener_enabled", enabled).apply();
    }

    public boolean isAccessConfirmed() {
        // Stored only in the encrypted store, so it reads as false again if the constructor
        // recreates that store.
        return securePrefs.getBoolean("evvario_access_confirmed", false);
    }

    public void setAccessConfirmed(boolean confirmed) {
        securePrefs.edit().putBoolean("evvario_access_confirmed", confirmed).apply();
    }
}
