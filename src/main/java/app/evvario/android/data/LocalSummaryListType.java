package app.evvario.android.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.summary.LocalSummary;

/**
 * Keeps the List<LocalSummary> element type visible to Gson at runtime.
 */
public final class LocalSummaryListType extends TypeToken<List<? extends LocalSummary>> {
}
