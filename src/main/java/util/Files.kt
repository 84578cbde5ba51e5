/*
 * Deletes a directory's contents but not the directory itself, and when listFiles returns null
 * nothing is deleted.
 */
package util

import java.io.File

/** Borra todo lo que hay dentro de [dir]; la carpeta queda. */
fun clearDir(dir: File) {
    dir.listFiles()?.forEach { it.deleteRecursively() }
}
