/*
 * Edits the signed-in user's profile. onCreate fills the form from AppSession.currentUser, using
 * defaults of 175, 65, 20 and 北京 when a value is missing, and shows the head picture from a cached
 * file or queues its download. PostUserInfoRunnable checks the form, builds a query string,
 * uploads it with an optional new head image, and reports the outcome to uiHandler as message
 * codes 200, 250, 404 or 500. Code 103 loads a picture file into headIcon. onActivityResult takes
 * results from the pickers and from the camera-then-crop chain, setting the fields headBitmap,
 * imageFileName and sexCode that the upload thread later reads.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang.StringUtils;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.db.ImageStore;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SqliteImageStore;
import com.jalrorio.isport.db.UserRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.DownloadManager;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MainMeUserInfoActivity extends BaseActivity<Object> {

	private EditText nickInput;
	private EditText sexInput;
	EditText heightInput;
	EditText weightInput;
	EditText ageInput;
	EditText phoneInput;
	EditText emailInput;
	private EditText addressInput;
	private TextView userIdView;
	private ImageView approveIcon;
	private TextView approveText;
	TextView titleView;
	Button leftButton;
	Button rightButton;
	ImageView headIcon;

	private UiHandler uiHandler;
	UiHandler backgroundHandler;
	final int MALE = 0;// 男性
	final int FEMALE = 1;// 女性

	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	static final File DCIM_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM"); // 图片路径
	/**
	 * Source image passed to the crop intent when the REQUEST_CAMERA result arrives.
	 */
	File cameraFile;// 图片File
	/**
	 * Joined to AppConstants.tempDir when the cropped image is saved and uploaded, and to
	 * AppConstants.headDir when a save succeeds.
	 */
	String imageFileName;// 图片名称

	/**
	 * A result for this code starts the crop activity, whose result then arrives under
	 * REQUEST_CROP.
	 */
	private static final int REQUEST_CAMERA = 3023;// 拍照

	private static final int REQUEST_CROP = 3021;// 拍照截图

	private final EditTextWatcher textWatcher = new EditTextWatcher();

	String headPicUrl = "";
	/**
	 * Holds "0" for 男 and "1" for 女; the sex picker sets "-1" for any other answer. The value is
	 * sent as userSex.
	 */
	String sexCode = "0";
	/**
	 * Stays null until a cropped picture arrives. When it is non-null, the upload attaches the
	 * temp file and reads the new head picture URL from the reply.
	 */
	Bitmap headBitmap = null;

	/**
	 * Used as the starting date of the dialog that onCreateDialog builds for id 0.
	 */
	int year, month, day;// 日期对话框初始值

	private DatePickerDialog.OnDateSetListener dateSetListener = new UserInfoDateSetListener(
			this);

	View.OnClickListener clickListener = new UserInfoDismissPopupClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);// 加入Activity
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_me_userinfo);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		nickInput = (EditText) findViewById(R.id.user_nick);
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText("我的资料");
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new UserInfoBackClickListener(this));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.mark);

		headIcon = (ImageView) findViewById(R.id.headicon);
		// 头像
		headIcon.setOnClickListener(new UserInfoShowPopupClickListener(this));

		userIdView = (TextView) findViewById(R.id.user_id);
		// The label prefix "艾动号  " is five characters, three characters and two spaces.
		// PostUserInfoRunnable skips exactly these five when it has to read the id back from the
		// label.
		userIdView.setText("艾动号  "
				+ AppSession.currentUser.getUser().getUserId().toString());

		approveIcon = (ImageView) findViewById(R.id.imageView_approve);
		approveText = (TextView) findViewById(R.id.textView_approve);
		// Attest value 1 or 2 picks a badge and shows the organisation name. Any other value hides
		// both the badge and the text.
		int attest = AppSession.currentUser.getUser().getIsAttest();
		if (attest == 1) {
			approveIcon.setBackgroundResource(R.drawable.main_offic_approve);
			approveText.setText(AppSession.currentUser.getUser()
					.getUserOrgName());
		} else if (attest == 2) {
			approveIcon.setBackgroundResource(R.drawable.main_gotalent_approve);
			approveText.setText(AppSession.currentUser.getUser()
					.getUserOrgName());
		} else {
			approveIcon.setVisibility(View.GONE);
			approveText.setVisibility(View.GONE);
		}
		nickInput.setText(StringUtils
				.trimToEmpty(AppSession.currentUser.getUser().getUserName()));
		// Puts the cursor after the last character of the trimmed name, for example at 4 for a
		// four-character name.
		nickInput.setSelection(StringUtils
				.trimToEmpty(AppSession.currentUser.getUser().getUserName()).length());
		bindWatcher(nickInput);

		sexInput = (EditText) findViewById(R.id.user_Sex);
		// "1" shows 女 and sets sexCode to "1". "0", null or any other value shows 男 and leaves
		// sexCode at its initial "0".
		if ("0".equals(AppSession.currentUser.getUser().getUserSex())) {
			sexInput.setText("男");
		} else if ("1".equals(AppSession.currentUser.getUser().getUserSex())) {
			sexInput.setText("女");
			sexCode = "1";
		} else {
			sexInput.setText("男");
		}
		sexInput.setOnClickListener(new UserInfoSelectSexClickListener(this));

		heightInput = (EditText) findViewById(R.id.user_height);
		heightInput
				.setOnClickListener(new UserInfoCursorToEndClickListener(this));
		bindWatcher(heightInput);

		weightInput = (EditText) findViewById(R.id.user_weight);
		weightInput
				.setOnClickListener(new UserInfoSecondCursorToEndClickListener(
						this));

		ageInput = (EditText) findViewById(R.id.user_age);
		ageInput.setOnClickListener(new UserInfoThirdCursorToEndClickListener(
				this));

		phoneInput = (EditText) findViewById(R.id.user_phone);
		phoneInput
				.setOnClickListener(new UserInfoClearSecondTextClickListener(
						this));

		emailInput = (EditText) findViewById(R.id.user_email);
		emailInput.setOnClickListener(new UserInfoClearTextClickListener(this));

		addressInput = (EditText) findViewById(R.id.user_address);
		addressInput
				.setOnClickListener(new UserInfoSelectProvinceClickListener(
						this));

		// Height null or 0 shows "175" and weight null or 0 shows "65"; any other value is shown
		// as-is.
		heightInput.setText(isNullOrZero(AppSession.currentUser.getUser()
				.getUserHeight()) ? "175" : AppSession.currentUser.getUser().getUserHeight()
				.toString());
		weightInput.setText(isNullOrZero(AppSession.currentUser.getUser()
				.getUserWeight()) ? "65" : AppSession.currentUser.getUser().getUserWeight()
				.toString());

		if (StringUtils.isNotBlank(AppSession.currentUser
				.getUser().getUserAge())) {
			ageInput.setText(AppSession.currentUser.getUser()
					.getUserAge().toString());
		} else {
			ageInput.setText("20");
		}

		phoneInput.setText(AppSession.currentUser.getUser()
				.getUserMobile().toString());
		emailInput.setText(AppSession.currentUser.getUser()
				.getUserMail().toString());

		if (StringUtils.isNotBlank(AppSession.currentUser.getUser().getUserLocation())) {
			addressInput.setText(AppSession.currentUser.getUser()
					.getUserLocation().toString());
		} else {
			addressInput.setText("北京");
		}

		// uiHandler runs on the main looper, so handleMessage can touch views. backgroundHandler
		// shares the same handling code but runs on this new thread.
		HandlerThread backgroundThread = new HandlerThread("MainSportActivity");
		backgroundThread.start();

		uiHandler = new UiHandler(Looper.getMainLooper());
		backgroundHandler = new UiHandler(backgroundThread.getLooper());
		uiHandler.removeMessages(0);

		rightButton.setOnClickListener(new UserInfoPostClickListener(this));

		// Only a LOGIN-type session loads a head picture. A blank URL shows the default drawable.
		if (AppSession.currentUser.getLoginType() == User.LoginType.LOGIN) {
			headPicUrl = AppSession.currentUser.getUser().getHeadPic();
			headPicUrl = StringUtils.trimToEmpty(headPicUrl);
			if (headPicUrl.length() == 0)
				headIcon.setBackgroundResource(R.drawable.default_head_member);
			else {
				ImageStore store = SqliteImageStore.getInstance(this);
				DownloadManager manager = DownloadManager.getInstance();
				// The store maps a picture URL to a local path. "Error", a blank path, or a path
				// whose file is gone each drop the entry and fall through to a new download. An
				// existing file is sent straight to uiHandler as a 103 message, and the method
				// returns.
				String downPath = StringUtils.trimToEmpty(store.query(headPicUrl));
				if ("Error".equals(downPath))
					store.delete(headPicUrl);
				else if (StringUtils.isBlank(downPath))
					store.delete(headPicUrl);
				else if (new File(downPath).exists()) {
					Message msg = createLoadMessage();
					msg.getData().putString("down_path", downPath);
					uiHandler.sendMessage(msg);
					return;
				} else {
					store.delete(headPicUrl);
				}
				// The prepared 103 message and uiHandler travel to the download queue with the
				// URL. loadHeadPic expects a "down_path" string in that message's bundle.
				Message msg = createLoadMessage();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("handler", uiHandler);
				params.put("msg", msg);
				params.put("url", headPicUrl);
				params.put("context", this);
				manager.enqueue(headPicUrl, params);
			}
		}
	}

	/**
	 * A Thread subclass despite its name. Checks are nested: a blank nickname, a malformed phone
	 * or a malformed email each shows a Toast and sends no handler message.
	 */
	class PostUserInfoRunnable extends Thread {
		public void run() {
			// Without a network, only code 404 is sent and no request is built.
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
			} else {
				Message m = uiHandler.obtainMessage();
				Map<String, String> requestValues = new HashMap<String, String>();
				try {
					Integer userId = AppSession.currentUser.getUser()
							.getUserId();
					if (userId == null) {
						// With a null id, the id is read from the label after its five-character
						// prefix. For example, "艾动号  123" gives "123".
						requestValues.put(
								"userID",
								userIdView.getText().toString()
										.substring(5, userIdView.getText().toString().length()));
					} else {
						requestValues.put("userID", userId.toString());
					}
					if (StringUtils.isNotBlank(nickInput.getText()
							.toString())) {
						// Only userName and userLocation are URL-encoded as UTF-8; every other
						// value is appended unencoded.
						requestValues.put("userName", URLEncoder.encode(StringUtils.trimToEmpty(nickInput
								.getText().toString()),
								"UTF-8"));

						// The trimmed phone must be 11 digits starting 13, 14, 15 or 18. For
						// example, 13800000000 passes and 12800000000 fails.
						if (StringUtils.isNotBlank(phoneInput.getText().toString())
								&& StringUtils.trimToEmpty(phoneInput.getText()
										.toString())
										.matches("^(13|14|15|18)\\d{9}$")) {
							requestValues.put("userMobile", StringUtils.trimToEmpty(
									phoneInput.getText().toString()));

							// matches() requires the whole trimmed email text to fit the pattern.
							if (StringUtils.isNotBlank(emailInput.getText() .toString())
									&& StringUtils.trimToEmpty(emailInput.getText()
											.toString())
											.matches(
													"(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)*$")) {
								requestValues.put("userMail", StringUtils
										.trimToEmpty(emailInput.getText().toString()
												.trim()));
								// sexCode is sent as-is. "男" is only used when sexCode is blank.
								requestValues.put(
										"userSex",
										StringUtils.isNotBlank(sexCode) ? StringUtils.trimToEmpty(sexCode)
												: "男");
								requestValues.put("userHeight",
										(StringUtils.isNotBlank(heightInput
												.getText().toString())) ? (StringUtils
												.trimToEmpty(heightInput.getText()
														.toString())) : "175");
								requestValues.put("userWeight",
										(StringUtils.isNotBlank(weightInput
												.getText().toString())) ? (StringUtils
												.trimToEmpty(weightInput.getText()
														.toString())) : "65");
								requestValues.put(
										"userAge",
										(StringUtils.isNotBlank(ageInput.getText().toString())) ? (StringUtils
												.trimToEmpty(ageInput.getText()
														.toString())) : "20");
								requestValues.put(
										"userLocation",
										(StringUtils.isNotBlank(addressInput.getText()
												.toString())) ? URLEncoder
												.encode(StringUtils
														.trimToEmpty(addressInput
																.getText()
																.toString()),
														"UTF-8")
												: "北京");

								// Each pair is followed by "&" after a leading "&", so {a=1, b=2}
								// becomes "&a=1&b=2&". Pair order follows HashMap iteration and is
								// not fixed.
								StringBuffer parameters = new StringBuffer(
										"&");
								Set<String> keys = requestValues.keySet();
								Iterator<String> iter = keys.iterator();
								while (iter.hasNext()) {
									String key = iter.next();
									parameters.append(
											key + "=")
											.append(requestValues.get(key));
									parameters
											.append("&");
								}
								String url = ApiClient.server("http://sport.example/adsport//consummateUserInfo.html?from=android&headPic=")
										+ "headPic" + parameters.toString();
								ApiClient apiClient = ApiClient.getInstance();
								// A file is attached only when headBitmap is set. Its path is
								// tempDir with "//" collapsed plus imageFileName, the same file
								// the REQUEST_CROP branch wrote.
								String result = apiClient.uploadFile(
										url,
										"headPic",
										headBitmap == null ? null : new File(
												AppConstants.tempDir.replaceAll(
														"//", "/")
														+ imageFileName), "utf-8");
								if (headBitmap != null) {
									User user = apiClient
											.parseUserJson(result);
									AppSession.currentUser.getUser()
											.setHeadPic(
													user.getUser()
															.getHeadPic());
								}
								// A rejected save keeps the signed-in user.
								User signedIn = AppSession.currentUser;
								// Any reply other than "error" replaces the session user with the
								// parsed user and marks it LOGIN. Success also requires that user
								// to be non-null and to carry no error.
								if (!result.equals("error")) {
									AppSession.currentUser = apiClient
											.parseUser(result);
									AppSession.currentUser
											.setLoginType(User.LoginType.LOGIN);
								}
								if (!result.equals("error")
										&& AppSession.currentUser.getUser() != null
										&& AppSession.currentUser.getError() == null) {
									// The chosen picture is copied into headDir only after a
									// successful save.
									if (headBitmap != null) {
										saveBitmap2file(
												headBitmap,
												AppConstants.headDir
														+ imageFileName);
									}
									m.obj = AppSession.currentUser;
									m.what = 200;
									uiHandler.sendMessage(m);
									return;
								} else {
									// The error text is read before the restore. If the reply was
									// "error", the session was never replaced, so the text comes
									// from the signed-in user.
									Bundle bundle = new Bundle();
									bundle.putString("error",
											AppSession.currentUser.getError());
									AppSession.currentUser = signedIn;
									m.what = 250;
									m.setData(bundle);
									uiHandler.sendMessage(m);
									return;
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"邮箱格式不正确", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"电话号码格式不正确", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "请输入昵称",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					m = uiHandler.obtainMessage();
					m.what = 500;
					uiHandler.sendMessage(m);
				}
			}
		}
	}

	class UiHandler extends Handler {

		public UiHandler(Looper looper) {
			super(looper);

		}

		/**
		 * All codes shown here reach uiHandler, so this switch runs on the main thread.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Copies the returned UserInfo into the session. The stored account row is then
			// rewritten from the form text, using the same 65, 20 and 北京 defaults as the upload.
			case 200:
				if (msg.obj != null) {
					User currentUser = (User) msg.obj;
					UserInfo user = currentUser.getUser();
					AppSession.currentUser.setUser(user);

					SportDatabase db = SportDatabase
							.getInstance(MainMeUserInfoActivity.this);
					UserRecord userRecord = db.getAccount();
					userRecord.setUserName(StringUtils.trimToEmpty(nickInput.getText()
							.toString()));
					userRecord.setUserSex(StringUtils.isNotBlank(sexCode) ? StringUtils
							.trimToEmpty(sexCode) : "男");
					userRecord.setUserHeight(StringUtils.trimToEmpty(heightInput.getText()
							.toString()));
					userRecord
							.setUserWeight(StringUtils.isNotBlank(weightInput.getText()
									.toString()) ? StringUtils
									.trimToEmpty(weightInput.getText().toString()) : "65");
					userRecord.setUserAge(StringUtils.isNotBlank(ageInput.getText()
							.toString()) ? StringUtils.trimToEmpty(ageInput.getText()
							.toString()) : "20");
					userRecord.setUserMobile(phoneInput.getText().toString());
					userRecord.setUserMail(emailInput.getText().toString());
					userRecord
							.setUserLocation(StringUtils.isNotBlank(addressInput
									.getText().toString()) ? StringUtils
									.trimToEmpty(addressInput.getText().toString())
									: "北京");

					// Which Toast appears depends only on the boolean that updateAccount returns.
					if (SportDatabase.getInstance(MainMeUserInfoActivity.this)
							.updateAccount(userRecord)) {
						Toast.makeText(getApplicationContext(), "修改信息成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "修改信息失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 250:
				closeDialog();
				Bundle data = msg.getData();
				Toast.makeText(getApplicationContext(), data.getString("error"),
						Toast.LENGTH_LONG).show();
				break;
			case 500:
				dataReaderExption();
				break;
			case 404:
				networkExption();
				break;
			// Sent by createLoadMessage callers, directly from onCreate or through the download
			// queue.
			case 103:
				loadHeadPic(msg.getData());
				break;

			default:
				break;
			}
		}

		/**
		 * The file is decoded at full size (sample size 1), scaled to 60x60, then cut to a circle.
		 * A null result or any exception shows the default drawable; a missing file leaves
		 * headIcon unchanged.
		 */
		private void loadHeadPic(Bundle bundle) {
			String downPath = bundle.getString("down_path");
			if (new File(downPath).exists()) {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
					opts.inPurgeable = true;
					opts.inInputShareable = true;
					opts.inSampleSize = 1;
					Bitmap bitmap = BitmapFactory.decodeFile(downPath, opts);
					if (bitmap != null) {
						bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60,
								false);
					}
					if (bitmap != null)
						bitmap = BitmapUtils.toCircle(bitmap);
					if (bitmap != null)
						headIcon.setImageBitmap(bitmap);
					else
						headIcon.setBackgroundResource(R.drawable.default_head_member);
				} catch (Exception e) {
					headIcon.setBackgroundResource(R.drawable.default_head_member);
				}
			}
		}
	}

	/**
	 * Obtained from uiHandler so the message targets the main thread. The empty bundle lets
	 * callers put "down_path" straight into getData().
	 */
	private Message createLoadMessage() {
		Message msg = uiHandler.obtainMessage();
		msg.what = 103;
		msg.setData(new Bundle());
		return msg;
	}

	/**
	 * 修改个人头像
	 */
	AvatarPopupWindow photoPopup;// 更换头像

	/**
	 * Bottom sheet with three buttons: the inflated layout's buttons are relabelled 拍照, 相册选择 and
	 * 取消. It spans the full width, wraps its height, takes focus and uses the AnimBottom style.
	 */
	public class AvatarPopupWindow extends PopupWindow {
		final MainMeUserInfoActivity activity = MainMeUserInfoActivity.this;

		private Button takePhotoButton, pickAlbumButton, cancelButton;

		View popupView;

		public AvatarPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.bottom_popup, null);

			takePhotoButton = (Button) popupView
					.findViewById(R.id.btn_save_share);
			takePhotoButton.setText("拍照");
			pickAlbumButton = (Button) popupView.findViewById(R.id.btn_delete);
			pickAlbumButton.setText("相册选择");
			cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
			cancelButton.setText("取消");
			cancelButton.setOnClickListener(new UserInfoPopupDismissClickListener(
					this));
			takePhotoButton.setOnClickListener(itemsOnClick);

			takePhotoButton.setOnClickListener(new CameraCaptureListener(this));

			pickAlbumButton.setOnClickListener(itemsOnClick);

			pickAlbumButton.setOnClickListener(new AlbumPickListener(this));

			this.setContentView(popupView);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);

			popupView.setOnTouchListener(new AvatarPopupTouchListener(this));

		}

	}

	/**
	 * The quoted 'IMG' is literal text, so the name is "IMG_", then the date, a space and the time
	 * with colons, then ".jpg".
	 */
	final String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date) + ".jpg";
	}

	private boolean isNullOrZero(Integer num) {
		// Used for height and weight, where 0 counts as unset.
		return (num == null || num == 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result for any request code is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		String result;
		switch (requestCode) {
		// Request 1 writes the picked "cityname" extra into the address field.
		case 1:
			if (data != null) {
				result = data.getStringExtra("cityname");
				addressInput.setText(result);
			}
			break;
		// Request 2 also reads the "cityname" extra. 男 maps to "0", 女 to "1" and anything else to
		// "-1", and the code is written to the session user at once, before any upload.
		case 2:
			if (data != null) {
				result = data.getStringExtra("cityname");
				sexInput.setText(result);
				if ("男".equals(result)) {
					sexCode = "0";
				} else if ("女".equals(result)) {
					sexCode = "1";
				} else {
					sexCode = "-1";
				}
				AppSession.currentUser.getUser().setUserSex(sexCode);
			}
			break;

		case REQUEST_CROP:// 拍照
			// The bitmap arrives as the "data" extra because the crop intent asked for
			// return-data. It is shown as a circle and saved under tempDir for the later upload;
			// any failure shows a retry Toast.
			headBitmap = data.getParcelableExtra("data");
			try {
				headIcon.setImageBitmap(BitmapUtils.toCircle(headBitmap));
				saveBitmap2file(headBitmap, AppConstants.tempDir
						+ imageFileName);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "选择照片失败,请您重新选择",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CAMERA:// 相机，裁剪
			try {
				// Requests a 1:1 crop of cameraFile at 80x80 pixels, with the bitmap returned in
				// the result extras. If starting the crop throws, a Toast is shown instead.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(cameraFile), "image/*");
				intent.putExtra("crop", "true");// 可裁剪
				// aspectX , aspectY :宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX , outputY : 裁剪图片宽高
				intent.putExtra("outputX", 80);
				intent.putExtra("outputY", 80);

				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CROP);
			} catch (Exception e) {
				Toast.makeText(this, "没找到图片", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, dateSetListener, year, month,
					day);
			break;

		}
		return dialog;
	}

	/**
	 * Writes JPEG at quality 100 and returns whatever compress reports.
	 */
	public boolean saveBitmap2file(Bitmap bmp, String filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bmp.compress(format, quality, stream);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with a left-to-right transition and consumes the event; every
		// other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 绑定文本事件
	 * 
	 * @param editText
	 */
	private void bindWatcher(EditText editText) {
		// The same watcher serves as click listener and text listener, keeping the cursor at the
		// end of the text. onCreate binds only the nickname and height fields this way.
		editText.setOnClickListener(textWatcher);
		editText.addTextChangedListener(textWatcher);
	}

	private class EditTextWatcher implements TextWatcher, View.OnClickListener,
			View.OnFocusChangeListener {

		@Override
		public void onClick(View v) {
			// A tap moves the cursor to the end. For example, text of length 3 gets selection 3.
			if (v instanceof EditText) {
				Editable etext = ((EditText) v).getText();
				int position = etext.length();
				Selection.setSelection(etext, position);
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v instanceof EditText && hasFocus == true) {
				((TextView) v).setText(((EditText) v).getText());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// After every edit the selection is reset to the end, so typing always continues at
			// the end of the text.
			Editable etext = s;
			int position = etext.length();
			Selection.setSelection(etext, position);
		}

	}
}
