package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.fragment.app.O_2;
import androidx.fragment.app.X_2;

import app.evvario.android.ui.MainActivity;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Keeps the back callbacks in b and hands each back press to the last enabled one, running a when
 * none is enabled.
 */
public final class v_2 {

    public final Runnable a;
    public final i2.g b;
    public O_2 c;
    public boolean g;
    public OnBackInvokedCallback d;
    public OnBackInvokedDispatcher e;
    public boolean f;

    public v_2(Runnable runnable) {
        this.a = runnable;
        this.b = new i2.g();
        // Below API 33 no platform callback exists and d stays null. API 34 and later build it
        // from four handlers; API 33 builds it from one.
        if (Build.VERSION.SDK_INT >= 33) {
            this.d = Build.VERSION.SDK_INT >= 34 ? s_2.a.a(new n(this, 0), new n(this, 1), new o_2(this, 0), new o_2(this, 1)) : q_2.a.a(new o_2(this, 2));
        }
    }

    public final void a(androidx.lifecycle.t_2 lifecycleOwner, O_2 onBackPressedCallback) {
        androidx.lifecycle.o_2 lifecycle = lifecycleOwner.getLifecycle();
        // A lifecycle already DESTROYED gets nothing registered, so the callback is never attached
        // to it.
        if (((androidx.lifecycle.v_2) lifecycle).c == androidx.lifecycle.n.DESTROYED) {
            return;
        }
        OnBackPressedDispatcher$LifecycleOnBackPressedCancellable cancellable = new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this, lifecycle, onBackPressedCallback);
        onBackPressedCallback.b.add(cancellable);
        // Re-evaluates whether any callback is enabled, so the platform registration follows the
        // new list.
        d();
        onBackPressedCallback.c = new u_2(0, this);
    }

    public final void b() {
        O_2 callback;
        i2.g callbacks = this.b;
        // Walks backwards from position callbacks.c, so a later-added enabled callback wins over
        // earlier ones.
        ListIterator listIterator = callbacks.listIterator(callbacks.c);
        // Find the last enabled callback
        while (true) {
            if (!listIterator.hasPrevious()) {
                callback = null;
                break;
            } else {
                callback = (O_2) listIterator.previous();
                if (callback.a) {
                    break;
                }
            }
        }
        this.c = null;
        if (callback == null) {
            this.a.run();
            return;
        }
        switch (callback.d) {
            case 0:
                X_2 fragmentManager = (X_2) callback.e;
                fragmentManager.x(true);
                if (!fragmentManager.h.a) {
                    fragmentManager.g.b();
                    return;
                } else {
                    fragmentManager.L();
                    return;
                }
            default:
                MainActivity mainActivity = (MainActivity) callback.e;
                // Visibility 0 is VISIBLE. Each branch consumes the press and returns, so one
                // press undoes only one step: selection, then search text, then filter, then
                // sub-screen.
                if (mainActivity.binding.linearLayout5.getVisibility() == 0) {
                    mainActivity.clearSelection();
                    return;
                }
                if (mainActivity.binding.linearLayout130.getVisibility() == 0) {
                    if (!z2.n.c0(mainActivity.searchQuery)) {
                        mainActivity.binding.editText86.setText("");
                        return;
                    }
                }
                if (mainActivity.binding.linearLayout130.getVisibility() == 0) {
                    if (mainActivity.filterActive || !t2.e_2.a(mainActivity.currentFilter, "ALL")) {
                        mainActivity.filterActive = false;
                        mainActivity.currentFilter = "ALL";
                        mainActivity.loadLocalItems();
                        return;
                    }
                }
                if (mainActivity.binding.linearLayout184.getVisibility() == 0 || mainActivity.binding.linearLayout185.getVisibility() == 0 || mainActivity.binding.linearLayout187.getVisibility() == 0 || mainActivity.binding.linearLayout182.getVisibility() == 0) {
                    mainActivity.showActiveState();
                    return;
                } else {
                    // Disabling this callback before re-dispatching stops b() from picking it
                    // again and looping. The press then falls to an earlier enabled callback or to
                    // a.
                    callback.a(false);
                    mainActivity.getOnBackPressedDispatcher().b();
                    return;
                }
        }
    }

    public final void c(boolean enabled) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.e;
        OnBackInvokedCallback onBackInvokedCallback = this.d;
        if (onBackInvokedDispatcher == null || onBackInvokedCallback == null) {
            return;
        }
        // f records whether the platform callback is registered, so each registration or removal
        // happens once per transition.
        if (enabled && !this.f) {
            q_2.a.b(onBackInvokedDispatcher, 0, onBackInvokedCallback);
            this.f = true;
        } else {
            if (enabled || !this.f) {
                return;
            }
            q_2.a.c(onBackInvokedDispatcher, onBackInvokedCallback);
            this.f = false;
        }
    }

    public final void d() {
        i2.g callbacks = this.b;
        boolean hasEnabled = false;
        // An empty list leaves hasEnabled false.
        if (callbacks == null || !callbacks.isEmpty()) {
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                if (((O_2) iterator.next()).a) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        // g holds the last result. The platform is only touched when it flips.
        if (this.g == hasEnabled) {
            return;
        }
        this.g = hasEnabled;
        if (Build.VERSION.SDK_INT >= 33) {
            c(hasEnabled);
        }
    }
}
