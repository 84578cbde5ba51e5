/*
 * Routes a click on one of three section headers to MainActivityCallbacks.toggleSection, picking
 * the section view from the activity's binding by kind. The handler and the activity are fixed
 * when the listener is built. Binding is read afresh on every click, so the listener can be
 * attached before the layout is bound as long as binding is set by the first click.
 */
package listeners;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.evvario.android.ui.MainActivity;

import app.ui.layout.ScreenLayout;

/**
 * Expands or collapses one settings section through toggleSection. Kind 0 is the second section,
 * kind 1 the third, and any other value the first.
 */
public final class SectionToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MainActivityCallbacks toggleHandler;
    public final int kind;

    public SectionToggleClickListener(MainActivityCallbacks toggleHandler, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.toggleHandler = toggleHandler;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        ScreenLayout screenLayout;
        MainActivityCallbacks mainActivityCallbacks = this.toggleHandler;
        MainActivity mainActivity = this.activity;
        // Every kind needs `binding` to be set. If it is null, the click ends in an exception
        // before toggleSection is called.
        switch (this.kind) {
            case 0:
                // Throws NullPointerException if the listener was built with a null activity,
                // before binding is read.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                screenLayout = mainActivity.binding;
                if (screenLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // toggleSection turns VISIBLE into GONE and anything else, INVISIBLE included,
                // into VISIBLE.
                mainActivityCallbacks.toggleSection(screenLayout.secondSection);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                screenLayout = mainActivity.binding;
                if (screenLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainActivityCallbacks.toggleSection(screenLayout.thirdSection);
                return;
            // Any other kind, negative ones included, lands here, so an unexpected kind toggles
            // the first section instead of doing nothing.
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                screenLayout = mainActivity.binding;
                if (screenLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainActivityCallbacks.toggleSection(screenLayout.firstSection);
                return;
        }
    }
}
