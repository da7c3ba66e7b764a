/*
 * Shows the current user's QR card: a round avatar, nickname, id, and a QR code of the user id
 * with the round avatar drawn in its centre. onCreate does all the work in one pass: it reads user
 * data from AppSession, loads the avatar from the local head cache or the default drawable, stores
 * the display width in windowsHeight, then calls createQrCode and overlayBitmap. Both of those
 * size from that field, so it must be set first. scaleBitmap brings the avatar to BAR_HEIGHT
 * pixels square before it is overlaid.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/** 显示用户二维码的界面  **/
public class MainMeWCodeActivity extends BaseActivity<Object> {
	
	ImageView head;
	ImageView wcodeView;
	TextView titleTxt;
	Button leftBtn;
	/* 用户昵称、用户性别、用户艾动号 */
	private TextView nickNameView;
	private TextView sexView;
	private TextView idView;
	private Bitmap headBitmap;
	/**
	 * Holds the display width, not the height; the QR bitmap side is this minus WCODE_WH.
	 */
	private int windowsHeight;
	/**
	 * Side in pixels of the avatar drawn over the QR centre.
	 */
	private static final int BAR_HEIGHT = 60;
	/*二维码边长相对屏幕宽度的缩减量*/
	private static final int WCODE_WH = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_me_wcode);
		
		/*标题设置*/
		titleTxt = (TextView) findViewById(R.id.TitleBar_Title);
		titleTxt.setText(getString(R.string.titlebar_more_qr_code));
		
		/*返回键*/
		leftBtn = (Button) findViewById(R.id.TitleBar_Left);
		leftBtn.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftBtn.setOnClickListener(new WCodeBackListener(this));
		
		
		head = (ImageView) findViewById(R.id.head_icon);
		String url = AppSession.currentUser.getUser().getHeadPic().toString();
		if (url == null || url.equals("")||url.indexOf("default.png")>0) {
			head.setBackgroundResource(R.drawable.default_head_member);
		}else{
				// The cache name is the last URL segment plus "_" plus the user id, e.g.
				// ".../a.jpg" with id 42 gives "a.jpg_42" under headDir.
				String headName = url.substring(url.lastIndexOf("/") + 1, url.length());
				String picName = headName + "_"
						+ AppSession.currentUser.getUser().getUserId();
				String path = AppConstants.headDir + picName;
				File file = new File(path);
				if (file.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inSampleSize = 1;
					Bitmap temp_bitmap = BitmapFactory.decodeFile(AppConstants.headDir
							+ picName,options); 
					if(temp_bitmap!=null){
					Bitmap bm = Bitmap.createScaledBitmap(temp_bitmap, 100,
							100, false);
					head.setImageBitmap(BitmapUtils.toCircle(bm));
					}else{
						/*没有匹配的头像图片*/
						head.setBackgroundResource(R.drawable.default_head_member);
					}

				} else {
					// Only when no cached file exists is the fetcher handed the URL, cache name
					// and target view.
					new HeadImageFetcher(url, picName, head).start();
				}
		}	
		
		/*用户昵称*/
		nickNameView = (TextView) findViewById(R.id.user_nickName);
		nickNameView.setText(AppSession.currentUser.getUser()
				.getUserName().toString());
		/*用户性别*/
		sexView = (TextView) findViewById(R.id.user_sex);
		String userSex = AppSession.currentUser.getUser()
				.getUserSex().toString();
		if (userSex.equals("0")) {
			sexView.setText("性别 : 男");
		} else if (userSex.equals("1")) {
			sexView.setText("性别 : 女");
		}
	    // The sex text is filled in but the view is then hidden, so it never shows.
	    sexView.setVisibility(View.GONE);
		/*用户Id*/
		idView = (TextView) findViewById(R.id.user_Id);
		idView.setText("艾动号:"+AppSession.currentUser.getUser().getUserId().toString());
		
		wcodeView = (ImageView) findViewById(R.id.image_wcode);
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
	    	Bitmap temp_bitmap = null;
	    	Bitmap bm = null;
	    	// A result above zero means "default.png" occurs in the URL after its first character,
	    	// so the bundled default head is used.
	    	int indNum = AppSession.currentUser.getUser().getHeadPic().toString().indexOf("default.png");
	    	/*如果头像为默认png图，则使用本地默认头像，否则读取本地缓存的头像*/
	    	if(indNum>0){
	    		temp_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_member,options);
	    	}else{
		    	String headName = AppSession.currentUser.getUser().getHeadPic().toString().
		    			substring(url.lastIndexOf("/") + 1, url.length());
	    		String picName = headName + "_"
				+ AppSession.currentUser.getUser().getUserId();
	    		temp_bitmap = BitmapFactory.decodeFile(AppConstants.headDir + picName,options);
	    	}
			// No cached head picture (a guest, or one not fetched yet): the default head is drawn.
			if(temp_bitmap==null){
				temp_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_member,options);
			}
			if(temp_bitmap!=null){
				// Scales to BAR_HEIGHT square before cropping to a circle, so the avatar stays
				// small next to the QR code.
				bm = Bitmap.createScaledBitmap(temp_bitmap, BAR_HEIGHT,
						BAR_HEIGHT, false);
			}
		WindowManager wm = this.getWindowManager();
		// Must run before createQrCode and overlayBitmap, which read this value.
		windowsHeight = wm.getDefaultDisplay().getWidth();//获取分辨率宽度
		headBitmap = scaleBitmap(BitmapUtils.toCircle(bm));
		Bitmap qrcodeBitmap = createQrCode();//生成二维码
		overlayBitmap(qrcodeBitmap,headBitmap);//在二维码中间叠加头像
		wcodeView.setImageBitmap(qrcodeBitmap);//显示二维码
	}
	
    /*调用这个函数把原来的图片缩放*/
    private Bitmap scaleBitmap(Bitmap butmap)
    {
        Matrix matrix = new Matrix();//创建操作图片用的matrix对象
        float bitmapWidth = butmap.getWidth() ;    //获取图片的宽和高
        float bitmapHeight = butmap.getHeight() ;
        // Per-axis factors map any input to BAR_HEIGHT square, e.g. 120x80 gives 0.5 and 0.75, so
        // the result is 60x60 and the aspect ratio is not kept.
        float scaleWidth = BAR_HEIGHT / bitmapWidth;
        float scaleLength = BAR_HEIGHT / bitmapHeight;
        matrix.setScale(scaleWidth, scaleLength);
        return Bitmap.createBitmap(butmap, 0, 0, (int)bitmapWidth, (int)bitmapHeight, matrix, true);
    }
	
	/* 创建二维码图像 */
	private Bitmap createQrCode() {
		 Map<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		 hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置二维码容错率状态
		 hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		 String commendStr = AppSession.currentUser.getUser().getUserId()
					.toString();
		 		try {
		            // Level H is the strongest QR error correction, which lets the code still scan
		            // with the avatar covering its middle; the requested side is width minus 10.
		            BitMatrix matrix = new MultiFormatWriter().encode(commendStr, BarcodeFormat.QR_CODE, windowsHeight - WCODE_WH, windowsHeight - WCODE_WH, hst);
		            int width = matrix.getWidth();
		            int height = matrix.getHeight();
		            int[] pixels = new int[width * height];
		 
		            for (int y = 0; y < height; y++) {
		                for (int x = 0; x < width; x++) {
		                    if (matrix.get(x, y)) {
		                        // Row-major index: set modules become opaque black, all others
		                        // opaque white.
		                        pixels[y * width + x] = 0xff000000;
		                    }else{
		                    	pixels[y * width + x] = 0xffffffff;
		                    }
		 
		                }
		            }
		            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		            return bitmap;
		        } catch (WriterException e) {
		            e.printStackTrace();
		        }
		        // Returned only when ZXing cannot encode the id.
		        return null;

	}
	
	/*组合两个图像**/
	private void overlayBitmap(Bitmap bmp1, Bitmap bmp2) {

		Bitmap bitmap2 = bmp2;
		int w1 = bitmap2.getWidth();
		int h1 = bitmap2.getHeight();
		// Centres the avatar in the QR square, e.g. width 1080 gives a side of 1070, and a
		// 60-pixel head starts at (1070-60)/2 = 505.
		int l2 = (windowsHeight - WCODE_WH - w1)/2;
		int h2 = (windowsHeight - WCODE_WH - h1)/2;
		Rect rect2 = new Rect(l2, h2, w1 + l2, h1 + h2);
		// Drawing goes straight into bmp1, which is mutable because createQrCode made it with
		// createBitmap(width, height, config).
		Canvas canvas1 = new Canvas(bmp1);
		Rect src2 = new Rect(0, 0, w1, h1);
		canvas1.drawBitmap(bitmap2, src2, rect2, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a left-to-right slide and consumes the event; any other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}
}
