/*
 * Shows one chat image full screen and lets the user pan it with one finger, pinch-zoom it with
 * two, or close it with a tap. The image is decoded from the chat directory file named by the
 * "FILENAME" extra, then scaled to fit and centred through a Matrix. Touch handling keeps shared
 * state: `matrix` is the live transform, `savedMatrix` is a snapshot taken when a gesture starts,
 * and `mode` and `moveDistance` decide what each move does and whether the final lift counts as a
 * tap.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.ApplicationUtil;

import java.io.File;

public class MainChatPicShowActivity extends BaseActivity<Object>implements
		View.OnTouchListener {
	ImageView imageView;
	RelativeLayout controlLayout;
	Matrix matrix;
	/**
	 * Snapshot taken on the first and the second finger down. Each move starts again from it, so
	 * offsets and scales are measured from the gesture's start and do not build on each other.
	 */
	Matrix savedMatrix;
	DisplayMetrics metrics = new DisplayMetrics();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist;
	/**
	 * Set by fitToScreen to the fit-to-screen scale. In zoom mode clampScale snaps back to it when
	 * the image is zoomed out further.
	 */
	float minScale;
	static final float maxScale = 8f;
	final int MODE_NONE = 0;
	final int MODE_DRAG = 1;
	final int MODE_ZOOM = 2;
	/**
	 * Starts as DRAG on the first finger and becomes ZOOM when a second finger lands more than 10
	 * px away. It drops to NONE when a non-last finger lifts, so later moves do nothing until the
	 * next down.
	 */
	int mode = 0;
	Bitmap bitmap;
	LayoutInflater inflater;
	String fileName;
	/**
	 * Adds, on each drag move, the signed x plus y offset from the start point, and in zoom the
	 * change in finger spacing. Example: drag moves at offsets (4,0) then (8,0) add 4 and 8, so
	 * the total is 12 and the lift is not taken as a tap.
	 */
	float moveDistance = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photo_image);
		imageView = (ImageView) findViewById(R.id.MeImageView);
		// Display size in pixels, used as the screen bounds by fitToScreen and center.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		fileName = this.getIntent().getStringExtra("FILENAME");
		loadImage();
	}

	/**读取图片*/
	private void loadImage() {
		// The path is AppConstants.chatDir plus the "FILENAME" extra. If the file is absent or fails
		// to decode, no matrix or touch listener is set up, and only Back closes the screen.
		File mFile = new File(AppConstants.chatDir + fileName);
		if (mFile.exists()) {
			bitmap = null;
			if (bitmap == null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inSampleSize = 1;
				bitmap = BitmapFactory.decodeFile(AppConstants.chatDir + fileName,
						opt);
				if (bitmap != null) {
					matrix = new Matrix();
					savedMatrix = new Matrix();
					imageView.setImageBitmap(bitmap);
					imageView.setOnTouchListener(this);
					// The order matters: center measures the already-scaled bitmap, so it must run
					// after fitToScreen and before the matrix is applied.
					fitToScreen();
					center(true, true);
					imageView.setImageMatrix(matrix);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		float counts = 0.0f;
		// ACTION_MASK strips the pointer-index bits, so second-finger down and up events match
		// whichever finger moved.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			try {
				startPoint.set(event.getX(), event.getY());
			} catch (Exception ex) {
			}
			mode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_UP:
			// A gesture whose total movement stays strictly between -10 and 10 is treated as a tap
			// and closes the viewer. Otherwise the total is reset for the next gesture.
			if (-10 < moveDistance && moveDistance < 10) {
				// 返回
				finish();
				break;
			}
			moveDistance = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸
			oldDist = spacing(event);
			// A spacing under 10 px keeps the mode unchanged, which also keeps a tiny oldDist out
			// of the ratio computed later.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				mode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
				counts += event.getX() - startPoint.x;
				counts += event.getY() - startPoint.y;
				moveDistance += counts;
			} else if (mode == MODE_ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The ratio is taken against the spacing at gesture start and clamped to [0.5,
					// 8]. Example: fingers 100 px apart that spread to 250 px scale the snapshot
					// by 2.5 around their midpoint.
					float scale = newDist / oldDist;
					if (scale <= .5f) {
						scale = .5f;
					}
					if (scale >= maxScale) {
						scale = maxScale;
					}
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					moveDistance += Math.abs(newDist - oldDist);
				}
			}
			break;
		}
		imageView.setImageMatrix(matrix);
		clampScale();
		return true;
	}

	/**
	 * Acts only in zoom mode and reads the x scale. Below minScale the whole matrix becomes a
	 * plain scale with no translation. Above maxScale it reverts to the gesture-start snapshot.
	 */
	private void clampScale() {
		float[] p = new float[9];
		matrix.getValues(p);
		if (mode == MODE_ZOOM) {
			if (p[Matrix.MSCALE_X] < minScale) {
				matrix.setScale(minScale, minScale);
			}
			if (p[Matrix.MSCALE_X] > maxScale) {
				matrix.set(savedMatrix);
			}
		}
	}

	/**
	 * Picks the smaller of the two axis ratios so that the whole image fits. Example: a 2160x1080
	 * bitmap on a 1080x1920 screen gives min(0.5, 1.78) = 0.5, so it shows at 1080x540.
	 */
	private void fitToScreen() {
		float imageScale = Math.min(
				(float) metrics.widthPixels / (float) bitmap.getWidth(),
				(float) metrics.heightPixels / (float) bitmap.getHeight());
		minScale = imageScale;
		matrix.postScale(imageScale, imageScale);
	}

	/**
	 * Maps the bitmap bounds through a copy of the matrix to get its on-screen rectangle. On each
	 * axis it centres an image smaller than the screen, or else pulls back an edge that leaves a
	 * gap. Example: a height of 540 on a 1920 px screen with top 0 gives deltaY = 690.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			int screenHeight = metrics.heightPixels;
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				// This branch measures against the ImageView's own height, while the other checks
				// use the screen height.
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
		matrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		if (keyCode == KeyEvent.KEYCODE_MENU && this.controlLayout != null) {
			if (this.controlLayout.getVisibility() == View.VISIBLE) {
				this.controlLayout.setVisibility(View.GONE);
			} else {
				this.controlLayout.setVisibility(View.VISIBLE);
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the distance between the first two pointers. It returns 0 if reading the second
	 * pointer throws, which stays below the 10 px thresholds that callers check.
	 */
	private float spacing(MotionEvent event) {
		float x = 0;
		float y = 0;
		float dist = 0;
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
			dist = FloatMath.sqrt(x * x + y * y);
		} catch (Exception ex) {
		}
		return dist;
	}

	/**
	 * Averages the first two pointers. If reading them throws, the point keeps its previous value.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		try {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} catch (Exception ex) {
		}
	}
}
