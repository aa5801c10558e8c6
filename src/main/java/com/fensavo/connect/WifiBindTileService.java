/*
 * Drives a Quick Settings tile from WifiBindHelper. When listening starts, it sets the label and
 * marks the tile unavailable or inactive depending on support. A click reads whether the
 * connectivity manager is bound to Wi-Fi and shows the tile as active or inactive with a matching
 * subtitle. Both paths end with updateTile so the changes appear.
 */
package com.fensavo.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import wifibind.WifiBindHelper;

public final class WifiBindTileService extends TileService {

    // Tile subtitles exist only from API 29 on.
    public void applySubtitle(Tile tile, Integer subtitleRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null resource clears any earlier subtitle instead of leaving it shown.
            tile.setSubtitle(subtitleRes != null ? getString(subtitleRes) : null);
        }
    }

    public void refreshTile() {
        Tile tile = getQsTile();
        // getQsTile can return null, for example while the tile is not bound, so nothing is
        // updated then.
        if (tile == null) {
            return;
        }
        tile.setLabel(getString(R.string.tile_wifi_bind_label));
        if (!WifiBindHelper.isSupported()) {
            tile.setState(Tile.STATE_UNAVAILABLE);
            applySubtitle(tile, R.string.tile_wifi_bind_subtitle_unavailable);
        } else {
            tile.setState(Tile.STATE_INACTIVE);
            applySubtitle(tile, null);
        }
        tile.updateTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        refreshTile();
    }

    @Override
    public void onClick() {
        super.onClick();

        if (!WifiBindHelper.isSupported()) {
            // Re-renders the unavailable state instead of reading the binding.
            refreshTile();
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only reads the current binding; this handler never changes it.
        final boolean active = WifiBindHelper.isBoundToWifi(cm);

        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }

        // When not bound, the no-Wi-Fi subtitle is shown; when bound, the active one is shown.
        if (!active) {
            tile.setState(Tile.STATE_INACTIVE);
            applySubtitle(tile, R.string.tile_wifi_bind_subtitle_no_wifi);
        } else {
            tile.setState(Tile.STATE_ACTIVE);
            applySubtitle(tile, R.string.tile_wifi_bind_subtitle_active);
        }
        tile.updateTile();
    }
}
