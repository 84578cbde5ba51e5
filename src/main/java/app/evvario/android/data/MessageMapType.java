package app.evvario.android.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import app.auth.remote.ChatMessage;

/**
 * Keeps the nested Map<String, List<ChatMessage>> type visible to Gson at runtime.
 */
public final class MessageMapType extends TypeToken<Map<String, ? extends List<? extends ChatMessage>>> {
}
