/*
 * Handles a new voice choice in the radio group by reading the checked button's String tag and
 * looking it up in $studioProfiles. The choice is accepted when the voice is not in the list, is
 * not marked isProExclusive, or $isElite is true; it is then saved and handed to the speaker.
 * Otherwise the choice is refused. The default voice is selected and saved, a spoken notice and a
 * toast explain why, and the group's first button is checked again.
 */
package listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.evvario.android.ui.MainActivity;
import app.session.SessionPreferences;
import app.speech.StudioVoiceProfile;
import app.speech.TextSpeaker;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final List $studioProfiles;
    public final boolean $isElite;
    public final MainActivity activity;

    public VoiceRadioListener(List list, boolean isElite, MainActivity mainActivity) {
        this.$studioProfiles = list;
        this.$isElite = isElite;
        this.activity = mainActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        List list = this.$studioProfiles;
        Intrinsics.checkNotNullParameter(list, "$studioProfiles");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        Object tag = radioButton != null ? radioButton.getTag() : null;
        String str = tag instanceof String ? (String) tag : null;
        // A cleared group reports no button, and a tag that is not a String yields null. In either
        // case the callback ends with nothing changed.
        if (str != null) {
            StudioVoiceProfile studioVoiceProfile = null;
            // Finds the first profile whose id equals the tag. A tag not in the list leaves the
            // profile null, which the check below treats as allowed.
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (((StudioVoiceProfile) next).id.equals(str)) {
                    studioVoiceProfile = (StudioVoiceProfile) next;
                    break;
                }
            }
            StudioVoiceProfile studioVoiceProfile2 = studioVoiceProfile;
            if (studioVoiceProfile2 == null || !studioVoiceProfile2.isProExclusive || this.$isElite) {
                SessionPreferences sessionPreferences = mainActivity.sessionPrefs;
                if (sessionPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                    throw null;
                }
                // The choice is written under the same key to both securePrefs and plainPrefs, so
                // either store returns the same voice.
                sessionPreferences.securePrefs.edit().putString("evvario_preferred_voice", str).apply();
                sessionPreferences.plainPrefs.edit().putString("evvario_preferred_voice", str).apply();
                TextSpeaker textSpeaker = mainActivity.textSpeaker;
                if (textSpeaker != null) {
                    textSpeaker.selectVoice(str);
                    return;
                }
                return;
            }
            // Plan-exclusive voice without the plan: fall back to the default voice
            TextSpeaker textSpeaker2 = mainActivity.textSpeaker;
            if (textSpeaker2 != null) {
                textSpeaker2.selectVoice("STUDIO_ELENA_AR");
            }
            TextSpeaker textSpeaker3 = mainActivity.textSpeaker;
            if (textSpeaker3 != null) {
                TextSpeaker.speakSummary(textSpeaker3, "Las voces profesionales en vivo de Gemini Studio HD están incluidas en los planes Pro y Premium.");
            }
            // Duration 1 equals Toast.LENGTH_LONG.
            Toast.makeText(mainActivity, "Voz exclusiva de los planes Pro y Premium.", 1).show();
            SessionPreferences sessionPreferences2 = mainActivity.sessionPrefs;
            if (sessionPreferences2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPrefs");
                throw null;
            }
            // The default overwrites the stored choice in both preference files, so the refused
            // voice is not the saved one.
            sessionPreferences2.securePrefs.edit().putString("evvario_preferred_voice", "STUDIO_ELENA_AR").apply();
            sessionPreferences2.plainPrefs.edit().putString("evvario_preferred_voice", "STUDIO_ELENA_AR").apply();
            // Checking the first child, when it is a RadioButton, moves the visible choice off the
            // refused voice. RadioGroup reports that change to this same listener, which then
            // handles that button's tag in turn.
            View childAt = radioGroup.getChildAt(0);
            RadioButton radioButton2 = childAt instanceof RadioButton ? (RadioButton) childAt : null;
            if (radioButton2 != null) {
                radioButton2.setChecked(true);
            }
        }
    }
}
