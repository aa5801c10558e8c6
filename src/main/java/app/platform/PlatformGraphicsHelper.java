/*
 * Thin static wrappers over Android text shaping, font and window APIs. These let callers reach
 * newer platform methods through one class. The rounded-corner getters each return the inset's
 * corner at one screen position.
 */
package app.platform;

import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.view.AttachedSurfaceControl;
import android.view.RoundedCorner;
import android.view.SurfaceControl;
import android.view.WindowInsets;

public abstract class PlatformGraphicsHelper {

    public static Font.Builder newFontBuilder(Font font) { 
        return new Font.Builder(font);
    }

    public static Font getGlyphFont(PositionedGlyphs glyphs) {
        // Returns the font of the first glyph, index 0, so the run must hold at least one glyph.
        return glyphs.getFont(0);
    }

    public static PositionedGlyphs shapeSpaceRun(Paint paint) {
        // Shapes one space character, with both text and context spanning index 0 to 1, at origin
        // 0,0 and left to right. Passing the result to getGlyphFont gives the font the paint picks
        // for that space.
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // The result is null where the display reports no rounded corner.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void applyTransactionOnDraw(AttachedSurfaceControl asc, SurfaceControl.Transaction tx) {
        // The transaction is applied together with the next draw of the attached surface, not at
        // once.
        asc.applyTransactionOnDraw(tx);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static RoundedCorner getBottomRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
    }

    public static RoundedCorner getBottomLeftCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
    }
}
