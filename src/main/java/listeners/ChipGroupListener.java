package listeners;

import app.evvario.android.ui.MainActivity;
import app.session.SessionPreferences;

import chips.ChipCheckedListener;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ChipGroupListener implements ChipCheckedListener {
    public final MainActivity activity;

    public ChipGroupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, ArrayList checkedIds) {
        boolean z = MainActivity.activityResumed;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(group, "<anonymous parameter 0>");
        // The chip ids are checked in order, so if both are present "RAPIDO" wins. An empty list
        // or any other chip gives "EQUILIBRADO".
        String str = checkedIds.contains(2131231274) ? "RAPIDO" : checkedIds.contains(2131231272) ? "DETALLADO" : "EQUILIBRADO";
        SessionPreferences sessionPreferences = activity.keystore;
        if (sessionPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keystore");
            throw null;
        }
        sessionPreferences.setSummaryDepth(str);
    }
}
