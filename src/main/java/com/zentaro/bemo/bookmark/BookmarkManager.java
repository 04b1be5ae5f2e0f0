/*
 * Loads a Vector of BookmarkEntry objects from the "bookmark" file through FileSystem when
 * constructed, then serves and replaces it in memory until saveBookMark writes the whole Vector
 * back.
 */
package com.zentaro.bemo.bookmark;

import android.util.Log;

import com.zentaro.bemo.storage.FileSystem;

import java.util.Vector;

public class BookmarkManager {
    private static final String FILENAME = "bookmark";
    private Vector<BookmarkEntry> bookmarks = null;
    private FileSystem fileSystem = null;

    public BookmarkManager(FileSystem fileSystem) {
        this.bookmarks = new Vector<BookmarkEntry>();
        this.fileSystem = fileSystem;
        if (this.fileSystem.existFile(FILENAME)) {
            try {
                // Any read or cast failure falls back to an empty list, so a corrupt file yields
                // no bookmarks instead of an exception.
                this.bookmarks = (Vector<BookmarkEntry>) this.fileSystem.readFileObject(FILENAME);
            } catch (Exception e) {
                this.bookmarks = new Vector<BookmarkEntry>();
            }
        }
    }

    public Vector<BookmarkEntry> getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(Vector<BookmarkEntry> bookmarks) {
        // Nothing is written until saveBookMark runs.
        this.bookmarks = bookmarks;
    }

    public void saveBookMark() {
        try {
            fileSystem.writeFileObject(FILENAME, bookmarks);
        } catch (Exception e) {
            // Failures are only logged, so callers cannot tell whether saving succeeded.
            Log.e("BeMo", "Error saving bookmarks " + e);
        }
    }
}
