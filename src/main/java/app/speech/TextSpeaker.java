/*
 * Turns incoming message text into speech. Each text is normalized for listening, checked against
 * recent duplicates, queued, and played one item at a time, either through the platform
 * TextToSpeech engine or, for profiles flagged as cloud voices, through a fetch task run on a
 * single background thread. enqueueSpeech and speakSummary feed the queue. drainQueue takes one
 * item while the speaking flag is clear, and onUtteranceFinished clears the flag and drains again,
 * so playback chains itself until the queue is empty and idleCallback fires. Local items that
 * arrive before onInit has reported success are parked in pendingTexts and replayed by onInit. The
 * duplicate caches are static, so every instance shares them.
 */
package app.speech;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.LruCache;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.session.SessionPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;

/**
 * TextSpeaker - lectura en voz alta con cola de mensajes, filtro de duplicados
 * (mismo texto en los últimos 15s o mismo emisor con contenido muy similar)
 * y voces locales o en la nube.
 */
public final class TextSpeaker implements TextToSpeech.OnInitListener {

    /**
     * Selectable voice profiles, built in the static block. Lookups match the stored voice id
     * case-insensitively, and selectVoice falls back to the first entry when nothing matches.
     */
    public static final List<StudioVoiceProfile> VOICE_PROFILES;
    /**
     * Last time each normalized text was queued. enqueueSpeech drops the same text seen within
     * 15000 ms. Capacity is 40, so a text pushed out by 40 newer ones can be spoken again even
     * inside that window.
     */
    public static final LruCache<String, Long> recentTimes = new LruCache<>(40);
    /**
     * Time of the last accepted text per sender, paired with senderTexts under the same key. In
     * enqueueSpeech both are read and written inside the recentTimes lock.
     */
    public static final LruCache<String, Long> senderTimes = new LruCache<>(40);
    /**
     * Last accepted text per sender. A new text from the same sender within 6000 ms is compared
     * against it by word similarity.
     */
    public static final LruCache<String, String> senderTexts = new LruCache<>(40);

    public final ContextWrapper context;
    /**
     * Single-thread executor, so cloud fetches run one after another in submission order. After
     * shutdownNow it accepts no more work.
     */
    public final ExecutorService executor;
    public final OkHttpClient httpClient;
    /**
     * Receives true once the engine is set up in onInit, or false when both engine attempts fail.
     */
    public final Function1<Boolean, ?> listener;
    /**
     * Main-looper handler. stopAll and shutdown remove every callback and message posted to it.
     */
    public final Handler mainHandler;
    /**
     * Items waiting to be played. drainQueue polls them one at a time, and stopAll clears it.
     */
    public final ConcurrentLinkedQueue<QueuedSpeechItem> queue;

    public MediaPlayer mediaPlayer;
    public TextToSpeech tts;
    /**
     * Set to true in onInit after success. drainQueue and speakNow refuse local speech until then.
     */
    public boolean ttsReady = false;
    /**
     * Base rate loaded from preferences. selectVoice clamps it to 0.88–1.50 before applying it.
     */
    public float speechRate = 1.05f;
    /**
     * Local texts that reached drainQueue before the engine was ready. onInit replays them into
     * the queue.
     */
    public final ConcurrentLinkedQueue<String> pendingTexts = new ConcurrentLinkedQueue<>();
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * True while one item is being fetched or played. drainQueue returns at once while it is set,
     * which keeps playback to a single item at a time.
     */
    public volatile boolean speaking = false;
    /**
     * Invoked by drainQueue each time it finds the queue empty.
     */
    public Function0<?> idleCallback;
    /** Raised by stopAll, so a studio-voice fetch still in flight plays nothing when it finishes. */
    public final AtomicInteger generation = new AtomicInteger(0);
    /**
     * Null when the system service lookup does not yield an AudioManager. Focus requests and
     * abandons are then skipped.
     */
    public final AudioManager audioManager;
    /**
     * Most recent focus request. Each new item replaces this reference, and abandonAudioFocus
     * releases whichever one is stored.
     */
    public AudioFocusRequest focusRequest;
    /**
     * Lets onInit retry with the default engine once. A second failure reports false to the
     * listener.
     */
    public boolean fallbackTried = false;

    /**
     * Engine setup is asynchronous: ttsReady stays false until onInit reports success, and local
     * items drained before then are parked.
     */
    public TextSpeaker(ContextWrapper context, Function1<Boolean, ?> listener) {
        this.context = context;
        this.listener = listener;
        this.executor = Executors.newSingleThreadExecutor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Fetch time limits are 2 s to connect, 5 s between reads and 6.5 s for the whole call.
        builder.connectTimeout(2000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(5000L, TimeUnit.MILLISECONDS);
        builder.callTimeout(6500L, TimeUnit.MILLISECONDS);
        this.httpClient = builder.build();

        Context appContext = context.getApplicationContext();
        Object systemService = appContext.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.queue = new ConcurrentLinkedQueue<>();

        TextToSpeech textToSpeech;
        try {
            // Asks for a specific engine package first. If that constructor throws, the default
            // engine is used instead. Either way this instance receives onInit.
            textToSpeech = new TextToSpeech(appContext, this, "com.google.android.tts");
        } catch (Exception ignored) {
            textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
        }
        this.tts = textToSpeech;
    }

    /**
     * Interrupts whatever is playing and speaks this text alone. stopAll flushes the queue and
     * bumps generation before the item is added. Unlike enqueueSpeech, no duplicate check is made.
     * A text that normalizes to blank returns before stopAll, so current playback is left
     * untouched.
     */
    public static void speakSummary(TextSpeaker speaker, String text) {
        String utteranceId = "evvario_summary_" + System.currentTimeMillis();
        String normalized = normalizeForSpeech(text);
        if (StringsKt.isBlank(normalized)) return;

        speaker.stopAll();
        boolean isCloud = speaker.isPremiumProfile();
        speaker.queue.offer(new QueuedSpeechItem(normalized, utteranceId, isCloud));
        speaker.drainQueue();
    }

    /**
     * Adds a message to the queue unless it repeats recent speech, then starts draining. The
     * checks and cache updates run under the recentTimes lock, so two callers cannot both pass the
     * exact-repeat check for the same text.
     */
    public static void enqueueSpeech(TextSpeaker speaker, String text) {
        String utteranceId = "evvario_queue_" + System.nanoTime();
        String normalized = normalizeForSpeech(text);
        if (StringsKt.isBlank(normalized)) return;

        long now = System.currentTimeMillis();
        synchronized (recentTimes) {
            Long lastTime = recentTimes.get(normalized);
            // Exact repeat means the same normalized text within 15000 ms. For example, a text
            // queued at t=1000 and sent again at t=9000 is dropped, while at t=17000 it passes.
            if (lastTime != null && now - lastTime < 15000) {
                // A dropped text still drains: with nothing speaking and nothing queued, playback
                // ends at once as a finished text's does.
                speaker.drainQueue();
                return; // Evitamos duplicado perfecto
            }

            // Evitar repetición del mismo mensaje del mismo emisor
            String sender = "";
            // Splits on " dice ", " te pide ", " te envió " or a colon with whitespace on both
            // sides, and the first piece is taken as the sender. For "Ana dice hola" the sender is
            // "Ana". With no separator the whole text becomes the key, so "hola" counts as its own
            // sender.
            Pattern separatorPattern = Pattern.compile("\\s+(dice|te pide|te envió|:)\\s+");
            int partStart = 0;
            Matcher separatorMatcher = separatorPattern.matcher(normalized);
            List<String> pieces;
            if (!separatorMatcher.find()) {
                pieces = CollectionsKt.listOf(normalized);
            } else {
                ArrayList<String> parts = new ArrayList<>(10);
                do {
                    parts.add(normalized.subSequence(partStart, separatorMatcher.start()).toString());
                    partStart = separatorMatcher.end();
                } while (separatorMatcher.find());
                parts.add(normalized.subSequence(partStart, normalized.length()).toString());
                pieces = parts;
            }
            String rawSender = CollectionsKt.firstOrNull(pieces);
            if (rawSender != null) {
                sender = StringsKt.trim(rawSender).toString();
            }
            if (sender == null) sender = "";
            
            // Only senders of 2 to 30 characters are tracked. A longer first piece, such as a
            // whole message with no separator, skips the per-sender check and is not recorded.
            if (sender.length() >= 2 && sender.length() < 31) {
                Long lastTimeSender = senderTimes.get(sender);
                String lastText = senderTexts.get(sender);
                // The comparison uses the full texts, sender and separator words included. For
                // example, "Ana dice nos vemos mañana temprano" after "Ana dice nos vemos mañana"
                // shares 5 of 6 words, which gives 0.83, so it is dropped.
                if (lastTimeSender != null && now - lastTimeSender < 6000 && lastText != null) {
                    float simi = similarity(normalized, lastText);
                    if (simi > 0.60f) {
                        speaker.drainQueue();
                        return; // Evitamos lectura redundante del mismo emisor con contenido muy similar
                    }
                }
                
                // Reached only when the text is kept, so the sender's time and text describe the
                // last accepted message rather than a dropped one.
                senderTimes.put(sender, now);
                senderTexts.put(sender, normalized);
            }
            // Recorded only for accepted texts, so the 15 s window counts from the last time the
            // text was actually queued.
            recentTimes.put(normalized, now);
        }

        // The cloud-or-local choice is fixed per item at queue time, from the voice stored at that
        // moment.
        boolean isCloud = speaker.isPremiumProfile();
        speaker.queue.offer(new QueuedSpeechItem(normalized, utteranceId, isCloud));
        speaker.drainQueue();
    }

    /** Índice de Jaccard entre las palabras de más de dos letras de ambos textos. */
    public static float similarity(String s1, String s2) {
        // Splits on whitespace only, so punctuation stays attached and "hola," and "hola" count as
        // different words. Case is folded with the root locale.
        String l1 = s1.toLowerCase(Locale.ROOT);
        Pattern split1Pattern = Pattern.compile("\\s+");
        Matcher split1Matcher = split1Pattern.matcher(l1);
        List<String> words1;
        if (!split1Matcher.find()) {
            words1 = CollectionsKt.listOf(l1);
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int partStart = 0;
            do {
                parts.add(l1.subSequence(partStart, split1Matcher.start()).toString());
                partStart = split1Matcher.end();
            } while (split1Matcher.find());
            parts.add(l1.subSequence(partStart, l1.length()).toString());
            words1 = parts;
        }
        ArrayList<String> longWords1 = new ArrayList<>();
        for (String w : words1) {
            if (w.length() > 2) {
                longWords1.add(w);
            }
        }
        Set<String> set1 = CollectionsKt.toSet(longWords1);
                
        String l2 = s2.toLowerCase(Locale.ROOT);
        Pattern split2Pattern = Pattern.compile("\\s+");
        Matcher split2Matcher = split2Pattern.matcher(l2);
        List<String> words2;
        if (!split2Matcher.find()) {
            words2 = CollectionsKt.listOf(l2);
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int partStart = 0;
            do {
                parts.add(l2.subSequence(partStart, split2Matcher.start()).toString());
                partStart = split2Matcher.end();
            } while (split2Matcher.find());
            parts.add(l2.subSequence(partStart, l2.length()).toString());
            words2 = parts;
        }
        ArrayList<String> longWords2 = new ArrayList<>();
        for (String w : words2) {
            if (w.length() > 2) {
                longWords2.add(w);
            }
        }
        Set<String> set2 = CollectionsKt.toSet(longWords2);
        
        // Either side with no word longer than two letters scores 0. Example: "hola como estas"
        // against "hola como andas" gives the intersection {hola, como} over a union of 4 words,
        // which is 0.5.
        if (set1.isEmpty() || set2.isEmpty()) return 0.0f;
        
        Set<String> inter = new LinkedHashSet<>(set1);
        inter.retainAll(set2);
        
        Set<String> union = new LinkedHashSet<>(set1);
        union.addAll(set2);
        
        int uSize = union.size();
        return uSize > 0 ? (float) inter.size() / uSize : 0.0f;
    }

    /** The session store; its constructor's checked exceptions come out unchecked, as for the Kotlin callers. */
    private SessionPreferences prefs() {
        try {
            return new SessionPreferences(context);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only when the stored voice id names a profile whose isCloudGemini is set. An id that
     * matches no profile yields false, so such items are spoken locally.
     */
    public final boolean isPremiumProfile() {
        SessionPreferences prefs = prefs();
        String resolvedVoiceId = prefs.getResolvedVoice();
        for (StudioVoiceProfile profile : VOICE_PROFILES) {
            if (profile.id.equalsIgnoreCase(resolvedVoiceId)) {
                return profile.isCloudGemini;
            }
        }
        return false;
    }

    /**
     * Halts all speech and forgets queued items. Main-thread callbacks are removed, the queue and
     * speaking flag are reset so the next enqueue can start at once, the media player is stopped
     * and released, and the engine is stopped. Unlike shutdown, the engine itself stays usable.
     */
    public final void stopAll() {
        mainHandler.removeCallbacksAndMessages(null);
        generation.incrementAndGet();
        queue.clear();
        speaking = false;
        pendingCount.set(0);
        try {
            // Player errors are swallowed, so the engine stop and focus release below still run.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        catch (Throwable ignored) { }
        if (tts != null) tts.stop();
        abandonAudioFocus();
    }

    /**
     * Final teardown. Unlike stopAll, it ends the fetch thread and shuts the engine down, leaving
     * tts null and ttsReady false, so later local items are parked in pendingTexts.
     */
    public final void shutdown() {
        mainHandler.removeCallbacksAndMessages(null);
        // The fetch thread ends too; a fetch still running is interrupted and its result dropped.
        generation.incrementAndGet();
        executor.shutdownNow();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        catch (Throwable ignored) { }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        tts = null;
        ttsReady = false;
        abandonAudioFocus();
    }

    /**
     * Resolves a profile: the given id, or the stored one when the given id is blank, or the first
     * profile when neither matches. It then picks the installed Spanish voice that scores highest
     * for that profile. The score adds up network use, quality words in the name, engine quality,
     * the voice's country position in the profile's list, and a gender match.
     */
    public final void selectVoice(String preferredVoice) {
        SessionPreferences prefs = prefs();
        String resolvedId = StringsKt.isBlank(preferredVoice) ? prefs.getResolvedVoice() : preferredVoice;

        StudioVoiceProfile active = null;
        for (StudioVoiceProfile profile : VOICE_PROFILES) {
            if (profile.id.equalsIgnoreCase(resolvedId)) {
                active = profile;
                break;
            }
        }
        if (active == null) {
            active = CollectionsKt.first(VOICE_PROFILES);
        }
        
        String targetGender = active.preferredGender;
        TextToSpeech tts = this.tts;
        // Without an engine nothing is applied, not even the rate.
        if (tts == null) return;
        
        // For example, a stored rate of 2.0 is applied as 1.50 and 0.5 as 0.88. setSpeechRate uses
        // wider bounds, so this narrower range wins whenever a voice is selected afterwards.
        float resolvedRate = RangesKt.coerceIn(speechRate * 1.0F, 0.88f, 1.50f);
        try {
            Iterable<Voice> voices = tts.getVoices();
            Collection<Voice> spanishVoices = null;
            if (voices != null) {
                spanishVoices = new ArrayList<>();
                for (Voice v : voices) {
                    Locale locale = v.getLocale();
                    // Only voices whose locale language is "es" are scored. A null voice list
                    // leaves an empty collection, so no voice is changed.
                    if ("es".equals(locale != null ? locale.getLanguage() : null)) {
                        spanishVoices.add(v);
                    }
                }
            }
            if (spanishVoices == null) {
                spanishVoices = CollectionsKt.<Voice>emptyList();
            }
            
            // La primera voz es la candidata inicial; las siguientes la reemplazan solo con mejor puntaje
            Voice best = null;
            int bestScore = Integer.MIN_VALUE;
            for (Voice cand : spanishVoices) {
                String name = cand.getName();
                String lowerName = name.toLowerCase(Locale.ROOT);
                
                Locale locale = cand.getLocale();
                String country = locale != null ? locale.getCountry() : null;
                String region = country != null ? country.toUpperCase(Locale.ROOT) : "";
                
                Set<String> features = cand.getFeatures();
                if (features == null) {
                    features = SetsKt.<String>emptySet();
                }
                
                // Example for the male profile, whose countries are US, AR, ES, MX: a network
                // voice of very high quality from US with "-esd" in its name scores 95 + 50 + 45 +
                // 65 = 255. The same voice from MX scores 95 + 50 + 20 + 65 = 230.
                int points = 0;
                
                // Priorización de voces de red
                if (cand.isNetworkConnectionRequired() || StringsKt.contains(lowerName, "network", false) || features.contains("networkTts")) {
                    points += 95;
                }
                
                // Any of the four name words adds 70 once.
                if (StringsKt.contains(lowerName, "wavenet", false) || StringsKt.contains(lowerName, "neural", false) || 
                    StringsKt.contains(lowerName, "natural", false) || StringsKt.contains(lowerName, "studio", false)) {
                    points += 70;
                }
                // Other quality levels, such as QUALITY_LOW, add nothing.
                if (cand.getQuality() == Voice.QUALITY_VERY_HIGH) {
                    points += 50;
                } else if (cand.getQuality() == Voice.QUALITY_HIGH) {
                    points += 35;
                } else if (cand.getQuality() == Voice.QUALITY_NORMAL) {
                    points += 10;
                } else if (cand.getQuality() == Voice.QUALITY_VERY_LOW) {
                    points -= 100;
                }
                
                List<String> countries = active.preferredCountries;
                // Region is the upper-cased country, or empty when absent, so a voice with no
                // country gets no region points.
                int regionIndex = countries.indexOf(region);
                if (regionIndex == 0) {
                    points += 45;
                } else if (regionIndex == 1) {
                    points += 35;
                } else if (regionIndex >= 2) {
                    points += 20;
                }
                
                boolean isMale = StringsKt.contains(lowerName, "-esd", false) || StringsKt.contains(lowerName, "-eed", false) || 
                                 StringsKt.contains(lowerName, "-esm", false) || StringsKt.contains(lowerName, "male", false) || 
                                 StringsKt.contains(lowerName, "-b-", false) || StringsKt.contains(lowerName, "-d-", false);
                boolean isFemale = StringsKt.contains(lowerName, "-sfb", false) || StringsKt.contains(lowerName, "-eef", false) || 
                                   StringsKt.contains(lowerName, "-esf", false) || StringsKt.contains(lowerName, "female", false) || 
                                   StringsKt.contains(lowerName, "-a-", false) || StringsKt.contains(lowerName, "-c-", false) || 
                                   StringsKt.contains(lowerName, "-f-", false);
                
                // A gender flag counts only when it matches the profile's preferredGender. A
                // mismatch adds nothing rather than subtracting.
                if (targetGender.equals("MALE") && isMale) {
                    points += 65;
                }
                if (targetGender.equals("FEMALE") && isFemale) {
                    points += 65;
                }
                
                if (points > bestScore) {
                    bestScore = points;
                    best = cand;
                }
            }
            
            // best stays null only when no Spanish voice exists, and the current voice is then
            // kept.
            if (best != null) {
                tts.setVoice(best);
            }
        } catch (Throwable th) { }
        
        // Pitch and rate are applied even when listing or setting voices failed above, since any
        // error there is swallowed.
        tts.setPitch(1f);
        tts.setSpeechRate(resolvedRate);
    }

    /**
     * Delegates to selectVoice, so a blank name falls back to the stored voice.
     */
    public final void setVoice(String voiceName) {
        selectVoice(voiceName);
    }

    /**
     * Stores the raw rate for later selectVoice calls and applies it now clamped to 0.85–1.65; for
     * example, 1.8 becomes 1.65. The next selectVoice reapplies it with its own 0.88–1.50 bounds.
     */
    public final void setSpeechRate(float rate) {
        speechRate = rate;
        float smartRate = RangesKt.coerceIn(rate * 1.0F, 0.85f, 1.65f);
        if (tts != null) {
            tts.setSpeechRate(smartRate);
        }
    }

    @Override
    public final void onInit(int status) {
        // On success it picks a language, sets audio attributes, loads rate and voice from
        // preferences, reports ready and replays parked texts. On failure it tries the default
        // engine once before reporting false.
        if (status == TextToSpeech.SUCCESS) {
            TextToSpeech localTts = tts;
            if (localTts == null) return;
            
            Locale[] candLocales = {
                    new Locale("es", "AR"), new Locale("es", "US"), new Locale("es", "MX"), 
                    new Locale("es", "ES"), new Locale("es"), Locale.getDefault()
            };
            for (Locale cand : CollectionsKt.listOf(candLocales)) {
                // Locales are tried in order, and the first one not reported as missing data or
                // unsupported is kept. If all fail, the device default was the last attempt.
                int res = localTts.setLanguage(cand);
                if (res != TextToSpeech.LANG_MISSING_DATA && res != TextToSpeech.LANG_NOT_SUPPORTED) break;
            }

            localTts.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());

            SessionPreferences prefs = prefs();
            speechRate = prefs.getTtsRate();
            setVoice(prefs.getResolvedVoice());
            // This listener serves until the first speakNow call, which installs its own per
            // utterance.
            localTts.setOnUtteranceProgressListener(new SpeechProgressListener(this));
            // Set before the replay below, so drainQueue no longer parks local items back into
            // pendingTexts.
            ttsReady = true;
            
            if (listener != null) listener.invoke(Boolean.TRUE);
            
            // Each parked text is queued with a fresh id and the current cloud flag, then drained.
            // drainQueue returns at once while speaking, so the rest simply wait in the queue.
            while (!pendingTexts.isEmpty()) {
                String pending = pendingTexts.poll();
                if (pending != null && !StringsKt.isBlank(pending)) {
                    // Ya pasó por el filtro de duplicados al encolarse por primera vez
                    queue.offer(new QueuedSpeechItem(pending, "evvario_queue_" + System.nanoTime(), isPremiumProfile()));
                    drainQueue();
                }
            }
            return;
        }
        
        // Fallback lógico
        if (!fallbackTried) {
            // Set before building the new engine, so if that engine's onInit also fails it falls
            // through to the false report instead of looping.
            fallbackTried = true;
            try {
                if (tts != null) {
                    tts.shutdown();
                }
            }
            catch (Throwable ignored) { }
            
            TextToSpeech fallbackTts = null;
            try {
                // The new engine calls onInit again with its own status, so returning here defers
                // the outcome to that call.
                fallbackTts = new TextToSpeech(context.getApplicationContext(), this);
            } catch (Exception ignored) {}
            tts = fallbackTts;
            
            if (tts != null) return;
        }
        
        ttsReady = false;
        if (listener != null) listener.invoke(Boolean.FALSE);
    }

    /**
     * Starts the next item if nothing is playing. Synchronized on this instance like
     * onUtteranceFinished, so the speaking check and the poll cannot interleave with a finishing
     * utterance.
     */
    public final synchronized void drainQueue() {
        if (speaking) return;
        QueuedSpeechItem next = queue.poll();
        // An empty queue means playback is over, so focus is dropped and idleCallback runs, still
        // under this instance's lock.
        if (next == null) {
            speaking = false;
            pendingCount.set(0);
            abandonAudioFocus();
            Function0<?> callback = idleCallback;
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        // A local item with no ready engine moves to pendingTexts. Items behind it stay queued and
        // wait for the next drain.
        if (!next.isCloud && (!ttsReady || tts == null)) {
            pendingTexts.offer(next.text);
            speaking = false;
            return;
        }
        // Marked busy before focus is requested and before the fetch or speech starts, so a
        // concurrent drain returns early.
        speaking = true;
        try {
            if (audioManager != null) {
                AudioAttributes playbackAttr = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                // Requests transient focus with ducking allowed, no delayed grant and no pause
                // when ducked. The result of the request is not used.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                        .setAudioAttributes(playbackAttr)
                        .setAcceptsDelayedFocusGain(false)
                        .setWillPauseWhenDucked(false)
                        .build();
                audioManager.requestAudioFocus(focusRequest);
            }
        } catch (Exception ignored) {}

        // Cloud items are fetched on the executor thread. The fetch task receives the text, the
        // stored voice id, token and email, plus two actions built here. drainQueue returns with
        // speaking still set.
        if (next.isCloud) {
            LocalSpeechOrDeleteAction localFallback = new LocalSpeechOrDeleteAction(0, this, next);
            UtteranceFinishedAction doneAction = new UtteranceFinishedAction(this, 1);
            SessionPreferences prefs = prefs();
            String voiceId = prefs.getResolvedVoice();
            String jwtToken = prefs.getJwtToken();
            String userEmail = prefs.getUserEmail();
            TtsFetchTask fetchTask = new TtsFetchTask(jwtToken, this, next.text, voiceId, userEmail, localFallback, doneAction);
            executor.execute(fetchTask);
            return;
        }
        // Local items go straight to the engine. The action passed here is the callback that
        // speakNow invokes on failure or hands to the per-utterance listener.
        speakNow(next.text, next.utteranceId, new UtteranceFinishedAction(this, 2));
    }

    /**
     * Speaks one text, replacing anything in the engine's own queue via QUEUE_FLUSH. The callback
     * is invoked directly when the engine is not ready or speak throws, so the caller still hears
     * back when nothing is spoken.
     */
    public final void speakNow(String text, String utteranceId, Function0<?> callback) {
        if (ttsReady && tts != null) {
            // A listener per utterance carries this id and callback, replacing the one installed
            // earlier.
            UtteranceCallbackListener progressListener = new UtteranceCallbackListener(utteranceId, this, callback);
            if (tts != null) {
                tts.setOnUtteranceProgressListener(progressListener);
            }
            try {
                if (tts != null) {
                    Bundle params = new Bundle();
                    params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
                    params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                    // Extra engine parameter under the "networkTts" key, the same feature name
                    // that selectVoice scores.
                    params.putString("networkTts", "true"); // Solicita síntesis por red
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
                }
            } catch (Exception e) {
                callback.invoke();
            }
        } else {
            callback.invoke();
        }
    }

    /**
     * Clears speaking and drains under the instance lock that drainQueue also holds, so the next
     * item starts atomically with the clear.
     */
    public static final void onUtteranceFinished(TextSpeaker speaker) {
        synchronized (speaker) {
            speaker.speaking = false;
            speaker.drainQueue();
        }
    }

    /**
     * Releases the last focus request made by drainQueue. Without one, or without an AudioManager,
     * nothing happens.
     */
    public final void abandonAudioFocus() {
        try {
            if (audioManager == null) return;
            AudioFocusRequest req = focusRequest;
            if (req != null) {
                audioManager.abandonAudioFocusRequest(req);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Rewrites text for listening. Known link kinds become spoken phrases, and other links become
     * their host minus common endings. Then repeated punctuation, laughter, symbols, emoji and
     * markup are reduced, and whitespace is collapsed. Replacements run in order, and each one
     * sees the output of the earlier ones.
     */
    public static String normalizeForSpeech(String input) {
        // Traducir links comunes preservando contexto
        Pattern mpPattern = Pattern.compile("https?://(?:www\\.)?(?:mpago\\.li|mercadopago\\.com(?:\\.ar)?)[^\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        // The specific link kinds must run before the generic link rule below, which would
        // otherwise read them by host.
        String clean = mpPattern.matcher(input).replaceAll("un link de pago de Mercado Pago");
        
        Pattern gmapsPattern = Pattern.compile("https?://(?:maps\\.google\\.com|maps\\.app\\.goo\\.gl|goo\\.gl/maps)[^\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        clean = gmapsPattern.matcher(clean).replaceAll("su ubicación en Google Maps");
        
        Pattern ytPattern = Pattern.compile("https?://(?:www\\.)?(?:youtube\\.com|youtu\\.be)[^\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        clean = ytPattern.matcher(clean).replaceAll("un video de YouTube");
        
        Pattern igPattern = Pattern.compile("https?://(?:www\\.)?instagram\\.com[^\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        clean = igPattern.matcher(clean).replaceAll("una publicación de Instagram");
        
        Pattern tkPattern = Pattern.compile("https?://(?:www\\.)?tiktok\\.com[^\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        clean = tkPattern.matcher(clean).replaceAll("un video de TikTok");
        
        Pattern twPattern = Pattern.compile("https?://(?:www\\.)?(?:twitter\\.com|x\\.com)[^\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        clean = twPattern.matcher(clean).replaceAll("una publicación de equis");
        
        Pattern cloudPattern = Pattern.compile("https?://(?:drive\\.google\\.com|dropbox\\.com)[^\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        clean = cloudPattern.matcher(clean).replaceAll("un archivo en la nube");
        
        // Cualquier otro link se lee por su dominio sin la extensión
        Pattern genericWebPattern = Pattern.compile("https?://(?:www\\.)?([a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6})[^\\s]*");
        Matcher currentMatcher = genericWebPattern.matcher(clean);
        if (currentMatcher.find()) {
            int lastEnd = 0;
            int length = clean.length();
            StringBuilder sb = new StringBuilder(length);
            
            do {
                sb.append(clean, lastEnd, currentMatcher.start());
                
                String matchText = currentMatcher.group(1);
                String domain = "";
                if (matchText != null) {
                    // Removes these endings at the end of the matched host, for example
                    // "ejemplo.com.ar" becomes "ejemplo" and "news.arstechnica.com" keeps "news.arstechnica".
                    Pattern ext1Pattern = Pattern.compile("(\\.(com|net|org|ar|io|app))+$");
                    domain = ext1Pattern.matcher(matchText).replaceAll("");
                }
                
                // A host made up only of removed endings leaves nothing, so such a link is read as
                // "una página web".
                sb.append(StringsKt.isBlank(domain) ? "una página web" : "el link de la página ".concat(domain));
                
                lastEnd = currentMatcher.end();
            } while (lastEnd < length && currentMatcher.find());
            
            if (lastEnd < length) {
                sb.append(clean, lastEnd, length);
            }
            clean = sb.toString();
        }
        
        // Runs of two or more are cut to one: "???" becomes "?", "!!!" becomes "!", and "..."
        // becomes ".".
        Pattern qPattern = Pattern.compile("\\?{2,}");
        clean = qPattern.matcher(clean).replaceAll("?");
        
        Pattern excPattern = Pattern.compile("!{2,}");
        clean = excPattern.matcher(clean).replaceAll("!");
        
        Pattern dotPattern = Pattern.compile("\\.{2,}");
        clean = dotPattern.matcher(clean).replaceAll(".");
        
        Pattern money2Pattern = Pattern.compile("[$]{2,}");
        // Two or more dollar signs are read as a phrase, padded with spaces that the final
        // whitespace pass collapses.
        clean = money2Pattern.matcher(clean).replaceAll(" mucha plata ");
        
        Pattern slashPattern = Pattern.compile("[/\\\\\\-_]{2,}");
        // Runs of two or more slashes, backslashes, hyphens or underscores become a pause; for
        // example, "----" becomes ", ". A single hyphen stays.
        clean = slashPattern.matcher(clean).replaceAll(", ");
        
        Pattern jaPattern = Pattern.compile("(?i)\\b(ja|je){3,}\\b");
        // Three or more ja/je pairs in any case become "jajaja". "jaja" is left alone, and a mixed
        // form such as "jajeja" also matches.
        clean = jaPattern.matcher(clean).replaceAll("jajaja");
        
        // The joined and the spaced forms are both rewritten to the same spoken text.
        Pattern evvarioPattern = Pattern.compile("(?i)\\bcheya\\b");
        clean = evvarioPattern.matcher(clean).replaceAll("Ché, Yá");
        
        Pattern chePattern = Pattern.compile("(?i)\\bche\\s*ya\\b");
        clean = chePattern.matcher(clean).replaceAll("Ché, Yá");
        
        Pattern emojiPattern = Pattern.compile("[\\uD800-\\uDFFF\\uFE00-\\uFE0F\\u200D\\p{So}\\p{Cn}]");
        // Matching surrogate code units removes every character outside the basic plane, emoji
        // among them, along with variation selectors, zero-width joiners, other symbols and
        // unassigned code points. Each becomes a space.
        clean = emojiPattern.matcher(clean).replaceAll(" ");
        
        Pattern bulletsPattern = Pattern.compile("[•·—–]");
        // Bullets and dashes become pauses. The comma pass below merges the doubles this leaves.
        clean = bulletsPattern.matcher(clean).replaceAll(", ");
        
        Pattern mdPattern = Pattern.compile("[*#_~`\\[\\]()<>|\\\\]");
        // Markup characters, including brackets and parentheses, become spaces, so their contents
        // are kept and read plainly.
        clean = mdPattern.matcher(clean).replaceAll(" ");
        
        Pattern dePattern = Pattern.compile("\\.{2,}");
        clean = dePattern.matcher(clean).replaceAll(". ");
        
        Pattern coPattern = Pattern.compile(",\\s*,");
        // Merges commas left adjacent by earlier pauses; for example, "•—" first yields ", , " and
        // ends as ", ".
        clean = coPattern.matcher(clean).replaceAll(", ");
        
        Pattern wsPattern = Pattern.compile("\\s+");
        clean = wsPattern.matcher(clean).replaceAll(" ");
        
        // Blank or whitespace-only input comes out empty, which both enqueue methods treat as
        // nothing to say.
        return StringsKt.trim(clean).toString();
    }

    static {
        // The first profile serves as the default in selectVoice. Each country list is ordered by
        // preference, since the first entry earns 45 points, the second 35 and any later one 20.
        VOICE_PROFILES = CollectionsKt.listOf(
                new StudioVoiceProfile[]{
                        new StudioVoiceProfile("STUDIO_ELENA_AR", "Elena · Voz Neuronal", "Femenina fluida en red (Incluida)", false, "FEMALE", CollectionsKt.listOf(new String[]{"US", "AR", "MX", "ES"}), false),
                        new StudioVoiceProfile("STUDIO_MATEO_PRO", "Mateo · Voz Neuronal", "Masculina natural en red (Incluida)", false, "MALE", CollectionsKt.listOf(new String[]{"US", "AR", "ES", "MX"}), false),
                        new StudioVoiceProfile("GEMINI_VALENTINA_HD", "Valentina · Gemini Studio HD", "Voz humana profesional en vivo (Plan Premium)", true, "FEMALE", CollectionsKt.listOf(new String[]{"AR", "US"}), true),
                        new StudioVoiceProfile("GEMINI_SANTIAGO_HD", "Santiago · Gemini Studio HD", "Voz masculina de estudio en vivo (Plan Premium)", true, "MALE", CollectionsKt.listOf(new String[]{"AR", "US"}), true)
                }
        );
    }
}
