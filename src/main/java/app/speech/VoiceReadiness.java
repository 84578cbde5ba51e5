package app.speech;

/**
 * Declaration order fixes ordinal() and compareTo; reordering the constants changes both.
 */
public enum VoiceReadiness {
    READY_DIRECT,
    READY_FOLDER,
    NEEDS_FOLDER
}
