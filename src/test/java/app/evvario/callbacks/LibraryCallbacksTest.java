/*
 * Drives CallbackDispatcher, which is built from a numeric kind and a target object, against real
 * framework targets: an ActionMenuView, a menu presenter, a CascadingPopup, a CoordinatorLayout
 * and a TransportBackend. Each test wires the dispatcher in as the library callback and checks the
 * target's observable result. Hover timing is driven by Robolectric's main looper, and the
 * transport case runs against MockWebServer. A last test covers SettingsSwitchListener when the
 * view it receives is a Chip.
 */
package app.evvario.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import listeners.SettingsSwitchListener;

import menu.CascadingPopup;
import menu.MenuInfo;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import transport.HttpRequest;
import transport.HttpResponse;
import transport.TransportBackend;

/** CallbackDispatcher's library kinds, and SettingsSwitchListener's chip branch, each on its real target. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallbacksTest {
    /**
     * Wraps the application in the app theme so the AppCompat and Material views created here can
     * resolve their theme attributes.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), app.evvario.android.R.style.Theme_EvvaRio);

    /** A presenter that records the close and open-submenu calls its callback gets. */
    private static final class RecordingPresenter extends BaseMenuPresenter {
        final List<String> calls = new ArrayList<>();

        RecordingPresenter(Context context) {
            // Zero layout ids are enough because nothing is inflated.
            super(context, 0, 0);
            setCallback(new MenuPresenter.Callback() {
                @Override
                public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
                    calls.add("close " + menu.getClass().getSimpleName() + " " + allMenusAreClosing);
                }

                @Override
                public boolean onOpenSubMenu(MenuBuilder subMenu) {
                    calls.add("open " + subMenu.getClass().getSimpleName());
                    // Reports the submenu as handled.
                    return true;
                }
            });
        }

        @Override
        public void bindItemView(MenuItemImpl item, MenuView.ItemView itemView) {
        }

        @Override
        public Parcelable onSaveInstanceState() {
            return null;
        }

        @Override
        public void onRestoreInstanceState(Parcelable state) {
        }
    }

    @Test
    public void toolbarMenuCallbackForwardsToTheActionMenuView() {
        ActionMenuView view = new ActionMenuView(context);
        List<MenuItem> clicked = new ArrayList<>();
        // Records every clicked item but returns true only for id 1, so the result of
        // performItemAction shows whether the dispatcher passes the listener's answer back.
        view.setOnMenuItemClickListener(item -> clicked.add(item) && item.getItemId() == 1);
        List<MenuBuilder> modeChanges = new ArrayList<>();
        // The menu-builder callback records mode changes; its item result is irrelevant here.
        view.setMenuCallbacks(null, new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
                modeChanges.add(menu);
            }
        });
        MenuBuilder menu = new MenuBuilder(context);
        // Kind 6 routes the menu's callbacks to the ActionMenuView.
        menu.setCallback(new CallbackDispatcher(6, view));
        MenuItem handled = menu.add(0, 1, 0, "a");
        MenuItem ignored = menu.add(0, 2, 0, "b");

        assertTrue(menu.performItemAction(handled, 0));
        assertFalse(menu.performItemAction(ignored, 0));
        assertEquals(List.of(handled, ignored), clicked);
        // changeMenuMode reaches the dispatcher, which must forward it to the view's callback
        // exactly once.
        menu.changeMenuMode();
        assertEquals(List.of(menu), modeChanges);
        // The overflow menu's kind leaves mode changes alone.
        new CallbackDispatcher(0, null).onMenuModeChange(menu);
        assertEquals(1, modeChanges.size());
    }

    @Test
    public void presenterCallbackClosesTheCascadeAndOpensOnlySubmenus() {
        MenuBuilder root = new MenuBuilder(context);
        SubMenuBuilder sub = (SubMenuBuilder) root.addSubMenu("more");
        RecordingPresenter presenter = new RecordingPresenter(context);
        // Registering the presenter binds it to the root menu, which the close path below relies
        // on.
        root.addMenuPresenter(presenter);
        CallbackDispatcher dispatcher = new CallbackDispatcher(0, presenter);

        // A plain MenuBuilder is refused; only a SubMenuBuilder is reported as opened to the
        // presenter's callback.
        assertFalse(dispatcher.onOpenSubMenu(root));
        assertTrue(dispatcher.onOpenSubMenu(sub));
        // Closing the submenu is expected to close the root MenuBuilder first and then the
        // submenu, both with allMenusAreClosing false.
        dispatcher.onCloseMenu(sub, false);
        assertEquals(List.of("open SubMenuBuilder", "close MenuBuilder false", "close SubMenuBuilder false"),
                presenter.calls);
    }

    @Test
    public void hoverOpensTheSubmenuAfterADelayUnlessThePointerLeaves() {
        MenuBuilder root = new MenuBuilder(context);
        MenuItem parent = root.addSubMenu("more").getItem();
        List<MenuItem> opened = new ArrayList<>();
        // Returns false so the listener records the open without consuming the item's own action.
        parent.setOnMenuItemClickListener(item -> opened.add(item) && false);
        MenuBuilder next = new MenuBuilder(context);
        RecordingPresenter nextPresenter = new RecordingPresenter(context);
        next.addMenuPresenter(nextPresenter);
        MenuBuilder hidden = new MenuBuilder(context);
        CascadingPopup popup = new CascadingPopup();
        // Root and next are both showing, with next after root; the hidden menu is not in this
        // list.
        popup.showingMenus.add(new MenuInfo(root));
        popup.showingMenus.add(new MenuInfo(next));
        CallbackDispatcher dispatcher = new CallbackDispatcher(0, popup);

        // Enter followed by exit must cancel the pending open, and entering on a menu that is not
        // showing schedules nothing, so nothing opens after 300 ms.
        dispatcher.onItemHoverEnter(root, parent);
        dispatcher.onItemHoverExit(root, parent);
        dispatcher.onItemHoverEnter(hidden, parent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(opened.isEmpty());

        // Nothing has opened by 150 ms but it has by 250 ms, so the hover delay falls between
        // them, and the later menu next is closed when it fires.
        dispatcher.onItemHoverEnter(root, parent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(opened.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(parent), opened);
        assertEquals(List.of("close MenuBuilder false"), nextPresenter.calls);
    }

    @Test
    public void insetsListenerInstalledOnTheLayoutAppliesNewInsetsToIt() {
        CoordinatorLayout layout = new CoordinatorLayout(context);
        layout.setFitsSystemWindows(true);
        // The dispatcher, installed as the layout's insets listener, hands new insets to the
        // layout itself.
        ViewCompat.setOnApplyWindowInsetsListener(layout, new CallbackDispatcher(0, layout));
        WindowInsetsCompat top = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();

        ViewCompat.dispatchApplyWindowInsets(layout, top);
        // With a non-zero top inset, CoordinatorLayout keeps drawing enabled and requests a layout
        // when the insets change.
        assertEquals(top, layout.getLastWindowInsets());
        assertFalse(layout.willNotDraw());
        assertTrue(layout.isLayoutRequested());
        // Measure and layout clear the pending layout request, so the repeat dispatch can show
        // that unchanged insets request no new layout.
        layout.measure(0, 0);
        layout.layout(0, 0, 100, 100);
        ViewCompat.dispatchApplyWindowInsets(layout, top);
        assertFalse(layout.isLayoutRequested());

        // These insets have no top inset, only a bottom one of 8, so the layout goes back to not
        // drawing.
        WindowInsetsCompat none = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 8)).build();
        ViewCompat.dispatchApplyWindowInsets(layout, none);
        assertEquals(none, layout.getLastWindowInsets());
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void sendRequestPostsGzippedJsonAndReportsTheOutcome() throws Exception {
        TransportBackend backend = new TransportBackend(BatchedLogRequest.createDataEncoder(), 5000);
        BatchedLogRequest body = BatchedLogRequest.create(Collections.emptyList());
        try (MockWebServer server = new MockWebServer()) {
            // The first reply is gzip-encoded; the backend must decompress it and read the wait
            // time into nextRequestMillis, giving 1500.
            server.enqueue(new MockResponse().setHeader("Content-Encoding", "gzip")
                    .setBody(gzip("{\"nextRequestWaitMillis\":1500}")));
            // The 302 must come back as a redirectUrl rather than be followed, so port 1 is never
            // contacted.
            server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "http://127.0.0.1:1/next"));
            server.enqueue(new MockResponse().setResponseCode(503));
            URL url = server.url("/log").url();
            CallbackDispatcher dispatcher = new CallbackDispatcher(0, backend);

            // The key travels as X-Goog-Api-Key, and the body is gzipped JSON of an empty
            // logRequest list.
            HttpResponse ok = dispatcher.sendRequest(new HttpRequest(url, body, "key-1"));
            assertEquals(200, ok.code);
            assertEquals(1500L, ok.nextRequestMillis);
            RecordedRequest recorded = server.takeRequest();
            assertEquals("POST", recorded.getMethod());
            assertEquals("key-1", recorded.getHeader("X-Goog-Api-Key"));
            assertEquals("application/json", recorded.getHeader("Content-Type"));
            assertEquals("{\"logRequest\":[]}", gunzip(recorded.getBody()));

            HttpResponse moved = dispatcher.sendRequest(new HttpRequest(url, body, null));
            assertEquals(302, moved.code);
            assertEquals(new URL("http://127.0.0.1:1/next"), moved.redirectUrl);
            // A null key sends no key header.
            assertNull(server.takeRequest().getHeader("X-Goog-Api-Key"));

            HttpResponse failed = dispatcher.sendRequest(new HttpRequest(url, body, null));
            assertEquals(503, failed.code);
            // An error status carries no wait time, so nextRequestMillis is 0.
            assertEquals(0L, failed.nextRequestMillis);

            // An encoder that always fails must be reported as status 400 instead of an exception.
            TransportBackend broken = new TransportBackend(new DataEncoder() {
                @Override
                public void encode(Object obj, Writer writer) throws EncodingException {
                    throw new EncodingException("no encoder");
                }

                @Override
                public String encode(Object obj) {
                    return null;
                }
            }, 5000);
            assertEquals(400, new CallbackDispatcher(0, broken).sendRequest(new HttpRequest(url, body, null)).code);
        }
        // Binding port 0 and closing the socket yields a port with no listener, so the connection
        // is refused and the backend reports 500.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        URL unreachable = new URL("http", "localhost", closedPort, "/log");
        assertEquals(500, new CallbackDispatcher(0, backend).sendRequest(new HttpRequest(unreachable, body, null)).code);
    }

    @Test
    public void chipBranchChecksTheChipInItsGroup() {
        // One checkable chip with id 7; the group listener records each list of checked ids it
        // reports.
        ChipGroup group = new ChipGroup(context);
        Chip chip = new Chip(context);
        chip.setId(7);
        chip.setCheckable(true);
        group.addView(chip);
        List<List<Integer>> changes = new ArrayList<>();
        group.setOnCheckedStateChangeListener((g, ids) -> changes.add(ids));

        // The chip branch checks the chip, so the group reports [7] once.
        new SettingsSwitchListener(chip, 12).onCheckedChanged(chip, true);
        assertTrue(chip.isChecked());
        assertEquals(List.of(List.of(7)), changes);
        // A second call on an already checked chip causes no further group change.
        new SettingsSwitchListener(chip, 12).onCheckedChanged(chip, true);
        assertEquals(1, changes.size());
    }

    /**
     * Builds a gzip-compressed okio Buffer for a MockResponse body.
     */
    private static Buffer gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes("UTF-8"));
        }
        return new Buffer().write(bytes.toByteArray());
    }

    /**
     * Decompresses a recorded request body so its JSON can be compared as text.
     */
    private static String gunzip(Buffer body) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(body.inputStream())) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
