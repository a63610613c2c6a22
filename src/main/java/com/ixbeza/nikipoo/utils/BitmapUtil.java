package com.ixbeza.nikipoo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /**
     * Blocking download; call it off the main thread. Any failure gives null.
     */
    public static Bitmap getBitmapFromURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the bitmap to the largest size that fits in width x height (first, second) and keeps
     * its proportions, so one side equals the target. A null bitmap gives null.
     */
    public static Bitmap resizeBitmap(Pair<Integer, Integer> widthHeight, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        float scale = Math.min((float) widthHeight.first / bitmap.getWidth(), (float) widthHeight.second / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Puts a white border of the given sizes around the bitmap.
     */
    public static Bitmap addPadding(Bitmap bitmap, int top, int left, int bottom, int right) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + left + right, bitmap.getHeight() + top + bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, left, top, null);
        return result;
    }

    /**
     * Writes the bitmap to directoryPath/fileName, as PNG when the name ends in .png and as JPEG
     * otherwise. False when there is no bitmap or the file cannot be written.
     */
    public static boolean writeBitmap(Bitmap bitmap, String directoryPath, String fileName) {
        if (bitmap == null)
            return false;
        try {
            File directory = new File(directoryPath);
            directory.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(directory, fileName));
            boolean png = fileName.toLowerCase().endsWith(".png");
            boolean written = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
