package app.evvario.android.data;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Keeps the Map<String, Long> value type visible to Gson at runtime.
 */
public final class LongMapType extends TypeToken<Map<String, ? extends Long>> {
}
