package app.speech;

import F0.c_2;
import F2.v_2;
import F2.w_2;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.text.StringsKt;

import app.auth.remote.H_2;

import org.json.JSONObject;

/**
 * Sends the text to the speech endpoint, writes the returned WAV to the cache directory and hands
 * playback to the main thread. Every outcome, success or failure, is delivered through
 * mainHandler.
 */
public final class TtsFetchTask implements Runnable {
    public final String authToken;
    public final TextSpeaker manager;
    public final String cleanText;
    public final String voiceId;
    public final String email;
    public final SpeechAction callback;
    public final SpeechStopAction doneCallback;

    public TtsFetchTask(String authToken, TextSpeaker manager, String cleanText, String voiceId, String email, SpeechAction callback, SpeechStopAction doneCallback) {
        this.authToken = authToken;
        this.manager = manager;
        this.cleanText = cleanText;
        this.voiceId = voiceId;
        this.email = email;
        this.callback = callback;
        this.doneCallback = doneCallback;
    }

    @Override
    public final void run() {
        TextSpeaker this_run = this.manager;
        String cleanText = this.cleanText;
        String voiceId = this.voiceId;
        String email = this.email;
        String authToken = this.authToken;
        SpeechAction callback = this.callback;
        SpeechStopAction doneCallback = this.doneCallback;
        try {
            JSONObject payload = new JSONObject();
            payload.put("text", cleanText);
            payload.put("voiceId", voiceId);
            // The email key is sent only for a non-blank value; null or blank leaves it out of the
            // payload.
            if (email != null && !StringsKt.isBlank(email)) {
                payload.put("email", email);
            }
            c_2 requestBuilder = new c_2();
            requestBuilder.B("https://speech-api.example/api/tts");
            String jsonString = payload.toString();
            requestBuilder.s("POST", H_2.j(jsonString, o0.b_2.f("application/json; charset=utf-8")));
            // Without a non-blank token the request goes out with no Authorization header.
            if (authToken != null && !StringsKt.isBlank(authToken)) {
                requestBuilder.p("Authorization", "Bearer ".concat(authToken));
            }
            // The response is closed on every path, including when the JSON parsing below throws.
            try (v_2 response = this_run.timeoutConfig.a(requestBuilder.b()).c()) {
                if (response.c()) {
                    w_2 body = response.g;
                    String responseBodyStr = body != null ? body.d() : null;
                    // A missing body becomes an empty string, and new JSONObject("") throws, so
                    // that case ends in the variant 2 callback.
                    if (responseBodyStr == null) {
                        responseBodyStr = "";
                    }
                    String audioWavBase64 = new JSONObject(responseBodyStr).optString("audioWavBase64", "");
                    // A missing or blank audio field reports variant 1 instead of writing an empty
                    // file.
                    if (StringsKt.isBlank(audioWavBase64)) {
                        this_run.mainHandler.post(new CallbackRunnable(callback, 1));
                    } else {
                        byte[] decode = Base64.decode(audioWavBase64, 0);
                        // The millisecond timestamp keeps successive clips from overwriting each
                        // other. Two clips in the same millisecond would share a name.
                        File file = new File(this_run.context.getCacheDir(), "gemini_studio_" + System.currentTimeMillis() + ".wav");
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            stream.write(decode);
                        }
                        // The stream is already closed here, so the player reads a complete file.
                        this_run.mainHandler.post(new PlayerSetupTask(this_run, file, callback, doneCallback));
                    }
                } else {
                    // A non-success status reports variant 0.
                    this_run.mainHandler.post(new CallbackRunnable(callback, 0));
                }
            }
        } catch (Exception e) {
            this_run.mainHandler.post(new CallbackRunnable(callback, 2));
        }
    }
}
