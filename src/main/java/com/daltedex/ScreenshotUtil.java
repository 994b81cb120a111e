/*
 * Captures screen content as bitmaps and turns it into Base64 text or a gallery file.
 * captureActivity gets each window's view, bounds and layout params from WindowViewsFinder. It
 * paints them in list order onto one ARGB_8888 bitmap sized to the decor view, dimming earlier
 * content for windows that ask for it. captureView and captureDecorView use the view drawing cache
 * instead. Failures are reported through the shared static lastError rather than by throwing.
 */
package com.daltedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.daltedex.business.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

public class ScreenshotUtil {
   public static final String TAG = StringDecoder.decode("");
   /**
    * Holds the message of the most recent failure. Later failures overwrite it, nothing resets it,
    * and all callers share it.
    */
   public static String lastError;

   /**
    * Halves both dimensions, compresses to JPEG at quality 80 and encodes with NO_WRAP so the text
    * has no line breaks. For example, a 1080×1920 bitmap becomes 540×960 before compression. A
    * null bitmap or any exception gives null.
    */
   public static String encodeBitmapToBase64(Bitmap bmp) {
      ByteArrayOutputStream baos = null;
      String ret = null;

      try {
         if(bmp != null) {
            // The logged size is the in-memory pixel byte count divided by 1024, not the
            // compressed size.
            Logger.logDebug(TAG, StringDecoder.decode("") + bmp.getByteCount() / 1024);
            float scale = 0.5F;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            // This log also reports pixel bytes, now of the scaled bitmap, which is about a
            // quarter of the first figure at scale 0.5.
            Logger.logDebug(TAG, StringDecoder.decode("") + bmp.getByteCount() / 1024);
            baos.flush();
            baos.close();
            ret = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            return ret;
         }
      } catch (Exception e) {
         lastError = StringDecoder.decode("") + e.getMessage();
         e.printStackTrace();
         return ret;
      } finally {
         // Closing a ByteArrayOutputStream has no effect, so repeating flush and close after the
         // earlier close changes nothing.
         try {
            if(baos != null) {
               baos.flush();
               baos.close();
            }
         } catch (Exception e) {
            lastError = StringDecoder.decode("") + e.getMessage();
            e.printStackTrace();
         }

      }

      return ret;
   }

   /**
    * Layers come from reflection and may be an empty list, in which case the bitmap stays fully
    * transparent. Creating the bitmap throws when the decor view has zero width or height, such as
    * before layout; that sets lastError and returns null.
    */
   public static Bitmap captureActivity(Activity activity) {
      if(activity == null) {
         lastError = StringDecoder.decode("");
         return null;
      } else {
         List<ViewLayoutInfo> layers = WindowViewsFinder.getWindowLayers(activity);
         View view = activity.getWindow().getDecorView();

         Bitmap bitmap;
         try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
         } catch (Exception e) {
            lastError = StringDecoder.decode("") + e.getMessage();
            return null;
         }

         drawWindowLayers(layers, bitmap);
         return bitmap;
      }
   }

   private static void drawWindowLayer(ViewLayoutInfo layer, Bitmap bitmap) {
      // dim the content behind windows that request it
      if((layer.getLayoutParams().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
         Canvas tempCanvas = new Canvas(bitmap);
         tempCanvas.drawARGB((int)(layer.getLayoutParams().dimAmount * 255.0F), 0, 0, 0);
      }

      // A new canvas is used so that the shift to this window's top-left corner does not carry
      // over to later layers.
      Canvas canvas = new Canvas(bitmap);
      canvas.translate(layer.getBounds().left, layer.getBounds().top);
      layer.getView().draw(canvas);
   }

   /**
    * Order matters: later entries are painted over earlier ones and may dim them. A null list
    * paints nothing.
    */
   private static void drawWindowLayers(List<ViewLayoutInfo> viewList, Bitmap bitmap) {
      if(viewList != null) {
         Iterator<ViewLayoutInfo> iterator = viewList.iterator();

         while(iterator.hasNext()) {
            drawWindowLayer(iterator.next(), bitmap);
         }
      }

   }

   /**
    * Destroys and rebuilds the drawing cache so an out-of-date image is not returned. The returned
    * bitmap is the view's own cache bitmap.
    */
   public static Bitmap captureView(View targetView) {
      if(targetView == null) {
         return null;
      } else {
         targetView.destroyDrawingCache();
         targetView.setDrawingCacheEnabled(true);
         targetView.buildDrawingCache();
         return targetView.getDrawingCache();
      }
   }

   /**
    * Uses the same drawing-cache steps as captureView on the activity's decor view. Only that view
    * is drawn, unlike captureActivity, which also paints the other windows listed by
    * WindowViewsFinder.
    */
   public static Bitmap captureDecorView(Activity activity) {
      if(activity == null) {
         return null;
      } else {
         View view = activity.getWindow().getDecorView();
         view.destroyDrawingCache();
         view.setDrawingCacheEnabled(true);
         view.buildDrawingCache();
         return view.getDrawingCache();
      }
   }

   /**
    * Does nothing for a null context. Otherwise it writes a full-quality JPEG into a folder on
    * external storage, shows a toast on success, inserts the file into MediaStore, then sends a
    * broadcast with a decoded action and URI. Each step logs its own failure and carries on, so
    * the insert and the broadcast still run if the write failed. The file name is constant, so
    * each call overwrites the last file.
    */
   public static void saveBitmapToGallery(Context context, Bitmap bmp) {
      if(context == null) {
         ;
      } else {
         File appDir = new File(Environment.getExternalStorageDirectory(), StringDecoder.decode(""));
         if(!appDir.exists()) {
            // The result of mkdir is not checked; if the folder is still missing, opening the
            // stream throws and the error is logged in the catch.
            appDir.mkdir();
         }

         String fileName = StringDecoder.decode("");
         File file = new File(appDir, fileName);

         try (FileOutputStream stream = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            Toast.makeText(context, appDir + fileName + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
         } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder.decode("") + e.getMessage();
            Logger.logDebug(TAG, message);
         }

         try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
         } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder.decode("") + e.getMessage();
            Logger.logDebug(TAG, message);
         }

         Uri uri = Uri.parse(StringDecoder.decode(""));
         Intent intent = new Intent(StringDecoder.decode(""), uri);
         context.sendBroadcast(intent);
      }
   }
}
