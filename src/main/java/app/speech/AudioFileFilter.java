/*
 * Filters files in one of four ways, chosen by the number given to the constructor. Variants 0 and
 * 2 pick folders to descend into, and variant 1 keeps audio files by name. Any other number keeps
 * audio files that lie outside Sent and Private folders. The audio-name test is
 * BufferFetcher.isAudioFileName; this class only adds the type and location checks.
 */
package app.speech;

import java.io.File;
import java.io.FileFilter;

import kotlin.text.StringsKt;

public final class AudioFileFilter implements FileFilter {
    /**
     * Set once at construction; every value other than 0, 1 and 2 falls to the default branch.
     */
    public final int variant;

    public AudioFileFilter(int i) {
        this.variant = i;
    }

    @Override
    public final boolean accept(File file) {
        boolean accepted = false;
        switch (this.variant) {
            case 0:
                // Variants 0 and 2 accept directories unless the name equals Sent or Private, ignoring
                // case.
                if (file.isDirectory() && !StringsKt.equals(file.getName(), "Sent", true) && !StringsKt.equals(file.getName(), "Private", true)) {
                    accepted = true;
                }
                return accepted;
            case 1:
                if (file.isFile()) {
                    String name = file.getName();
                    if (BufferFetcher.isAudioFileName(name)) {
                        accepted = true;
                    }
                }
                return accepted;
            case 2:
                return file.isDirectory() && !StringsKt.equals(file.getName(), "Sent", true) && !StringsKt.equals(file.getName(), "Private", true);
            default:
                if (file.isFile()) {
                    String name2 = file.getName();
                    if (BufferFetcher.isAudioFileName(name2)) {
                        String absolutePath = file.getAbsolutePath();
                        // Looks for the folder name with a slash on each side anywhere in the
                        // absolute path, ignoring case. So /storage/x/sent/a.ogg is rejected,
                        // while /storage/Sentinel/a.ogg is kept.
                        if (!StringsKt.contains(absolutePath, "/Sent/", true)) {
                            String absolutePath2 = file.getAbsolutePath();
                            if (!StringsKt.contains(absolutePath2, "/Private/", true)) {
                                accepted = true;
                            }
                        }
                    }
                }
                return accepted;
        }
    }
}
