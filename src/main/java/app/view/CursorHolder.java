package app.view;

import android.database.Cursor;

import app.platform.SettingsObserver;

/** Holds a cursor; with autoRequery, the cursor is requeried whenever its content changes. */
public final class CursorHolder {
    public final Cursor cursor;
    public final boolean autoRequery;
    public boolean dataValid;

    public CursorHolder(Cursor cursor, boolean autoRequery) {
        this.cursor = cursor;
        this.autoRequery = autoRequery;
        dataValid = cursor != null;
        if (cursor != null) {
            cursor.registerContentObserver(new SettingsObserver(this));
        }
    }
}
