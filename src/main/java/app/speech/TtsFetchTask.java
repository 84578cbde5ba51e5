/*
 * Background job that asks the TTS server to synthesize text with a cloud voice. It posts JSON
 * with the text, voice and optional email, decodes the audioWavBase64 field into a WAV in the
 * cache folder, and hands that file to PlayerSetupTask. If the server gives an error status, the
 * audio is blank, or anything throws, it falls back to local speech through CallbackRunnable
 * variants 0, 1 and 2. Every outcome goes through deliver, which drops it if the speaker's
 * generation has moved on.
 */
package app.speech;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.text.StringsKt;

import app.api.ApiClient;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class TtsFetchTask implements Runnable {
    public final String authToken;
    public final TextSpeaker manager;
    public final String cleanText;
    public final String voiceId;
    public final String email;
    public final LocalSpeechOrDeleteAction localFallback;
    public final UtteranceFinishedAction doneCallback;
    /** The speaker's generation when the fetch was queued; a stopAll since then drops the result. */
    public final int generation;

    public TtsFetchTask(String authToken, TextSpeaker manager, String cleanText, String voiceId, String email, LocalSpeechOrDeleteAction localFallback, UtteranceFinishedAction doneCallback) {
        this.authToken = authToken;
        this.manager = manager;
        this.cleanText = cleanText;
        this.voiceId = voiceId;
        this.email = email;
        this.localFallback = localFallback;
        this.doneCallback = doneCallback;
        // Captured when the task is built, not when it runs. A stopAll while the task waits in the
        // executor still drops the result.
        this.generation = manager.generation.get();
    }

    /** Runs the outcome on the main thread unless stopAll came in between; a dropped clip is deleted. */
    private void deliver(Runnable outcome, File clip) {
        // The outcome runs on the main thread, where PlayerSetupTask and the fallback expect to
        // run.
        manager.mainHandler.post(() -> {
            if (manager.generation.get() == generation) {
                outcome.run();
            } else if (clip != null) {
                // A dropped clip has no PlayerSetupTask to own it, so it is removed here.
                clip.delete();
            }
        });
    }

    @Override
    public final void run() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("text", cleanText);
            payload.put("voiceId", voiceId);
            // The email key is left out of the payload when it is null or blank.
            if (email != null && !StringsKt.isBlank(email)) {
                payload.put("email", email);
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiClient.ttsUrl(manager.context) + "/api/tts");
            requestBuilder.method("POST", RequestBody.create(payload.toString(), MediaType.get("application/json; charset=utf-8")));
            // The bearer header is sent only when a non-blank token is present.
            if (authToken != null && !StringsKt.isBlank(authToken)) {
                requestBuilder.header("Authorization", "Bearer ".concat(authToken));
            }
            // try-with-resources closes the response on every path, including exceptions.
            try (Response response = manager.httpClient.newCall(requestBuilder.build()).execute()) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String responseBodyStr = body != null ? body.string() : null;
                    // With no body the text becomes "". new JSONObject("") then throws
                    // JSONException, which the outer catch turns into fallback variant 2.
                    if (responseBodyStr == null) {
                        responseBodyStr = "";
                    }
                    String audioWavBase64 = new JSONObject(responseBodyStr).optString("audioWavBase64", "");
                    if (StringsKt.isBlank(audioWavBase64)) {
                        deliver(new CallbackRunnable(localFallback, 1), null);
                    } else {
                        // Malformed base64 throws IllegalArgumentException, which also ends in
                        // fallback variant 2.
                        byte[] wavBytes = Base64.decode(audioWavBase64, Base64.DEFAULT);
                        File file = new File(manager.context.getCacheDir(), "gemini_studio_" + System.currentTimeMillis() + ".wav");
                        // The file is fully written and closed before delivery, so the player
                        // never reads a partial clip.
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            stream.write(wavBytes);
                        }
                        // The file is passed as the clip so that a dropped delivery deletes it.
                        deliver(new PlayerSetupTask(manager, file, localFallback, doneCallback), file);
                    }
                } else {
                    deliver(new CallbackRunnable(localFallback, 0), null);
                }
            }
        } catch (Exception e) {
            deliver(new CallbackRunnable(localFallback, 2), null);
        }
    }
}
