package app.speech;

/**
 * How voice notes can be read: directly, through the granted folder, or not until one is granted.
 * Declaration order fixes ordinal() and compareTo; reordering the constants changes both.
 */
public enum VoiceNoteAccess {
    READY_DIRECT,
    READY_FOLDER,
    NEEDS_FOLDER
}
