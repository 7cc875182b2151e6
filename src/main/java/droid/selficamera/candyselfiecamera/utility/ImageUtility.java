/*
 * Loads, orients, scales, saves and shares image files, behind one lazily created shared instance.
 * Loading reads the EXIF orientation tag and maps it to 0, 90, 180 or 270 degrees, with any other
 * value giving null. It then decodes either at full size through rotateBitmap, or downsampled
 * through decodeSampledBitmap, which measures the bounds first and sizes the sample with
 * calculateInSampleSize. Saving writes PNG files under a CandySelfiCamera folder in the public
 * Pictures directory, or JPEG to a given path. scanMediaFile then announces the written file to
 * the media scanner.
 */
package droid.selficamera.candyselfiecamera.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class ImageUtility {
    private static ImageUtility instance;

    private ImageUtility() {
    }

    public static ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    /**
     * Decodes the whole file at full size, rotates it and returns a mutable ARGB_8888 copy,
     * recycling each intermediate bitmap along the way.
     */
    private Bitmap rotateBitmap(String file_path, int angle) throws IOException {
        File imgFile3 = new File(file_path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inPurgeable = true;
        FileInputStream in = new FileInputStream(imgFile3);
        Bitmap sourceBitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // A file that isn't a decodable image gives null, which callers pass on.
        if (sourceBitmap == null)
            return null;
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, mtx, false);
        // createBitmap can return the source itself, e.g. for angle 0, so it is recycled only when
        // a new bitmap was made; the copy below is taken before rotated is recycled.
        if (rotated != sourceBitmap)
            sourceBitmap.recycle();
        Bitmap mutableCopy = rotated.copy(Bitmap.Config.ARGB_8888, true);
        rotated.recycle();
        return mutableCopy;
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Both sides are halved first, then the sample size doubles while either halved side
        // divided by it still exceeds the request. Example: 4000x3000 against 1000x1000 halves to
        // 2000x1500; at 1, 2000 exceeds 1000, so the size becomes 2, giving 1000x750, which fits,
        // so 2 is returned. An image already within both limits returns 1.
        if (width > reqWidth || height > reqHeight) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Keep doubling the sample size while the halved dimensions still exceed the requested size
            while ((heightRatio / inSampleSize) > reqHeight || (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            return inSampleSize;
        }
        return inSampleSize;
    }
    public Bitmap loadBitmapWithExif(String filePath) {
        if (filePath == null) {
            return null;
        }

        int angle = 0;
        try {
            final ExifInterface exif = new ExifInterface(filePath);
            // A missing tag reads as ORIENTATION_NORMAL; only the four plain rotations are mapped,
            // and flipped, transposed or unknown values become -1.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    angle = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    angle = -1;
            }
            Log.i("Exif","Exif:rotation "+angle);
            if (angle == -1) {
                return null;
            }
            return rotateBitmap(filePath, angle);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Uses the same orientation mapping as loadBitmapWithExif but decodes downsampled to roughly
     * reqWidth by reqHeight. It returns null for unmapped orientations or read errors.
     */
    public Bitmap loadSampledBitmapWithExif(String filePath, int reqWidth, int reqHeight) {
        int angle = 0;
        Bitmap bmp = null;
        try {
            final ExifInterface exif = new ExifInterface(filePath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    angle = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    angle = -1;
            }
            if (angle == -1){
                return null;
            }
                bmp = decodeSampledBitmap(filePath, reqWidth, reqHeight, angle);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Reads the file in two passes. A bounds-only decode fills outWidth and outHeight without
     * allocating pixels, and a real decode then uses the computed sample size. Angle 0 returns the
     * decoded bitmap as is, while other angles rotate it with filtering.
     */
    public Bitmap decodeSampledBitmap(String file_path, int reqWidth, int reqHeight, int angle) {

        try {
            Bitmap sourceBitmap;
            File imgFile3 = new File(file_path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither=false;
            options.inPurgeable=true;
            options.inInputShareable=true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(imgFile3);
            // With inJustDecodeBounds set, the call returns no bitmap and only fills the size
            // fields, so its result is dropped.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Calculate inSampleSize
            int sampleSize=calculateInSampleSize(options, reqWidth, reqHeight);
             // A new Options object starts the real decode from defaults, leaving the bounds-only
             // settings behind.
             options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable=true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inMutable = true;
            in = new FileInputStream(imgFile3);
            if(angle==0){
                // This may be null for an undecodable file, which is returned as is.
                sourceBitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                return sourceBitmap;
            }else {
                Bitmap bmOld = BitmapFactory.decodeStream(in, null, options);
                in.close();
                // A file that can't be decoded gives null, as for angle 0.
                if (bmOld == null)
                    return null;
                Matrix rotateMatrixer = new Matrix();
                rotateMatrixer.preRotate(angle);
                // Create the rotated bitmap image
                Bitmap rotated = Bitmap.createBitmap(bmOld, 0, 0, ( bmOld .getWidth()),
                        ( bmOld .getHeight()), rotateMatrixer, true);
                // When the matrix leaves the image unchanged, createBitmap may return the source
                // itself, and recycling it then would invalidate the returned bitmap.
                if(rotated==bmOld){
                    return rotated;
                }else{
                    bmOld.recycle();
                }
                return rotated;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public String getTempFilePath(Context context){
        // The name is fixed in the external storage root, so every call gives the same path and
        // each write replaces the previous file.
        File f =  new File(Environment.getExternalStorageDirectory(), "temp"+".jpeg");
        return f.getAbsolutePath();
    }
    public Uri getUriForFile(String packageName, File file, Context context) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, packageName+".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (NullPointerException e) {

        }
        return uri;
    }
    public File createImageFile(Context context)
    {
        // Returns null when the folder can't be made. Names carry the current second, so two calls
        // within one second give the same path, and the fixed locale keeps the digits independent
        // of device settings.
        File filesDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CandySelfiCamera");
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs())
                return null;
        }
        return new File(filesDir.getPath() + File.separator + "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date()) + ".png");
    }
    public File createImageFileInDir(String fname,String dirname,String ext)
    {
        File filesDir = null;
        // A null dirname puts files straight into the CandySelfiCamera folder; otherwise they go
        // into a subfolder of it.
        if(dirname!=null)
            filesDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CandySelfiCamera"+File.separator+dirname);
        else
            filesDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "CandySelfiCamera");
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }

        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // A given fname just gets ext appended, so repeated names overwrite. A null fname gives
        // "img_" plus the yyyyMMdd_HHmmss timestamp plus ext, so ext should include its dot, as
        // ".png".
        String temp=fname;
        if(temp!=null) temp+=ext;
        else temp="img_" + timeStamp + ext;
        return new File(filesDir.getPath() + File.separator +temp);
    }
    public Uri getUriForPath(String path, Context context) {
        // A null path gives null without touching the file system.
        if(path!=null)
        return getUriForFile (context.getPackageName(),new File(path),context);
else
            return null ;
    }
    public String getUriString(String path, Context context) {
       Uri uri= getUriForPath ( path,  context);
       if(uri!=null)
       return  Uri.decode(uri.toString());
       else return  null;
    }


    /**
     * The bitmap takes the view's current size, so the view must already have a non-zero width and
     * height or createBitmap throws. The view is then laid out at that size at 0,0 before
     * drawing.
     */
    public Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap( v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(0,0,v.getWidth(),v.getHeight());
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Creates a new timestamped PNG in the given subfolder and returns its path, or null on any
     * failure. That includes a null file when the folder can't be made, whose NullPointerException
     * the broad catch absorbs.
     */
    public String saveBitmapAsPng(Bitmap bmp,String dirName) {
        FileOutputStream out = null;
        String full_path = null;
        try {

            File imgFileOne=createImageFileInDir(null,dirName,".png");
             out = new FileOutputStream(imgFileOne);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // The stream is closed here and again in finally; closing an already closed
            // FileOutputStream has no effect.
            out.close();
            full_path = imgFileOne.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return full_path;
    }
    /**
     * Writes quality-100 JPEG to file_path, replacing any existing file, and returns the path or
     * null on failure; JPEG keeps no alpha channel.
     */
    public String saveBitmapAsJpeg(Bitmap bmp,String file_path) {
        FileOutputStream out = null;
        String full_path = null;
        try {

            File imgFileOne=new File(file_path);
             out = new FileOutputStream(imgFileOne);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            full_path = imgFileOne.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return full_path;
    }
    /**
     * Asks the media scanner, by broadcast, to index the file at the given path so it shows up in
     * media queries.
     */
    public void scanMediaFile(Context context, String full_image_path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner only takes file URIs (this legacy action is exempt from the file URI check).
        Uri contentUri = Uri.fromFile(new File(full_image_path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

}
