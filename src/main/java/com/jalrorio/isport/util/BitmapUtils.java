/*
 * Provides static bitmap helpers: saving a Bitmap as a PNG file, copying a file into a directory,
 * and decoding an image file downsampled towards the screen size held in BaseActivity. The methods
 * share no state. decodeScaledBitmap reads BaseActivity.screenWidth and screenHeight, so those
 * must be set before it is called.
 */
package com.jalrorio.isport.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrorio.isport.BaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Writes bm to picName as a PNG and creates missing parent directories first. picName must
	 * contain File.separator, because lastIndexOf returns -1 otherwise and substring then throws.
	 * Any IOException, including one from close, reaches the caller.
	 */
	public static void saveBitmap(Bitmap bm, String picName) throws IOException {

		BufferedOutputStream out = null;

		try {

			File myCaptureFile = new File(picName);
			// 处理当目录不存在的情况
			String dirPath = picName.substring(0,
					picName.lastIndexOf(File.separator));
			File dir = new File(dirPath);
			if (!dir.exists())
				dir.mkdirs();
			// createNewFile returns false when the file already exists, but the FileOutputStream
			// opened next truncates it, so an existing image is overwritten.
			myCaptureFile.createNewFile();
			out = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);

		}finally{
			if(null!=out){
				try {
					out.close();
				} catch (IOException e) {
					throw e;
				}
			}
			
		}
	}

	/**
	 * Copies srFile into the directory dtFile under the same name. The tail of srFile from its
	 * last '/' (slash included) is appended to dtFile, so "/a/b.png" with "/out" gives
	 * "/out/b.png". mkdir creates only the last level, so dtFile's parent must already exist.
	 * Errors are printed, not thrown.
	 */
	public static void copyFileToDirectory(String srFile, String dtFile){  
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try{  
          File f1 = new File(srFile);  
          File f2 = new File(dtFile);  
          if(!f2.isDirectory()){  
        	  f2.mkdir(); //创建目录  
          }  
          in = new BufferedInputStream(new FileInputStream(f1));
          out = new BufferedOutputStream(new FileOutputStream(f2+srFile.substring(srFile.lastIndexOf("/"),srFile.length())));  
          byte[] buffer = new byte[512];              
          int count = in.read(buffer);  
          while(count!=-1)  
          {  
        	  out.write(buffer, 0, count);  
              count = in.read(buffer);  
          }  
          in.close();  
          out.close();  
                    
        }catch(Exception e){  
           e.printStackTrace();  
        }finally{
           FileUtils.closeQuietly(in);
           FileUtils.closeQuietly(out);
        }  
    }  
	
    /**
     * Decodes in two passes. The first pass uses inJustDecodeBounds to read only the image size.
     * The second decodes the pixels with inSampleSize set from the larger of the image/screen
     * ratios. For a 4000x3000 image on a 1000x1500 screen, new_w is 4 and new_h is 2, so
     * inSampleSize becomes 4. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(String fileName){  
        //新建设置控制解码 的Option实例  
        BitmapFactory.Options opt = new BitmapFactory.Options();    
        //从文件获取图片属性  
        opt.inJustDecodeBounds = true;  
        Bitmap  bt = BitmapFactory.decodeFile(fileName, opt);  
        //计算缩放比例  
        int  new_w = (int) Math.ceil(opt.outWidth / BaseActivity.screenWidth);  
        int  new_h = (int) Math.ceil(opt.outHeight / BaseActivity.screenHeight);  
        // Sampling applies only when a ratio exceeds 1; otherwise inSampleSize keeps its default
        // of 1 and the image decodes at full size.
        if ((new_w > 1) || (new_h > 1)){  
            //根据尺寸较大的缩放  
            if (new_h > new_w){  
                opt.inSampleSize = new_h;  
            }else {  
                opt.inSampleSize = new_w;  
            }  
        }  
        //重新解码  
        opt.inJustDecodeBounds = false;  
        //设置解码颜色模式   
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888; //默认值，每个像素占4字节(32位)  
        // 好处是回收，在低于指定的内存中，将会释放Bitmap的内存，需要的时候重新解码。 
        //设置视觉可以共享  
        opt.inPurgeable = true;  
        opt.inInputShareable = true;   
        //重新读入图片，通过options注入到Bitmap  
        bt = BitmapFactory.decodeFile(fileName, opt);  
        if (bt != null){      
        	// After the second decode, outWidth and outHeight describe the decoded, sampled
        	// bitmap, so the result keeps those dimensions.
        	bt = Bitmap.createScaledBitmap(bt, opt.outWidth, opt.outHeight, true);  
        }  
        return bt;  
    }  
}
