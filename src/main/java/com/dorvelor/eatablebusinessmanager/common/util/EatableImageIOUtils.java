/*
 * Static helpers that encode bitmaps as Base64 JPEG text, write them as JPEG files, build target
 * URIs and read an image's aspect ratio. The three save methods share one sequence: open a stream,
 * drop alpha, compress, flush and close, ask MediaScannerConnection to scan the path, and return
 * the File. Any exception in that sequence becomes a plain IOException. Timestamped names use
 * yyyyMMdd_HHmmss, so two saves within one second get the same name and the second replaces the
 * first.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EatableImageIOUtils {

    private EatableImageIOUtils(){}

    public static String encodeBase64FromBitmap(Bitmap image){
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        // Quality 100 is used here, and Base64.DEFAULT breaks the output into lines.
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static File saveImageToExternalAndCompress(Context context,Bitmap bitmap) throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // mkdirs creates the eatable folder under public Pictures when it is absent; if the folder
        // cannot be made, the FileOutputStream below throws before the try, so that exception
        // reaches the caller as it is.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"/eatable");
        dir.mkdirs();
        File outFile = new File(dir,timeStamp+".jpeg");
        FileOutputStream outputStream = new FileOutputStream(outFile);
        try{
            // This changes the caller's bitmap itself, not a copy.
            bitmap.setHasAlpha(false);
            // This method and saveImageToInternalAndCompress compress at quality 50, while
            // saveImageToExternal keeps 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(context, new String[] { outFile.getAbsolutePath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            return outFile;
        }catch (Exception e){
            // The original exception is dropped, so callers get an IOException with no message or
            // cause.
            throw new IOException();
        }
    }

    public static File saveImageToInternalAndCompress(Context context,Bitmap bitmap) throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp+".jpeg";
        // openFileOutput writes into the app's private files directory, which is why the path is
        // rebuilt from getFilesDir for the scan and the return value.
        FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try{
            bitmap.setHasAlpha(false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(context, new String[] { new File(context.getFilesDir(),fileName).getAbsolutePath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            return new File(context.getFilesDir(),fileName);
        }catch (Exception e){
            throw new IOException();
        }
    }

    public static File saveImageToExternal(Context context,Bitmap bitmap,String fileName) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"/eatable");
        dir.mkdirs();
         // The caller passes the name without an extension, and ".jpeg" is appended here.
         File outFile = new File(dir,fileName+".jpeg");
        FileOutputStream outputStream = new FileOutputStream(outFile);
        try{
            bitmap.setHasAlpha(false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(context, new String[] { outFile.getAbsolutePath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            return outFile;
        }catch (Exception e){
            throw new IOException();
        }
    }

    public static Uri resultUri(Context context,boolean isPhone){
        @SuppressLint("SimpleDateFormat") String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // When isPhone is false, the URI points at the eatable directory itself. When it is true,
        // the URI names a new timestamped file in internal storage that is not created here.
        if(!isPhone) {
            return Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/eatable"));
        }else {
            String fileName = timeStamp + ".jpeg";
            return Uri.fromFile(new File(context.getFilesDir(), fileName));
        }
    }

    public static Float getAspectRatio(String uri){
        try {
            // uri is used as a file path. If decoding fails, decodeFile returns null, and the
            // resulting exception is caught and turned into -1. Otherwise the value is height over
            // width; for example, a 1080 wide by 1920 high image gives about 1.778.
            Bitmap bitmap = BitmapFactory.decodeFile(uri);
            return (bitmap.getHeight() * 1.0f / bitmap.getWidth() * 1.0f);
        }catch (Exception e){ return -1.0f;}
    }
}
