/*
 * A full-screen photo viewer that pages through pictures passed in the launching intent, showing
 * each from a cached file or downloading it on a background thread. initPages inflates one page
 * view per picture, and each page selection runs showPage, which either decodes the cached file
 * through the ImageLoader or starts a DownloadThread. That thread writes a temporary file, renames
 * it when complete, and posts progress, completion or failure messages to an ImageHandler, which
 * updates the page's progress text and installs the bitmap. The fields imageMatrix, savedMatrix,
 * bitmap, imageView and minScale describe the most recently loaded picture. onTouch transforms
 * that picture by horizontal drag and pinch zoom, and closes the activity on a tap.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorio.isport.bean.DynamicPicInfo;
import com.jalrorio.isport.custom.MyViewPager;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.CodecUtil;
import com.jalrorio.isport.util.FileUtils;
import com.jalrorio.isport.util.ImageLoader;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainPhotoActivity extends BaseActivity<Object> implements
		OnTouchListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
     
        ApplicationUtil.getInstance().addActivity(this);

        loader = new ImageLoader(MainPhotoActivity.this);
	       
	    // Window features must be requested before any content is set, so this call has to come
	    // before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);    

	    //准备每张图片的页面视图
	    initPages();
	    
        // inflater is assigned inside initPages, so initPages must run before this inflate.
        ViewGroup galleryContainer = (ViewGroup)inflater.inflate(R.layout.photo, null, false);  
        viewPager = (MyViewPager)galleryContainer.findViewById(R.id.MeViewPager);  
		setContentView(galleryContainer);

        viewPager.setAdapter(new PhotoPagerAdapter());  
        // The current item is set before the listener is attached, so no selection callback fires
        // for the first page; showPage(startIndex) below loads it instead.
        viewPager.setCurrentItem(startIndex);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        
        // metrics has to be filled before showPage, because fitImageToScreen and center read
        // widthPixels and heightPixels; left at zero they would give a scale of 0.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        showPage(startIndex);
	}
	
	@Override
	protected void onDestroy() {
		// Running DownloadThreads check this volatile flag after each chunk and stop. Nulling
		// pageViews below makes ImageHandler drop messages that arrive late.
		cancelDownload = true;
		loader.release();
		
		pageViews.clear();
		pageViews=null;
		
		viewPager.removeAllViews();
		viewPager = null;
		
		System.gc();
		super.onDestroy();
	};
	
	//初始化页面视图
	private void initPages() {  
        inflater = getLayoutInflater();   
        pageViews = new ArrayList<View>();  
        
        // Both extras come from the launching intent; "index" defaults to 0, and one page view is
        // built for each photo in the list.
        photoList = (ArrayList<DynamicPicInfo>) getIntent().getSerializableExtra("photoList");  
        startIndex = getIntent().getIntExtra("index", 0);
        for (int i = 0; i < photoList.size(); i++) {  
            View m = inflater.inflate(R.layout.photo_image, null);
            pageViews.add(m);  
        }
	}  
	  
    //图片页面的Adapter
    class PhotoPagerAdapter extends PagerAdapter {  
        @Override
        public int getCount() {  
            return pageViews.size();  
        }  
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, as returned by instantiateItem, so an identity
            // comparison is enough.
            return arg0 == arg1;  
        }  
  
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {  
            ((ViewPager)view).removeView(pageViews.get(position));  
        }  
  
        @Override
        public void finishUpdate(ViewGroup arg0) {  
            super.finishUpdate(arg0);  
        }  
        @Override
        public int getItemPosition(Object object) {  
            return super.getItemPosition(object);  
        }  
        @Override
        public CharSequence getPageTitle(int position) {  
            return super.getPageTitle(position);  
        }  
  
          
        @Override
        public Object instantiateItem(ViewGroup view, int position) {  
        	View m = new View(MainPhotoActivity.this);  
            m.setId(position);
            ((ViewPager)view).addView(pageViews.get(position));  
            return pageViews.get(position);  
        }  
    }
    
	/**
	 * The cache path is dynamicDir plus the encoded URL plus ".jpg", the same name DownloadThread
	 * renames its finished file to. If that file exists but the loader returns null, the file is
	 * deleted and downloaded again.
	 */
	private void showPage(int position) {
		
		progressText = (TextView)pageViews.get(position).findViewById(R.id.TextView_Progress);
		imageView = (ImageView) pageViews.get(position).findViewById(R.id.MeImageView);
		String imgUrl = photoList.get(position).getDynamicPicName().toString();
		File localImg = new File(AppConstants.dynamicDir + CodecUtil.encode(imgUrl) + ".jpg");
		currentPicName = imgUrl;
		if (localImg.exists()) {
			bitmap = loader.getBitmap(imgUrl);
			if (bitmap != null) {
				imageMatrix = new Matrix();
				savedMatrix = new Matrix();
				imageView.setImageBitmap(bitmap);
				imageView.setOnTouchListener(this);
				// Scaling must come before center, because center measures the bitmap bounds
				// through the already-scaled matrix.
				fitImageToScreen();
				center(true, true);
				imageView.setImageMatrix(imageMatrix);
			} else {
				localImg.delete();
				new DownloadThread(position).start();
			}
		} else {
			new DownloadThread(position).start();
		}
		
	}
	
	class PageChangeListener implements OnPageChangeListener {  
		  
        @Override
        public void onPageSelected(int position) {
        	showPage(position);
        }  
  
        @Override
        public void onPageScrollStateChanged(int state) {  
        }  
  
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        }  
    }  
	


	
	/**
	 * Called when a touch event is dispatched to a view. This allows listeners to 
	 * get a chance to respond before the target view.
	 * 
	 * @param v The view the touch event has been dispatched to.
	 * @param event The MotionEvent object containing full information about the event.
	 * 
	 * @return True if the listener has consumed the event, false otherwise.
	 */
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		
		ImageView view = (ImageView) v;
		
	    // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
	    // finger caused them.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {

	        case MotionEvent.ACTION_DOWN:
	        	// Moves are applied as offsets from this snapshot, not incrementally, so each MOVE
	        	// starts again from savedMatrix.
	        	savedMatrix.set(imageMatrix);
	        	try {
	        		startPoint.set(event.getX(), event.getY());
	        	} catch (Exception e) {
	        		
	        	}
	           
	            mode = MODE_DRAG;
	            break;

	        case MotionEvent.ACTION_POINTER_DOWN:
	            oldDistance = spacing(event);
	          
	            // spacing returns 0 if the second pointer can't be read. Requiring more than 10 px
	            // also keeps the divisor in the scale ratio from being tiny.
	            if (oldDistance > 10f) {
            		savedMatrix.set(imageMatrix);
	                midPointOf(midPoint, event);
	                mode = MODE_ZOOM;
	                // Setting distance to MAX_VALUE keeps the later ACTION_UP from treating a
	                // pinch as a tap.
	                distance = Float.MAX_VALUE;
	            }
	            
	            break;

	        case MotionEvent.ACTION_POINTER_UP:
	            // After one finger lifts, mode is NONE and moves are ignored until a new
	            // ACTION_DOWN.
	            mode = MODE_NONE;
	            break;

	        case MotionEvent.ACTION_UP:
	        	// distance adds (dx + dy) from the start point on every MOVE event. For example,
	        	// one move of 3 px right and 2 px down gives 5, which lies inside ±10, so the
	        	// viewer closes.
	        	if ((-10.0f < distance) && (distance < 10.0f)) {
	        		this.finish();
	        	} else {
		        	distance = 0.0f;
	        	}
	            break;
	            
	        case MotionEvent.ACTION_MOVE:
	            if (mode == MODE_DRAG) {
	        		imageMatrix.set(savedMatrix);
            		// Only the x offset is applied, so a vertical drag does not move the image.
            		imageMatrix.postTranslate(event.getX() - startPoint.x,0);
	        		distance += (event.getX() - startPoint.x + event.getY() - startPoint.y);
	            } 
	            else if (mode == MODE_ZOOM) 
	            {
	                float newDistance = spacing(event);
	                
	                if (newDistance > 10f) 
	                {
	                	imageMatrix.set(savedMatrix);
	                	// The ratio is taken against the spacing at pinch start and then clamped
	                	// to [0.5, MAX_SCALE]. For example, fingers going from 100 px to 300 px
	                	// apart give 3.0, applied about the starting midpoint.
	                	float scale = newDistance / oldDistance;
	                	
	                	scale = (scale <= 0.5f) ? 0.5f : scale;
	                	scale = (scale >= MAX_SCALE) ? MAX_SCALE : scale;
	                	imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
	                }
	            }
	                
	            break;
	    }

	    view.setImageMatrix(imageMatrix);
		// This runs after every touch event, so scale limits and pager interception follow the
		// latest matrix.
		updateViewPagerIntercept();
	    return true;
	}
	
	
	private void updateViewPagerIntercept() {
		float[] values = new float[9];
		// values[0] is the matrix's x scale.
		imageMatrix.getValues(values);
		if (mode == MODE_ZOOM) {
			if (values[0] < minScale) {
				// Below the fitted scale, the matrix is replaced by a pure scale with no
				// translation.
				imageMatrix.setScale(minScale, minScale);
			}
			
			if (values[0] > MAX_SCALE) {
				// Above MAX_SCALE, the transform reverts to the snapshot taken at pinch start.
				imageMatrix.set(savedMatrix);
			}
		}
		
		if (mode == MODE_DRAG) {
			// setTouchIntercept gets true only while the scale equals minScale exactly, that is,
			// while the image is unzoomed.
			if (values[0] == minScale) {
				viewPager.setTouchIntercept(true);
			} else {
				viewPager.setTouchIntercept(false);
			}
		}
	}
	// Adjust image size to fit on screen
	private void fitImageToScreen() 
    {
        // Set image to fit in the width or height
        minScale = Math.min(
        		(float)metrics.widthPixels / (float)bitmap.getWidth(),
        		(float)metrics.heightPixels / (float)bitmap.getHeight());
        // For example, a 1080x1920 screen and a 2160x1440 bitmap give min(0.5, 1.333) = 0.5, a
        // 1080x720 image that fits the width.
        imageMatrix.postScale(minScale, minScale);
    }
	
	protected void center(boolean horizontal, boolean vertical) {

        Matrix m = new Matrix();
        m.set(imageMatrix);
        
	    RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    // The bitmap bounds are mapped through a copy so the current matrix is only changed by the
	    // final translation.
	    m.mapRect(rect);
	
	    float height = rect.height();
	    float width = rect.width();
	
	    float deltaX = 0, deltaY = 0;
	
	    if (vertical) {
	        int screenHeight = metrics.heightPixels;
	        if (height < screenHeight) {
	            // Continuing the 1080x720 example, (1920 - 720) / 2 - 0 = 600, so the image is
	            // centred vertically. Its width equals the screen, so deltaX stays 0.
	            deltaY = (screenHeight - height) / 2 - rect.top;
	        } else if (rect.top > 0) {
	            deltaY = -rect.top;
	        } else if (rect.bottom < screenHeight) {
	            // This case aligns the bottom edge to the image view's height, while the
	            // horizontal case uses the screen width.
	            deltaY = imageView.getHeight() - rect.bottom;
	        }
	    }
	
	    if (horizontal) {
	        int screenWidth = metrics.widthPixels;
	        if (width < screenWidth) {
	            deltaX = (screenWidth - width) / 2 - rect.left;
	        } else if (rect.left > 0) {
	            deltaX = -rect.left;
	        } else if (rect.right < screenWidth) {
	            deltaX = screenWidth - rect.right;
	        }
	     }

	     imageMatrix.postTranslate(deltaX, deltaY);
	    }
	
	
	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
	    float result = 0;
	    try
	    {
		    // Reading pointer 1 with a single finger down throws; the exception is swallowed and 0
		    // is returned.
		    float x = event.getX(0) - event.getX(1);
		    float y = event.getY(0) - event.getY(1);
		    result = FloatMath.sqrt(x * x + y * y);
	    }
	    catch (Exception e)
	    {
	    	
	    }
	    return result;
	}
	
	/** Calculate the mid point of the first two fingers */
	private void midPointOf(PointF point, MotionEvent event) 
	{
		try 
		{
	    	// On failure the point keeps its previous value.
	    	float x = event.getX(0) + event.getX(1);
	    	float y = event.getY(0) + event.getY(1);
		    point.set(x / 2, y / 2);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();				
			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	class DownloadThread extends Thread {
	
		private int position;
		
		
		private ImageHandler handler;
		
		private DownloadThread(int p) {
			super();
			
			position = p;
		}
		
		@Override
		public void run() {
			// run prepares no looper, so myLooper() is null here and the handler uses the main
			// looper, which lets handleMessage touch views.
			if (Looper.myLooper() != null) {
				handler = new ImageHandler(Looper.myLooper());
	    	} else {
	    		handler = new ImageHandler(Looper.getMainLooper());
	    	}

			handler.removeMessages(0);
		
			// With no network, a message with code 404 (SC_NOT_FOUND) makes the handler show the
			// network error text.
			if (isNetworkAvailable(getApplicationContext())) {
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				FileOutputStream stream = null;
				try {  
			        String imgUrl = photoList.get(position).getDynamicPicName().toString();
			        URL url = new URL(imgUrl);  
			        
			        conn = (HttpURLConnection)url.openConnection();
			        conn.connect();
			        
					int size = conn.getContentLength();
					inputStream = conn.getInputStream();
			        File sdCardDir = new File(AppConstants.dynamicDir);  
			        if (!sdCardDir.exists()) {  
			        	sdCardDir.mkdir();  
			        }  
			        
			        //写到本地文件
					String fileName = AppConstants.dynamicDir + CodecUtil.encode(imgUrl) + ".jpg"; 
					// Data goes to a .tmp file and is renamed only when complete, so showPage's
					// exists() check never sees a partial image.
					File file=new File(fileName + ".tmp");  
					stream = new FileOutputStream(file); 
					
					int count = 0;
				
					byte[] buffer = new byte[1024];
					do {
						// read returns -1 at end of stream, which takes the length <= 0 branch
						// below.
						int length = inputStream.read(buffer);
						count += length;
						// For example, 102400 of 204800 bytes gives 50. With an unknown content
						// length (-1), progress stays 0 and the total shown is the running count.
						progress = size > 0 ? (int)(((float)count / size) * 100) : 0;
						
						Object[] obj = new Object[3];
						obj[0] = count / 1024;
						obj[1] = size > 0 ? size / 1024 : count / 1024;
						obj[2] = imgUrl;
						
						if (length <= 0) {
							stream.close();
							file.renameTo(new File(fileName));
							// Message codes are 1 for progress, 2 for finished, 3 for failure and
							// 404 for no network; arg2 carries the page position.
							Message msg = handler.obtainMessage(2, 100, position, obj);
							handler.sendMessage(msg);
							break;
						} 
						Message msg = handler.obtainMessage(1, progress, position, obj);
						handler.sendMessage(msg);
						
						stream.write(buffer, 0, length);
						
					} while (!cancelDownload);
					stream.close();
					inputStream.close();
				} catch (MalformedURLException e) {
					Message msg = handler.obtainMessage(3, progress, position, null);
					handler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = handler.obtainMessage(3, progress, position, null);
					handler.sendMessage(msg);
				} finally {
					FileUtils.closeQuietly(stream);
					FileUtils.closeQuietly(inputStream);
					if (conn != null) conn.disconnect();
				}
			} else {  
				handler.sendMessage(handler.obtainMessage(HttpStatus.SC_NOT_FOUND, 0, position, null));
			} 
		}
	}
	
	class ImageHandler extends Handler {
    	public  ImageHandler(Looper l) {
    		super(l);
    	}
    	
       public ImageHandler() {
    		
    	}

    	
    	@Override
    	public void handleMessage(Message msg) {
    		// pageViews is null after onDestroy, so messages arriving afterwards are ignored.
    		if (pageViews == null) {
    			return;
    		}
    		Object[] obj = (Object[])msg.obj;
    		TextView progressText = (TextView) pageViews.get(msg.arg2).findViewById(R.id.TextView_Progress);
			switch (msg.what) {
				case 1:
					// Shows text like "50%     100k/200k" from the percent and the kilobyte counts
					// in obj.
					progressText.setText(msg.arg1 + "%     " + obj[0] + "k/" + obj[1] + "k");
				break;
				
				case 404:
					progressText.setText(getString(R.string.NetworkException));
				break;
				
				case 2:
					// A finished download for a page that isn't current only hides its progress
					// text. When that page is shown, showPage finds the cached file.
					if (msg.arg2 != viewPager.getCurrentItem()) {
						progressText.setVisibility(View.GONE);
						break;
					}
					bitmap = null;
					if (bitmap == null) {
						BitmapFactory.Options options = new BitmapFactory.Options();  
						options.inJustDecodeBounds = false;  
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;  
						options.inPurgeable = true;  
						options.inInputShareable = true;  
						options.inSampleSize = 1;  
						// the download is stored under the encoded URL name
						bitmap = BitmapFactory.decodeFile(AppConstants.dynamicDir + CodecUtil.encode(obj[2].toString()) + ".jpg", options);
						if (bitmap != null) {
							imageMatrix = new Matrix();
							savedMatrix = new Matrix();
							// imageView and the matrices are switched to this page so that touch
							// handling acts on the newly loaded picture.
							imageView = (ImageView) pageViews.get(msg.arg2).findViewById(R.id.MeImageView);
							imageView.setImageBitmap(bitmap);
							imageView.setOnTouchListener(MainPhotoActivity.this);
							fitImageToScreen();
							center(true, true);
							imageView.setImageMatrix(imageMatrix);
							
							progressText.setVisibility(View.GONE);
						} else {
							progressText.setText(getString(R.string.msg_img_loading_fail));
						}
					}
				break;
				
				case 3:
					progressText.setText(getString(R.string.msg_img_loading_fail));
					break;
				
			}
    		
    	}
    }
	
	  
	/**
	 * Upper bound for the pinch ratio, and the absolute x scale past which a zoom reverts.
	 */
	static final float MAX_SCALE = 8.0f;
	
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	Button firstButton, secondButton;
	MyViewPager viewPager;  
	ArrayList<View> pageViews;  
	LayoutInflater inflater;  
    private int startIndex = 0;
    private final int STATE_IDLE = 1;
    private final int STATE_PENDING = 2;
    private final int STATE_DONE = 3;
    /**
     * Written on the UI thread and read by download threads, hence volatile.
     */
    private volatile boolean cancelDownload = false;
    
    private TextView progressText;
    /**
     * Written by download threads and reused as arg1 in failure messages.
     */
    private int progress;
    private ImageLoader loader;
    private ArrayList<DynamicPicInfo> photoList;
    
	int currentIndex;
	String currentPicName;
	/**
	 * imageMatrix is the live transform; savedMatrix is the snapshot taken when a gesture starts.
	 */
	Matrix imageMatrix, savedMatrix;
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * The scale at which the whole bitmap fits the screen; it is the lower zoom limit and the test
	 * for letting the pager intercept.
	 */
	float minScale;
	
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began, the divisor for the zoom ratio.
	 */
	float oldDistance;
	int mode = MODE_NONE;

	/**
	 * Tap detector: it accumulates drag offsets, is MAX_VALUE after a pinch, and is reset to 0 on
	 * any release that isn't a tap.
	 */
	float distance = 0;
	Bitmap bitmap;                      	// The bitmap currently displayed
	ImageView imageView;
}
