/*
 * Writes a Bitmap to a file, choosing PNG or JPEG from the file name, and reports success as a
 * boolean instead of throwing.
 */
package cc.talrilin.a.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 把图片同步写入文件，已有的文件会被覆盖。文件名以 .png 结尾时保存为 PNG，否则保存为 JPEG
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap2File(Bitmap bitmap, File file) {
        // The test is case-sensitive, so "a.PNG" is saved as JPEG; PNG ignores the quality of 100
        // passed below.
        Bitmap.CompressFormat format = file.getName().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            boolean result = bitmap.compress(format, 100, out);
            out.flush();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing parent directory makes the FileOutputStream constructor throw
            // FileNotFoundException, which ends here and returns false.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
