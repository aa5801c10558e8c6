/*
 * Robolectric tests of three small library pieces: TwoLineViewHolder's lookup of row views by id,
 * PlatformGraphicsHelper's four rounded corner getters, and CursorHolder's requery when its
 * content changes. Each test builds its own input directly on the application context, without
 * starting an activity.
 */
package com.fensavo.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.platform.PlatformGraphicsHelper;
import app.view.CursorHolder;
import app.view.TwoLineViewHolder;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void twoLineViewHolderFindsTheRowViews() {
        // The views line up with the ids, so the assertion pairs title with text1, subtitle with
        // text2, icon with icon1, secondaryIcon with icon2 and editIcon with edit_query.
        View[] views = {new TextView(context), new TextView(context), new ImageView(context), new ImageView(context), new ImageView(context)};
        int[] ids = {android.R.id.text1, android.R.id.text2, android.R.id.icon1, android.R.id.icon2, R.id.edit_query};
        FrameLayout row = new FrameLayout(context);
        for (int i = 0; i < views.length; i++) {
            views[i].setId(ids[i]);
            row.addView(views[i]);
        }
        TwoLineViewHolder holder = new TwoLineViewHolder(row);
        // Views compare by identity, so the holder must return the very views that were added to
        // the row.
        assertArrayEquals(views, new View[] {holder.title, holder.subtitle, holder.icon, holder.secondaryIcon, holder.editIcon});
    }

    @Test
    public void platformGraphicsHelperReadsTheFourRoundedCorners() {
        WindowInsets.Builder builder = new WindowInsets.Builder();
        // Positions 0 to 3 are top left, top right, bottom right and bottom left, and each corner
        // carries its own position, so a getter that returns the wrong corner fails.
        for (int position = 0; position < 4; position++) {
            builder.setRoundedCorner(position, new RoundedCorner(position, 10, 10, 10));
        }
        WindowInsets insets = builder.build();
        assertEquals(RoundedCorner.POSITION_TOP_LEFT, PlatformGraphicsHelper.getTopLeftCorner(insets).getPosition());
        assertEquals(RoundedCorner.POSITION_TOP_RIGHT, PlatformGraphicsHelper.getTopRightCorner(insets).getPosition());
        assertEquals(RoundedCorner.POSITION_BOTTOM_RIGHT, PlatformGraphicsHelper.getBottomRightCorner(insets).getPosition());
        assertEquals(RoundedCorner.POSITION_BOTTOM_LEFT, PlatformGraphicsHelper.getBottomLeftCorner(insets).getPosition());
    }

    @Test
    public void aChangedCursorIsRequeriedOnlyWithAutoRequery() {
        Uri uri = Uri.parse("content://com.fensavo.connect/rows");
        for (boolean autoRequery : new boolean[] {true, false}) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"name"});
            // The notification uri ties the cursor to change notifications sent for that uri.
            cursor.setNotificationUri(context.getContentResolver(), uri);
            CursorHolder holder = new CursorHolder(cursor, autoRequery);
            // Clearing dataValid first means that only a requery can set it back to true; without
            // autoRequery it must stay false.
            holder.dataValid = false;
            context.getContentResolver().notifyChange(uri, null);
            // The change notification reaches the cursor's observer through the main looper, so it
            // must be idled before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(autoRequery, holder.dataValid);
        }
    }
}
