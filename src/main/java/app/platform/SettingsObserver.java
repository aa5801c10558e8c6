package app.platform;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.view.CursorHolder;
import io.flutter.view.AccessibilityBridge;

/**
 * Behaviour depends on mode. Mode 0 has a FlutterContainerView owner, mode 1 an
 * AccessibilityBridge owner, and mode 2 or any other value a CursorHolder owner. The one-argument constructor always uses mode 2.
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
            FlutterContainerView view = (FlutterContainerView) owner;

            // Settings are only pushed once an engine is attached.
            super.onChange(selfChange);
            if (view.engine != null) {
               view.sendUserSettings();
            }

            return;
         }

         case 1:
            // Mode 1's work is in the two-argument overload, called here with a null uri.
            onChange(selfChange, null);
            return;

         default: {
            CursorHolder holder = (CursorHolder) owner;
            if (holder.autoRequery) {
               Cursor cursor = holder.cursor;
               // Requeries only when autoRequery is set and the cursor is open. dataValid records
               // the result of requery().
               if (cursor != null && !cursor.isClosed()) {
                  holder.dataValid = holder.cursor.requery();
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
            AccessibilityBridge bridge = (AccessibilityBridge) owner;

            // No update is made while isReleased is set. A missing setting counts as scale 1.0.
            if (!bridge.isReleased) {
               float animationScale = Settings.Global.getFloat(
                  bridge.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1.0f);

               // A zero scale sets the 4 bit and any other scale clears it. For example, flags 5
               // at scale 1.0 become 1.
               if (animationScale == 0.0f) {
                  bridge.accessibilityFeatureFlags |= 4;
               } else {
                  bridge.accessibilityFeatureFlags &= ~4;
               }

               bridge.accessibilityChannel.flutterJni.setAccessibilityFeatures(bridge.accessibilityFeatureFlags);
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
