package app.platform;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.view.CursorHolder;
import io.flutter.embedding.engine.FlutterJNI;

/**
 * Behaviour depends on mode. Mode 0 has a FlutterContainerView owner, mode 1 an i_2 owner, and
 * mode 2 or any other value a CursorHolder owner. The one-argument constructor always uses mode 2.
 */
public final class SettingsObserver extends ContentObserver {

   public final int mode;
   public final Object owner;

   public SettingsObserver(CursorHolder owner) {
      super(new Handler());

      mode = 2;
      this.owner = owner;
   }

   public SettingsObserver(Object owner, Handler handler, int mode) {
      super(handler);

      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onChange(boolean selfChange) {
      switch (mode) {
         case 0: {
            FlutterContainerView owner_ = (FlutterContainerView) owner;

            // Settings are only pushed once an engine is attached.
            super.onChange(selfChange);
            if (owner_.engine != null) {
               owner_.sendUserSettings();
            }

            return;
         }

         case 1:
            // Mode 1's work is in the two-argument overload, called here with a null uri.
            onChange(selfChange, null);
            return;

         default: {
            CursorHolder owner_ = (CursorHolder) owner;
            if (owner_.autoRequery) {
               Cursor cursor = owner_.cursor;
               // Requeries only when autoRequery is set and the cursor is open. dataValid records
               // the result of requery().
               if (cursor != null && !cursor.isClosed()) {
                  owner_.dataValid = owner_.cursor.requery();
               }
            }

            return;
         }
      }
   }

   @Override
   public void onChange(boolean selfChange, Uri uri) {
      switch (mode) {
         case 1: {
            io.flutter.view.i_2 bridge = (io.flutter.view.i_2) owner;

            // No update is made while t is set. A missing setting counts as scale 1.0.
            if (!bridge.t) {
               float animationScale = Settings.Global.getFloat(
                  bridge.f, "transition_animation_scale", 1.0f);

               int fl = bridge.k;
               // A zero scale sets the 4 bit and any other scale clears it (-5 is ~4). For
               // example, k = 5 at scale 1.0 becomes 1.
               if (animationScale == 0.0f) {
                  bridge.k = fl | 4;
               } else {
                  bridge.k = fl & -5;
               }

               ((FlutterJNI) bridge.b.flutterJni).setAccessibilityFeatures(bridge.k);
            }

            return;
         }

         default:
            super.onChange(selfChange, uri);
            return;
      }
   }

   @Override
   public boolean deliverSelfNotifications() {
      switch (mode) {
         // Modes 0 and 2 also receive changes they caused themselves.
         case 0:
         case 2:
            return true;

         default:
            return super.deliverSelfNotifications();
      }
   }
}
