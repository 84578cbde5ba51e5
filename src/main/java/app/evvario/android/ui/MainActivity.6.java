package app.evvario.android.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.evvario.android.widget.EvvaRioAppWidgetProvider;

import base.BaseActivity;
import checks.Checks;
import collections.CountOverflow;
import collections.ListUtils;
import compat.ColorResources;
import compat.ResultThrower;
import drawable.DrawableUtils;
import app.ui.layout.ScreenLayout;
import listeners.ClipOutlineProvider;
import app.auth.remote.ChatMessage;
import app.summary.ContactThread;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;
import text.StringsUtilKt;
import text.TextUtilsKt;

import java.util.ArrayList;
import java.util.List;

public final class MainActivity extends BaseActivity {
    public TextView statusText;
    public ScreenLayout binding;
    public LocalSummaryStore localStore;
    public boolean enabledState;
    public boolean shownState;
    public boolean archived;
    public String extraText;
    public String currentFilter;
    public String searchQuery;
    public List contacts;

    /**
     * Rebuilds the inbox from the grouped summaries: the tab chip labels and highlight, the
     * archived banner, the filter and search pass, and the rows. Every use of localStore and
     * binding is checked first, so calling this before either is set throws.
     */
    public final void refreshList(final List<ContactThread> groupedSummaries) {
        LocalSummaryStore localSummaryStore = this.localStore;
        if (localSummaryStore == null) {
            Checks.throwNotInitialized("localStore");
            throw null;
        }
        // The chip counts below always use this list, fetched with the flag false, so they stay
        // the same whichever tab or archived state is showing.
        final List<ContactThread> allConversations = LocalSummaryStore.getSummaries(localSummaryStore, groupedSummaries, false, 4);
        LocalSummaryStore localSummaryStore2 = this.localStore;
        if (localSummaryStore2 == null) {
            Checks.throwNotInitialized("localStore");
            throw null;
        }
        int archivedNow;
        // The size is taken while holding the store's monitor, so it cannot interleave with other
        // code that synchronizes on the same store.
        synchronized (localSummaryStore2) {
            archivedNow = LocalSummaryStore.getSummaries(localSummaryStore2, (List<? extends ContactThread>) null, true, 5).size();
        }
        int unreadAll = 0;
        for (final ContactThread cont : allConversations) {
            // The counter only moves for unread threads because of the short-circuit. If it passes
            // Integer.MAX_VALUE it wraps negative, and that wrap is turned into an exception
            // instead of a wrong label.
            if (cont.unreadCount > 0 && ++unreadAll < 0) {
                CountOverflow.throwOverflow();
                throw null;
            }
        }
        int readAll = 0;
        for (final ContactThread cont : allConversations) {
            // Read means exactly zero unread, so a thread with a negative unreadCount falls in
            // neither the unread nor the read count.
            if (cont.unreadCount == 0 && ++readAll < 0) {
                CountOverflow.throwOverflow();
                throw null;
            }
        }
        int groupsAll = 0;
        for (final ContactThread cont : allConversations) {
            if (cont.isGroup && ++groupsAll < 0) {
                CountOverflow.throwOverflow();
                throw null;
            }
        }

        // 1. Tab Chip Counts & Styles
        final ScreenLayout b = this.binding;
        if (b == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        b.textView76.setText("Todos");
        final ScreenLayout b2 = this.binding;
        if (b2 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        // With a zero count the bare label is shown, so the chip never reads "(0)".
        b2.textView80.setText(unreadAll > 0 ? ResultThrower.withCount("No leídos (", unreadAll, ")") : "No leídos");
        final ScreenLayout b3 = this.binding;
        if (b3 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        b3.textView79.setText(readAll > 0 ? ResultThrower.withCount("Leídos (", readAll, ")") : "Leídos");
        final ScreenLayout b4 = this.binding;
        if (b4 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        b4.textView78.setText(groupsAll > 0 ? ResultThrower.withCount("Grupos (", groupsAll, ")") : "Grupos");
        final ScreenLayout b5 = this.binding;
        if (b5 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        b5.textView77.setText(archivedNow > 0 ? ResultThrower.withCount("Archivados (", archivedNow, ")") : "Archivados");
        final float density = this.getResources().getDisplayMetrics().density;
        final ScreenLayout b6 = this.binding;
        if (b6 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        // Only the chip whose filter equals currentFilter gets the selected style. An unknown
        // filter value leaves every chip unselected.
        styleChip(density, b6.textView76, Checks.areEqual(this.currentFilter, "ALL"));
        final ScreenLayout b7 = this.binding;
        if (b7 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        styleChip(density, b7.textView80, Checks.areEqual(this.currentFilter, "UNREAD"));
        final ScreenLayout b8 = this.binding;
        if (b8 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        styleChip(density, b8.textView79, Checks.areEqual(this.currentFilter, "READ"));
        final ScreenLayout b9 = this.binding;
        if (b9 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        styleChip(density, b9.textView78, Checks.areEqual(this.currentFilter, "GROUPS"));
        final ScreenLayout b10 = this.binding;
        if (b10 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        styleChip(density, b10.textView77, Checks.areEqual(this.currentFilter, "ARCHIVED"));
        this.statusText = null;

        int widgetState = EvvaRioAppWidgetProvider.widgetState;
        DrawableUtils.applyWindow(this);

        LocalSummaryStore localSummaryStore3 = this.localStore;
        if (localSummaryStore3 == null) {
            Checks.throwNotInitialized("localStore");
            throw null;
        }
        int archivedTotal;
        synchronized (localSummaryStore3) {
            archivedTotal = LocalSummaryStore.getSummaries(localSummaryStore3, (List<? extends ContactThread>) null, true, 5).size();
        }
        // The archived view is active either through the archived flag or the ARCHIVED filter, and
        // each one alone is enough.
        final boolean isArchivedTab = this.archived || Checks.areEqual(this.currentFilter, "ARCHIVED");
        // Three banner states: outside the archived view it links to the archives only when some
        // exist; inside it, it offers a way back; otherwise it is removed. 0 is View.VISIBLE and 8
        // is View.GONE.
        if (!isArchivedTab && archivedTotal > 0) {
            final ScreenLayout b13 = this.binding;
            if (b13 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b13.linearLayout113.setVisibility(0);
            final ScreenLayout b14 = this.binding;
            if (b14 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b14.textView137.setText("Archivados");
            final ScreenLayout b15 = this.binding;
            if (b15 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b15.textView136.setText(String.valueOf(archivedTotal));
        } else if (isArchivedTab) {
            final ScreenLayout b16 = this.binding;
            if (b16 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b16.linearLayout113.setVisibility(0);
            final ScreenLayout b17 = this.binding;
            if (b17 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b17.textView137.setText("Volver a la bandeja principal");
            final ScreenLayout b18 = this.binding;
            if (b18 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            // Inside the archived view the banner shows even with nothing archived, for example "0
            // archivados".
            b18.textView136.setText(archivedTotal + " archivados");
        } else {
            final ScreenLayout b19 = this.binding;
            if (b19 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b19.linearLayout113.setVisibility(8);
        }

        // A) Filter contexts

        LocalSummaryStore localSummaryStore4 = this.localStore;
        if (localSummaryStore4 == null) {
            Checks.throwNotInitialized("localStore");
            throw null;
        }
        // The source list follows isArchivedTab, so on the archived view the same read, unread and
        // group filters apply to archived threads.
        List<ContactThread> chats = LocalSummaryStore.getSummaries(localSummaryStore4, groupedSummaries, isArchivedTab, 4);
        String str = this.currentFilter;
        // The equals call inside each case guards against hash collisions. ALL, ARCHIVED and any
        // unknown value match no case and leave chats unfiltered. A null currentFilter throws on
        // hashCode.
        switch (str.hashCode()) {
            case -1786943569:
                if (str.equals("UNREAD")) {
                    final List<ContactThread> unreadOnly = new ArrayList<>();
                    for (final ContactThread cont : chats) {
                        if (cont.unreadCount > 0) {
                            unreadOnly.add(cont);
                        }
                    }
                    chats = unreadOnly;
                }
                break;
            case 2511254:
                if (str.equals("READ")) {
                    final List<ContactThread> readOnly = new ArrayList<>();
                    for (final ContactThread cont : chats) {
                        if (cont.unreadCount == 0) {
                            readOnly.add(cont);
                        }
                    }
                    chats = readOnly;
                }
                break;
            case 2110836180:
                if (str.equals("GROUPS")) {
                    final List<ContactThread> groupsOnly = new ArrayList<>();
                    for (final ContactThread cont : chats) {
                        if (cont.isGroup) {
                            groupsOnly.add(cont);
                        }
                    }
                    chats = groupsOnly;
                }
                break;
        }

        // B) Search context
        final String query = StringsUtilKt.trimText(this.searchQuery).toString();
        List<ContactThread> filteredList;
        // A blank or whitespace-only query skips the search, and filteredList becomes the same
        // list object as chats.
        if (!TextUtilsKt.isBlankText(query)) {
            filteredList = new ArrayList<>();
            for (Object element : chats) {
                final ContactThread cont = (ContactThread) element;
                boolean matches = false;
                // Matching is tried from cheapest to widest: contact name, then each summary's
                // sender, transcription and bullets, and chat memory only when nothing else
                // matched.
                if (StringsUtilKt.containsIgnoreCase(cont.contactName, query, true)) {
                    matches = true;
                } else {
                    // Search summary list
                    for (final LocalSummary summary : (List<LocalSummary>) cont.summaries) {
                        if (StringsUtilKt.containsIgnoreCase(summary.senderName, query, true) ||
                                (summary.transcription != null && StringsUtilKt.containsIgnoreCase(summary.transcription, query, true))) {
                            matches = true;
                            break;
                        }
                        // Bullets may be null. A bullet hit has to break both the bullet loop and
                        // the summary loop.
                        if (summary.summaryBullets != null) {
                            for (final String bullet : (List<String>) summary.summaryBullets) {
                                if (StringsUtilKt.containsIgnoreCase(bullet, query, true)) {
                                    matches = true;
                                    break;
                                }
                            }
                            if (matches) {
                                break;
                            }
                        }
                    }
                    if (!matches) {
                        // Search chat history cache (up to 50 msgs)
                        LocalSummaryStore localSummaryStore5 = this.localStore;
                        if (localSummaryStore5 == null) {
                            Checks.throwNotInitialized("localStore");
                            throw null;
                        }
                        // At most 50 remembered messages are fetched per contact name and matched
                        // through each message's toString().
                        final List mem = localSummaryStore5.getChatMemory(50, cont.contactName);
                        for (Object message : mem) {
                            if (StringsUtilKt.containsIgnoreCase(((ChatMessage) message).toString(), query, true)) {
                                matches = true;
                                break;
                            }
                        }
                    }
                }
                if (matches) {
                    filteredList.add(cont);
                }
            }
        } else {
            filteredList = chats;
        }

        // This list becomes contacts, and the row binding below reads from that field.
        this.contacts = filteredList;
        final ScreenLayout b20 = this.binding;
        if (b20 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        // Removes the rows added on a previous call, so the extra rows past the fourth don't pile
        // up across refreshes.
        b20.linearLayout106.removeAllViews();

        // With no results, the four preset rows are hidden and the empty-state block is shown
        // instead.
        if (filteredList.isEmpty()) {
            final ScreenLayout b21 = this.binding;
            if (b21 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b21.linearLayout72.setVisibility(8);
            final ScreenLayout b22 = this.binding;
            if (b22 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b22.linearLayout73.setVisibility(8);
            final ScreenLayout b23 = this.binding;
            if (b23 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b23.linearLayout74.setVisibility(8);
            final ScreenLayout b24 = this.binding;
            if (b24 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b24.linearLayout75.setVisibility(8);

            final ScreenLayout b25 = this.binding;
            if (b25 == null) {
                Checks.throwNotInitialized("binding");
                throw null;
            }
            b25.linearLayout107.setVisibility(0);

            // A search message takes priority over any filter message. A filter message is shown
            // only when there were summaries at all and the filter is not ALL. In every other
            // case, including the archived flag with the ALL filter, both texts keep whatever they
            // showed before.
            if (!TextUtilsKt.isBlankText(query)) {
                final ScreenLayout b26 = this.binding;
                if (b26 == null) {
                    Checks.throwNotInitialized("binding");
                    throw null;
                }
                // For the query "ana" the title reads: Sin resultados para "ana".
                b26.textView162.setText(ResultThrower.wrapText("Sin resultados para \"", query, "\""));
                final ScreenLayout b27 = this.binding;
                if (b27 == null) {
                    Checks.throwNotInitialized("binding");
                    throw null;
                }
                b27.textView161.setText("Probá buscando por nombre de contacto, grupo o palabra mencionada en el audio.");
            } else if (!groupedSummaries.isEmpty() && !Checks.areEqual(this.currentFilter, "ALL")) {
                String str2 = this.currentFilter;
                switch (str2) {
                    case "UNREAD": {
                        final ScreenLayout b28 = this.binding;
                        if (b28 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b28.textView162.setText("Todo al día");
                        final ScreenLayout b29 = this.binding;
                        if (b29 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b29.textView161.setText("No tenés resúmenes sin leer en este momento.");
                        break;
                    }
                    case "ARCHIVED": {
                        final ScreenLayout b34 = this.binding;
                        if (b34 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b34.textView162.setText("Sin chats archivados");
                        final ScreenLayout b35 = this.binding;
                        if (b35 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b35.textView161.setText("Mantené apretado cualquier chat para archivarlo.");
                        break;
                    }
                    case "READ": {
                        final ScreenLayout b32 = this.binding;
                        if (b32 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b32.textView162.setText("Sin chats leídos");
                        final ScreenLayout b33 = this.binding;
                        if (b33 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b33.textView161.setText("Todavía no abriste ningún resumen en tu bandeja.");
                        break;
                    }
                    case "GROUPS": {
                        final ScreenLayout b30 = this.binding;
                        if (b30 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b30.textView162.setText("Sin resúmenes de grupos");
                        final ScreenLayout b31 = this.binding;
                        if (b31 == null) {
                            Checks.throwNotInitialized("binding");
                            throw null;
                        }
                        b31.textView161.setText("Cuando hablen en tus grupos de WhatsApp, verás sus resúmenes acá.");
                        break;
                    }
                    default:
                        break;
                }
            }
            return;
        }

        final ScreenLayout b36 = this.binding;
        if (b36 == null) {
            Checks.throwNotInitialized("binding");
            throw null;
        }
        // From here on the list has at least one entry, so index 0 below is always present.
        b36.linearLayout107.setVisibility(8);

        // Dynamically bind the existing preset rows with actual filtered user data up to 4
        // Row 1
        final LinearLayout row1 = this.binding.linearLayout72;
        final TextView name1 = this.binding.textView154;
        final TextView time1 = this.binding.textView150;
        final TextView snippet1 = this.binding.textView146;
        final ImageView avatar1 = this.binding.imageView89;
        final ContactThread cont3 = (ContactThread)contacts.get(0);
        final ImageView status1 = this.binding.imageView94;
        final TextView reply1 = this.binding.textView141;
        // Each preset row is handed its own fixed reply text.
        bindSummaryRow(row1, name1, time1, snippet1, avatar1, cont3, "💬 'Perfecto, confirmado'", status1, reply1);

        // Row 2 (if size > 1)
        if (contacts.size() > 1) {
            final LinearLayout row2 = this.binding.linearLayout73;
            final TextView name2 = this.binding.textView155;
            final TextView time2 = this.binding.textView151;
            final TextView snippet2 = this.binding.textView147;
            final ImageView avatar2 = this.binding.imageView90;
            final ContactThread cont4 = (ContactThread)contacts.get(1);
            final ImageView status2 = this.binding.imageView95;
            final TextView reply2 = this.binding.textView142;
            bindSummaryRow(row2, name2, time2, snippet2, avatar2, cont4, "💬 'De acuerdo, dale'", status2, reply2);
        } else {
            // Preset rows with no thread to show are removed from layout rather than left with
            // stale data.
            this.binding.linearLayout73.setVisibility(8);
        }

        // Row 3 (if size > 2)
        if (contacts.size() > 2) {
            final LinearLayout row3 = this.binding.linearLayout74;
            final TextView name3 = this.binding.textView156;
            final TextView time3 = this.binding.textView152;
            final TextView snippet3 = this.binding.textView148;
            final ImageView avatar3 = this.binding.imageView91;
            final ContactThread cont5 = (ContactThread)contacts.get(2);
            final ImageView status3 = this.binding.imageView96;
            final TextView reply3 = this.binding.textView143;
            bindSummaryRow(row3, name3, time3, snippet3, avatar3, cont5, "💬 'Listo, enterado'", status3, reply3);
        } else {
            this.binding.linearLayout74.setVisibility(8);
        }

        // Row 4 (if size > 3)
        if (contacts.size() > 3) {
            final LinearLayout row4 = this.binding.linearLayout75;
            final TextView name4 = this.binding.textView157;
            final TextView time4 = this.binding.textView153;
            final TextView snippet4 = this.binding.textView149;
            final ImageView avatar4 = this.binding.imageView92;
            final ContactThread cont6 = (ContactThread)contacts.get(3);
            final ImageView status4 = this.binding.imageView97;
            final TextView reply4 = this.binding.textView144;
            bindSummaryRow(row4, name4, time4, snippet4, avatar4, cont6, "💬 'Gracias por avisar'", status4, reply4);
        } else {
            this.binding.linearLayout75.setVisibility(8);
        }

        // Add any rows beyond 4 into the container dynamically
        if (contacts.size() > 4) {
            final float density2 = this.getResources().getDisplayMetrics().density;
            // The first four threads were already bound to the preset rows, so they are skipped
            // here.
            for (final ContactThread cont2 : (List<ContactThread>)ListUtils.drop(4, contacts)) {
                final View separator = new View(this);
                // -1 is MATCH_PARENT. The divider height is clamped to at least 1px. At density
                // 1.0, 0.6 truncates to 0 and is raised to 1. At 3.0, 1.8 truncates to 1. At 4.0
                // it is 2.
                final ViewGroup.MarginLayoutParams divParams = new LinearLayout.LayoutParams(-1, Math.max(1, (int)(0.6f * density2)));
                // 80dp equals 16dp row padding plus a 50dp avatar plus a 14dp text margin, so the
                // divider starts under the text column.
                divParams.setMarginStart((int)(80 * density2));
                separator.setLayoutParams(divParams);
                separator.setBackgroundColor(Color.parseColor("#E2E8F0"));

                final LinearLayout row5 = new LinearLayout(this);
                row5.setOrientation(LinearLayout.HORIZONTAL);
                // 16 is Gravity.CENTER_VERTICAL.
                row5.setGravity(16);
                final int padding = (int)(16 * density2);
                row5.setPadding(padding, (int)(12 * density2), padding, (int)(12 * density2));
                row5.setClickable(true);
                row5.setFocusable(true);

                final ImageView extra_avatar = new ImageView(this);
                final int svatar = (int)(50 * density2);
                final ViewGroup.MarginLayoutParams aParams = new LinearLayout.LayoutParams(svatar, svatar);
                extra_avatar.setLayoutParams(aParams);
                extra_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                extra_avatar.setClipToOutline(true);
                extra_avatar.setOutlineProvider(new ClipOutlineProvider(0));

                final LinearLayout textContent = new LinearLayout(this);
                textContent.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 makes the text column take all the width left after the
                // avatar. -2 is WRAP_CONTENT.
                final ViewGroup.MarginLayoutParams tParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                tParams.setMarginStart((int)(14 * density2));
                textContent.setLayoutParams(tParams);

                final LinearLayout headline = new LinearLayout(this);
                headline.setOrientation(LinearLayout.HORIZONTAL);
                headline.setGravity(16);

                final TextView extra_name = new TextView(this);
                // Zero width with weight 1 lets the name take the free space and pushes the time
                // to the right edge.
                extra_name.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                extra_name.setTextSize(16.0f);
                extra_name.setTypeface(Typeface.DEFAULT_BOLD);
                extra_name.setSingleLine(true);
                final int colorPrimary = ColorResources.getColor(this, 2131034919);
                extra_name.setTextColor(colorPrimary);

                final TextView extra_time = new TextView(this);
                extra_time.setTextSize(12.0f);

                headline.addView(extra_name);
                headline.addView(extra_time);

                final LinearLayout bottom = new LinearLayout(this);
                bottom.setOrientation(LinearLayout.HORIZONTAL);
                bottom.setGravity(16);
                bottom.setPadding(0, (int)(3 * density2), 0, 0);

                final ImageView extra_status = new ImageView(this);
                final ViewGroup.MarginLayoutParams sParams = new LinearLayout.LayoutParams((int)(14 * density2), (int)(14 * density2));
                sParams.setMarginEnd((int)(5 * density2));
                extra_status.setLayoutParams(sParams);
                bottom.addView(extra_status);

                final TextView extra_lastMsg = new TextView(this);
                extra_lastMsg.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                extra_lastMsg.setTextSize(13.5f);
                extra_lastMsg.setSingleLine(true);
                bottom.addView(extra_lastMsg);

                final TextView extra_countBadge = new TextView(this);
                final ViewGroup.MarginLayoutParams bParams = new LinearLayout.LayoutParams(-2, (int)(20 * density2));
                bParams.setMarginStart((int)(8 * density2));
                extra_countBadge.setLayoutParams(bParams);
                extra_countBadge.setMinWidth((int)(20 * density2));
                // 17 is Gravity.CENTER, which centres the count inside the minimum 20dp width.
                extra_countBadge.setGravity(17);
                extra_countBadge.setPadding((int)(6 * density2), 0, (int)(6 * density2), 0);
                extra_countBadge.setTextSize(11.0f);
                extra_countBadge.setTypeface(Typeface.DEFAULT_BOLD);
                // -1 is the ARGB value of opaque white.
                extra_countBadge.setTextColor(-1);
                extra_countBadge.setBackgroundResource(2131165306);
                final int badgeTint = Color.parseColor("#009EE3");
                extra_countBadge.setBackgroundTintList(ColorStateList.valueOf(badgeTint));
                // The badge starts hidden. It goes to bindSummaryRow in the same slot the preset
                // rows fill with their reply view.
                extra_countBadge.setVisibility(8);
                bottom.addView(extra_countBadge);

                textContent.addView(headline);
                textContent.addView(bottom);

                row5.addView(extra_avatar);
                row5.addView(textContent);

                bindSummaryRow(row5, extra_name, extra_time, extra_lastMsg, extra_avatar, cont2, "💬 'Dale, recibido'", extra_status, extra_countBadge);
                // Each extra row is preceded by its divider, so the fifth row also gets a divider
                // above it.
                this.binding.linearLayout106.addView(separator);
                this.binding.linearLayout106.addView(row5);
            }
        }
    }

}
