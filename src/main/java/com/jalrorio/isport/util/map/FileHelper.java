/*
 * Instance helpers for storage and image files: a free-space check, finding a cached file by URL,
 * reading, shrinking and saving bitmaps, deleting files and folders, and reading a whole file into
 * bytes. The methods share no state and need no call order. The reading and saving methods catch
 * I/O failures and pass them to AppConfig.logError instead of throwing.
 */
package com.jalrorio.isport.util.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class FileHelper {
	
    /**
     * Multiplies available blocks by block size, both cast to long so large storage does not
     * overflow int. It then rounds down to whole megabytes and needs strictly more than sizeInMb:
     * 1536 MB free passes for 1024, but 1024 MB free does not. Unmounted external storage counts
     * as no space.
     */
    public boolean hasFreeSpace(int sizeInMb) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            StatFs fStats = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            long availableSize = (long) (((long) fStats.getAvailableBlocks() * (long) fStats
                    .getBlockSize()) / (1024 * 1024));
            return (availableSize > sizeInMb) ? true : false;
        } else {
            return false;
        }
    }
    
    /**
     * Builds CACHE_DIR plus the URL's last path segment, the same naming LoadThread uses for
     * headDir. It returns the absolute path only if a regular file is there. A null URL or a
     * missing file gives null. CACHE_DIR must end with a separator.
     */
    public String findCachedFile(String url, String CACHE_DIR) {
        String imagePath = null;
        if (url != null) {
            String imageName = url.substring(url.lastIndexOf("/") + 1);
            imagePath = CACHE_DIR + imageName;
            File file = new File(imagePath);
            if (file.exists() && !file.isDirectory()) {
                imagePath = file.getAbsolutePath();
            } else {
                imagePath = null;
            }
        }
        return imagePath;
    }
    
    /**
     * The value is epoch milliseconds, which the chosen time zone does not change.
     */
    public String currentTimestamp() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        return Long.toString(c.getTimeInMillis());
    }
    
    public Bitmap readBitmap(String filePath) {
        Bitmap b = null;
        try {
            InputStream buf = new FileInputStream(filePath);
            b = BitmapFactory.decodeStream(buf);
            buf.close();
        } catch (Exception e) {
            AppConfig.logError("<---" + this.getClass().getName() + "错误--->" + e.getMessage());
            b = null;
        }
        return b;
    }
    
    /**
     * Uses the same sampling and exact scaling as BitmapUtils.compressFile. It reads picPath,
     * writes the PNG bytes to savePath and returns nothing.
     */
    public void compressAndSave(String picPath, String savePath, final int widthScale,
            final int heightScale) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, op);
        int pic_width = op.outWidth;
        int pic_height = op.outHeight;
        op.inJustDecodeBounds = false;

        int sampleSize = 1;
        if (pic_width > pic_height) {
            int s2 = pic_width / (int) widthScale;
            int s3 = pic_height / (int) heightScale;
            sampleSize = (s2 > s3 ? s3 : s2);
        } else {
            int s2 = pic_width / (int) heightScale;
            int s3 = pic_height / (int) widthScale;
            sampleSize = (s2 > s3 ? s3 : s2);
        }
        op.inSampleSize = (sampleSize > 0 ? sampleSize : 1);
        Bitmap b = BitmapFactory.decodeFile(picPath, op);

        int width = b.getWidth();
        int height = b.getHeight();
        float scalewidth = 1, scaleheight = 1;
        if (width > height) {
            scalewidth = (float) widthScale / width;
            scaleheight = (float) heightScale / height;
        } else {
            scalewidth = (float) heightScale / width;
            scaleheight = (float) widthScale / height;
        }

        // The resize is skipped when either factor is exactly 1, for example a landscape source
        // already widthScale pixels wide.
        if (scalewidth != 1.0 && scaleheight != 1.0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scalewidth, scaleheight);
            b = Bitmap.createBitmap(b, 0, 0, width, height, matrix, false);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 80,
                baos);
        byte[] bitmapByte = baos.toByteArray();
        // Recycled only after its bytes are copied out, which frees pixel memory before the file
        // write.
        b.recycle();

        FileOutputStream out = null;
        try {
            File file = new File(savePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            out.write(bitmapByte, 0, bitmapByte.length);
        } catch (Exception e) {
            AppConfig.logError("<---" + this.getClass().getName() + "错误--->" + e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                AppConfig.logError("<---" + this.getClass().getName() + "错误--->" + e.getMessage());
            }

        }
    }
    
    //删除文件
    public void deleteFiles(final String... filePaths) {
        int size = filePaths.length;
        for (int i = 0; i < size; i++) {
            File file = new File(filePaths[i]);
            if (file.exists()) {
                file.delete();
            }
        }
    }

	/**
	 * Deletes the children depth-first before the folder, since a non-empty directory cannot be
	 * deleted. A path that is neither a file nor a directory is left untouched.
	 */
	public void deleteRecursively(File f) { 
		if(f.isFile()){ 
			f.delete(); 
		} else if (f.isDirectory()) { 
			File[] fs = f.listFiles(); 
			if (fs == null || fs.length == 0) { 
				f.delete(); 
			}else{
				for(int i=0;i<fs.length;i++){ 
					deleteRecursively(fs[i]); 
				} 
				f.delete(); 
			} 
		} 
	}
    
    /**
     * Arrays over 50 KB are sampled by their size divided by 50 KB, so a 200 KB array decodes with
     * sample size 4.
     */
    public Bitmap decodeSampled(byte[] szImg) {
        Bitmap mBitmap = null;
        if (szImg.length > 50 * 1024) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(szImg, 0, szImg.length, opts);
            int scale = szImg.length / (50 * 1024);
            opts.inSampleSize = (scale > 1 ? scale : 1);
            opts.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeByteArray(szImg, 0, szImg.length,
                    opts);
        } else {
            mBitmap = BitmapFactory.decodeByteArray(szImg, 0, szImg.length);
        }
        return (mBitmap != null ? mBitmap : null);
    }
    
    
    /**
     * Reads in 4 KB chunks until end of stream. A missing or unreadable file is logged and returns
     * the bytes read so far, or an empty array if none were read.
     */
    public static byte[] readFileBytes(String path) {
		byte[] b = new byte[1024*4]; 
		ByteArrayOutputStream outStr = new ByteArrayOutputStream();
		InputStream in = null;
		try { 
			in = new FileInputStream(path); 
			while (true) { 
				int c = in.read(b); 
				if (c == -1) { 
					break; 
				} 
				outStr.write(b, 0, c); 
			}
		} catch (FileNotFoundException e) { 
			AppConfig.logError("<---FileHelper错误--->" + e.getMessage());
		} catch (IOException e) { 
			AppConfig.logError("<---FileHelper错误--->" + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				AppConfig.logError("<---FileHelper错误--->" + e.getMessage());
			}
		}
		return outStr.toByteArray(); 
	}

}
