// Stands in for the backend's AI summarizer behind POST /api/summarize. It writes the summary with
// plain text rules over the request's own messages. It cannot hear audio or see images, so it only
// names the media it was sent and never sets transcription.
package stubs;

import com.google.gson.annotations.SerializedName;

import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Summarizer {
    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.UNICODE_CHARACTER_CLASS;
    private static final Pattern URGENT = Pattern.compile("\\b(urgente|urgencia|emergencia|cuanto antes)\\b", FLAGS);
    private static final Pattern SOON = Pattern.compile("\\b(ya|ahora|rápido|apurate|apúrate)\\b", FLAGS);
    private static final Pattern THANKS = Pattern.compile("\\bgracias\\b", FLAGS);
    private static final Pattern GREETING = Pattern.compile("^(hola|buen día|buenos días|buenas)\\b", FLAGS);
    private static final Pattern DAY = Pattern.compile("\\b(pasado mañana|(?<!la )mañana|hoy|lunes|martes|miércoles|miercoles"
            + "|jueves|viernes|sábado|sabado|domingo)\\b|\\b(\\d{1,2})/(\\d{1,2})(?:/(\\d{2,4}))?\\b", FLAGS);
    private static final Pattern TIME = Pattern.compile("\\ba las? (\\d{1,2})(?:[:.](\\d{2}))?|\\b(\\d{1,2}):(\\d{2})\\b|\\b(\\d{1,2}) ?hs\\b", FLAGS);
    private static final Pattern EVENING = Pattern.compile("\\b(de la tarde|de la noche|pm)\\b", FLAGS);
    private static final Pattern PLACE = Pattern.compile(
            "\\b(?:en|a) (lo de \\p{Lu}\\p{L}*)|\\ben ((?:casa de |el |la )?\\p{Lu}[\\p{L}\\d]*(?: \\p{Lu}[\\p{L}\\d]*)*)", Pattern.UNICODE_CHARACTER_CLASS);
    private static final DateTimeFormatter SPOKEN_DATE = DateTimeFormatter.ofPattern("dd/MM 'a las' HH:mm");
    private static final List<String> WEEKDAYS = List.of("lunes", "martes", "miercoles", "jueves", "viernes", "sabado", "domingo");

    static final class Message {
        String sender, text;
    }

    /** The request fields read here; Gson skips the others (mime types, mediaId). */
    static final class Request {
        String groupOrContactName, audioBase64, imageBase64, documentBase64, documentFileName, guestToken;
        List<Message> notificationMessages, historicalMessages;
        List<Object> extraAudios;
        @SerializedName("summary_depth")
        String summaryDepth;
    }

    /** The summarize response, which is also the inbox item (LocalSummary's names). */
    static final class Summary {
        String id, senderName, audioScript;
        List<String> summaryBullets;
        long createdAt;
        String calendarTitle, calendarStartIso, calendarLocation, summaryDepth, urgency, transcription, detectedMedia;
        List<String> suggestedReplies;
        boolean isGroup;
    }

    static String depth(String requested) {
        return "RAPIDO".equals(requested) || "DETALLADO".equals(requested) ? requested : "EQUILIBRADO";
    }

    static Summary summarize(Request request, String id, ZonedDateTime now) {
        String contact = request.groupOrContactName.trim();
        List<Message> messages = texts(request.notificationMessages);
        Summary s = new Summary();
        s.id = id;
        s.senderName = contact;
        s.createdAt = now.toInstant().toEpochMilli();
        s.summaryDepth = depth(request.summaryDepth);
        s.isGroup = messages.stream().anyMatch(m -> m.sender != null && !m.sender.isBlank() && !m.sender.trim().equalsIgnoreCase(contact));
        int width = s.summaryDepth.equals("RAPIDO") ? 60 : s.summaryDepth.equals("EQUILIBRADO") ? 120 : Integer.MAX_VALUE;

        // One bullet per message; the script quotes every message, or only the last one when RAPIDO.
        s.summaryBullets = new ArrayList<>();
        List<String> quotes = new ArrayList<>();
        for (Message m : messages) {
            String who = s.isGroup && m.sender != null && !m.sender.isBlank() ? m.sender.trim() : contact;
            String text = condense(m.text.trim(), width);
            s.summaryBullets.add(s.isGroup ? who + ": " + text : text);
            quotes.add(who + " dice: " + sentence(text));
        }
        String all = messages.stream().map(m -> m.text).collect(Collectors.joining("\n"));
        Message last = messages.isEmpty() ? null : messages.get(messages.size() - 1);

        int audios = (request.audioBase64 != null ? 1 : 0) + (request.extraAudios != null ? request.extraAudios.size() : 0);
        List<String> labels = new ArrayList<>();
        List<String> spoken = new ArrayList<>();
        if (!messages.isEmpty()) {
            spoken.add(messages.size() == 1 ? "un mensaje" : messages.size() + " mensajes");
        }
        if (audios > 0) {
            labels.add(audios == 1 ? "Audio" : audios + " audios");
            spoken.add(audios == 1 ? "un audio" : audios + " audios");
        }
        if (request.imageBase64 != null) {
            labels.add("Foto");
            spoken.add("una foto");
        }
        if (request.documentBase64 != null) {
            labels.add(request.documentFileName != null ? "Documento " + request.documentFileName : "Documento");
            spoken.add("un documento");
        }
        s.detectedMedia = labels.isEmpty() ? null : String.join(" + ", labels);

        StringBuilder script = new StringBuilder(s.isGroup ? "En " + contact + " hay " : contact + " te envió ");
        script.append(String.join(", ", spoken.subList(0, spoken.size() - 1)))
                .append(spoken.size() > 1 ? " y " : "").append(spoken.get(spoken.size() - 1)).append('.');
        for (String quote : s.summaryDepth.equals("RAPIDO") && !quotes.isEmpty() ? quotes.subList(quotes.size() - 1, quotes.size()) : quotes) {
            script.append(' ').append(quote);
        }
        List<Message> history = texts(request.historicalMessages);
        if (s.summaryDepth.equals("DETALLADO") && !history.isEmpty()) {
            script.append(" Antes venían hablando de: ").append(sentence(condense(history.get(history.size() - 1).text.trim(), 120)));
        }

        // The calendar fields come from the last message that names both a date and a time.
        ZonedDateTime event = null;
        for (Message m : messages) {
            ZonedDateTime when = findDateTime(m.text, now);
            if (when != null) {
                event = when;
                s.calendarTitle = contact + ": " + condense(m.text.trim(), 50);
                Matcher place = PLACE.matcher(m.text);
                s.calendarLocation = place.find() ? (place.group(1) != null ? place.group(1) : place.group(2)) : null;
            }
        }
        if (event != null) {
            s.calendarStartIso = event.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            script.append(" Hay un compromiso el ").append(event.format(SPOKEN_DATE))
                    .append(s.calendarLocation != null ? " en " + s.calendarLocation : "").append('.');
        }
        s.audioScript = script.toString();

        boolean soon = SOON.matcher(all).find();
        boolean question = all.contains("?");
        s.urgency = URGENT.matcher(all).find() || soon && all.contains("!") ? "HIGH"
                : soon || question || all.contains("!") || event != null ? "NORMAL" : "LOW";

        String name = (s.isGroup && last.sender != null ? last.sender.trim() : contact).split("\\s+")[0];
        Set<String> replies = new LinkedHashSet<>();
        if (event != null) {
            replies.add("Perfecto, " + name + ". Nos vemos el " + event.format(SPOKEN_DATE) + ".");
        }
        if (s.urgency.equals("HIGH")) {
            replies.add("Ya lo veo, " + name + ". Te llamo en un rato.");
        }
        if (question) {
            replies.add("Sí, " + name + ", te confirmo.");
            replies.add("Dejame ver y te aviso, " + name + ".");
        }
        if (THANKS.matcher(all).find()) {
            replies.add("¡De nada, " + name + "!");
        }
        if (last != null && GREETING.matcher(last.text.trim()).find()) {
            replies.add("¡Hola, " + name + "! ¿Cómo estás?");
        }
        if (replies.isEmpty()) {
            replies.add(last == null ? "Recibido, " + name + ". Ya lo veo." : "Recibido, " + name + ". Gracias por avisar.");
        }
        s.suggestedReplies = new ArrayList<>(replies).subList(0, Math.min(3, replies.size()));
        return s;
    }

    /** The date and time a text names, or null unless it names both. */
    static ZonedDateTime findDateTime(String text, ZonedDateTime now) {
        Matcher day = DAY.matcher(text);
        Matcher time = TIME.matcher(text);
        if (!day.find() || !time.find()) {
            return null;
        }
        LocalDate today = now.toLocalDate();
        LocalDate date;
        String word = day.group(1) == null ? "" : day.group(1).toLowerCase(Locale.ROOT).replace('é', 'e').replace('á', 'a');
        if (word.equals("hoy") || word.endsWith("mañana")) {
            date = today.plusDays(word.equals("hoy") ? 0 : word.equals("mañana") ? 1 : 2);
        } else if (!word.isEmpty()) {
            date = today.with(TemporalAdjusters.next(DayOfWeek.of(WEEKDAYS.indexOf(word) + 1)));
        } else {
            int year = day.group(4) == null ? today.getYear() : Integer.parseInt(day.group(4));
            try {
                date = LocalDate.of(year < 100 ? 2000 + year : year, Integer.parseInt(day.group(3)), Integer.parseInt(day.group(2)));
            } catch (DateTimeException e) {
                return null;
            }
            if (day.group(4) == null && date.isBefore(today)) {
                date = date.plusYears(1);
            }
        }
        int g = time.group(1) != null ? 1 : time.group(3) != null ? 3 : 5;
        int hour = Integer.parseInt(time.group(g));
        int minute = g < 5 && time.group(g + 1) != null ? Integer.parseInt(time.group(g + 1)) : 0;
        if (hour < 12 && EVENING.matcher(text).find()) {
            hour += 12;
        }
        return hour > 23 || minute > 59 ? null : ZonedDateTime.of(date, LocalTime.of(hour, minute), now.getZone());
    }

    private static List<Message> texts(List<Message> messages) {
        List<Message> kept = new ArrayList<>();
        for (Message m : messages == null ? List.<Message>of() : messages) {
            if (m != null && m.text != null && !m.text.isBlank()) {
                kept.add(m);
            }
        }
        return kept;
    }

    /** Cuts a text to at most width characters at a word boundary, marking the cut with "…". */
    static String condense(String text, int width) {
        if (text.length() <= width) {
            return text;
        }
        int cut = text.lastIndexOf(' ', width - 1);
        return text.substring(0, cut > 0 ? cut : width - 1) + "…";
    }

    private static String sentence(String text) {
        return text.matches("(?s).*[.!?…]$") ? text : text + ".";
    }
}
