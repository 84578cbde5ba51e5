package app.evvario.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.evvario.android.R;
import app.evvario.android.audio.AudioPlaybackService;
import app.evvario.android.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;

import app.summary.ContactThread;
import app.summary.LocalSummary;
import app.summary.LocalSummaryStore;

/**
 * Fills every widget with a play button for the latest summary and up to three recent
 * conversations.
 */
public final class EvvaRioAppWidgetProvider extends AppWidgetProvider {
    public static final int requestCodeBase = 0;

    /** Refreshes every placed widget from the store. */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, EvvaRioAppWidgetProvider.class));
        new EvvaRioAppWidgetProvider().onUpdate(context, manager, ids);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_evvario);
            List<ContactThread> conversationList = LocalSummaryStore.getThreads(new LocalSummaryStore(context), null, false, 7);
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request codes 0, 1 and 100+index keep the PendingIntents distinct. Rows differ only in
            // extras, so a shared code would overwrite them.
            final PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_root, activity);
            ContactThread contactThread = CollectionsKt.firstOrNull(conversationList);
            LocalSummary localSummary = contactThread != null ? contactThread.latestSummary : null;
            if (localSummary != null) {
                Intent playIntent = new Intent(context, AudioPlaybackService.class);
                playIntent.setAction("app.evvario.android.ACTION_PLAY_SUMMARY");
                playIntent.putExtra("extra_contact_name", localSummary.senderName);
                playIntent.putExtra("extra_audio_script", localSummary.audioScript);
                playIntent.putExtra("extra_auto_speak", true);
                remoteViews.setOnClickPendingIntent(R.id.widget_header_play, PendingIntent.getForegroundService(context, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                // With no summary, the play button just opens the app.
                remoteViews.setOnClickPendingIntent(R.id.widget_header_play, activity);
            }
            // An empty list shows only the empty text.
            if (conversationList.isEmpty()) {
                remoteViews.setViewVisibility(R.id.widget_empty_text, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_list_container, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.widget_empty_text, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_list_container, View.VISIBLE);
                int index = 0;
                for (Object obj : CollectionsKt.listOf(new Triple(Integer.valueOf(R.id.widget_item_1), Integer.valueOf(R.id.widget_contact_1), new Pair(Integer.valueOf(R.id.widget_time_1), Integer.valueOf(R.id.widget_snippet_1))), new Triple(Integer.valueOf(R.id.widget_item_2), Integer.valueOf(R.id.widget_contact_2), new Pair(Integer.valueOf(R.id.widget_time_2), Integer.valueOf(R.id.widget_snippet_2))), new Triple(Integer.valueOf(R.id.widget_item_3), Integer.valueOf(R.id.widget_contact_3), new Pair(Integer.valueOf(R.id.widget_time_3), Integer.valueOf(R.id.widget_snippet_3))))) {
                    int nextIndex = index + 1;
                    // index starts at 0 and rises by one per slot, so this branch never runs.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Triple slot = (Triple) obj;
                    int itemViewId = ((Number) slot.getFirst()).intValue();
                    int contactViewId = ((Number) slot.getSecond()).intValue();
                    Pair textViewIds = (Pair) slot.getThird();
                    int timeViewId = ((Number) textViewIds.getFirst()).intValue();
                    int snippetViewId = ((Number) textViewIds.getSecond()).intValue();
                    // Slots past the list end are hidden. For example, two conversations leave
                    // slot 3 GONE, and only the first three of a longer list are shown.
                    if (index < conversationList.size()) {
                        ContactThread entryThread = conversationList.get(index);
                        LocalSummary entrySummary = entryThread.latestSummary;
                        remoteViews.setViewVisibility(itemViewId, View.VISIBLE);
                        String contactName = entryThread.contactName;
                        remoteViews.setTextViewText(contactViewId, contactName);
                        // createdAt is taken as epoch milliseconds and shown as 24-hour HH:mm in
                        // the default locale.
                        remoteViews.setTextViewText(timeViewId, simpleDateFormat.format(new Date(entrySummary.createdAt)));
                        String snippet = (String) CollectionsKt.firstOrNull(entrySummary.summaryBullets);
                        // When there is no first bullet, the audio script is shown
                        // instead.
                        if (snippet == null) {
                            snippet = entrySummary.audioScript;
                        }
                        remoteViews.setTextViewText(snippetViewId, snippet);
                        Intent itemIntent = new Intent(context, MainActivity.class);
                        itemIntent.putExtra("extra_target_contact", contactName);
                        itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        remoteViews.setOnClickPendingIntent(itemViewId, PendingIntent.getActivity(context, index + 100, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    } else {
                        remoteViews.setViewVisibility(itemViewId, View.GONE);
                    }
                    index = nextIndex;
                }
            }
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
