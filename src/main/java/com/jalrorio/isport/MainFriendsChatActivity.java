/*
 * Runs a one-to-one chat screen between the logged-in user and the friend passed in the launching
 * intent. Stored history for the session key "myUserId_friendUserId" is loaded into records, which
 * backs chatAdapter. Outgoing text and pictures go through sendMessage, then SendMessageThread,
 * which saves to SportDatabase and then sends through ChatClient; SendResultHandler applies the
 * outcome on the main thread. Incoming messages arrive through ChatRecordReceiver, which is
 * registered in onCreate and unregistered in onDestroy. Pictures come from the gallery, or from
 * the camera followed by a crop, and are downsampled in onActivityResult before sending; an emoji
 * ViewPager with dot indicators sits beside the input.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.ChatMessageAdapter;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.custom.ResizeRelativeLayout;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.face.EmojiResources;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.BitmapUtils;
import com.jalrorio.isport.util.CodecUtil;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalrorio.isport.util.FileUtils;

/**
 * 聊天界面
 */
public class MainFriendsChatActivity extends BaseActivity<Object> {
    TextView titleText;
    Button backButton;
    private ImageButton faceButton;

    Button deleteButton;
    Button sendButton;
    EditText messageInput;
    private ListView chatList;
    ChatMessageAdapter chatAdapter;

    private ChatRecordReceiver chatReceiver;

    UserInfo friendInfo;

    ImageButton picButton;

    /**
     * Backing list shared with chatAdapter. In this code it only grows, through onCreate,
     * SendResultHandler and ChatRecordReceiver, all of which run on the main thread, so every
     * change is followed by notifyDataSetChanged on that same thread.
     */
    ArrayList<ChatMessage> records = new ArrayList<ChatMessage>();

    PublishPicPopup publishPopup;

    View.OnClickListener itemsOnClick = new DismissChatDialogClickListener(this);

    /**
     * A camera result launches a crop whose result returns under albumRequestCode, so cropped
     * photos and gallery picks end up on the same decode path.
     */
    private final int cameraRequestCode = 3023;
    private final int albumRequestCode = 3021;

    View faceChooser;
    ViewPager facePager;
    ArrayList<View> pageViews;
    ArrayList<ImageView> pointViews;
    int[] faceIds;
    String[] faceNames;
    private LinearLayout pointsLayout;
    private List<SimpleAdapter> expressionAdapters;
    /**
     * Set to 0 in initFacePager even though the pager starts on item 1.
     */
    int currentPage = 0;

    private ResizeRelativeLayout rootLayout;

    private Context context;

    /**
     * Created with the no-argument Handler constructor during activity construction, so it runs on
     * the main looper. It scrolls only for what == 1 with arg1 != 1.
     */
    ScrollToBottomHandler scrollHandler = new ScrollToBottomHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationUtil.getInstance().addActivity(this);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_chat);
        context = this;
        // Keeps the keyboard hidden on entry and resizes the window when it opens, which is what
        // lets rootLayout's resize listener see keyboard changes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Required: friendInfo is dereferenced a few lines below for the title and the session
        // key, so a missing "UserInfo" extra ends onCreate with an exception.
        friendInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        faceButton = (ImageButton) findViewById(R.id.btn_face);

        faceIds = EmojiResources.emojiDrawables;
        faceNames = EmojiResources.emojiCodes;

        facePager = (ViewPager) findViewById(R.id.vp_contains);
        pointsLayout = (LinearLayout) findViewById(R.id.iv_image);
        faceChooser = findViewById(R.id.ll_facechoose);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Order matters: initPointViews creates one dot per entry of pageViews, and initFacePager
        // hands those pages to the adapter, so pages must be built first.
        initFacePages();
        initPointViews();
        initFacePager();

        faceButton.setOnClickListener(new ToggleChatPanelClickListener(this));

        // 接收消息
        this.chatReceiver = new ChatRecordReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ChatRecordReceiver");
        // Broadcasts with this action are delivered to chatReceiver on the main thread until
        // onDestroy unregisters it.
        registerReceiver(this.chatReceiver, filter);

        titleText = (TextView) findViewById(R.id.TitleBar_Title);
        titleText.setText(friendInfo.getUserName());
        backButton = (Button) findViewById(R.id.TitleBar_Left);
        backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ChatBackClickListener(this));

        deleteButton = (Button) findViewById(R.id.TitleBar_Right);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setBackgroundResource(R.drawable.selector_titlebar_btn_del);
        deleteButton.setOnClickListener(new ClearChatClickListener(this));

        picButton = (ImageButton) findViewById(R.id.btn_pic);
        picButton.setOnClickListener(new ShowChatActionPopupClickListener(this));
        chatList = (ListView) findViewById(R.id.listview);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setBackgroundResource(R.drawable.friend_serch);
        // Starts disabled; the text watcher attached below is what makes it usable once there is
        // input.
        sendButton.setClickable(false);
        sendButton.setEnabled(false);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        messageInput.setOnClickListener(new HideChatPanelClickListener(this));

        // 监听函数,如果有输入发送键可点击
        messageInput.addTextChangedListener(new ChatSearchWatcher(this));

        // The session key is the current user id, an underscore, and the friend id, e.g. 12 and 34
        // give "12_34". sendMessage and onKeyDown build the same string, so the three must stay in
        // step.
        String sessionId = AppSession.currentUser.getUser().getUserId() + "_" + friendInfo.getUserId();
        ArrayList<ChatMessage> chatMessages = SportDatabase.getInstance(this).getChatMessages(sessionId);
        if (chatMessages != null && chatMessages.size() > 0) {
            records.addAll(chatMessages);
        }
        chatAdapter = new ChatMessageAdapter(this, records, friendInfo);
        chatList.setAdapter(chatAdapter);

        rootLayout = (ResizeRelativeLayout) findViewById(R.id.layout_chat);
        rootLayout.setOnResizeListener(new ChatKeyboardResizeListener(this));

        if (chatList.getCount() > 0) {
            // Opens the screen on the newest stored message.
            chatList.setSelection(chatList.getCount() - 1);
        }
    }

    /**
     * Builds pageViews as a transparent blank page, one GridView per emoji group, then another
     * blank page, so 3 groups give 5 pages. Each group's SimpleAdapter is also kept in
     * expressionAdapters.
     */
    private void initFacePages() {

        facePager = (ViewPager) findViewById(R.id.vp_contains);
        pointsLayout = (LinearLayout) findViewById(R.id.iv_image);

        pageViews = new ArrayList<View>();
        View page = new View(this);
        page.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(page);

        expressionAdapters = new ArrayList<SimpleAdapter>();
        LayoutInflater inflater = LayoutInflater.from(this);

        // textResourceLists is read at the same index as imageResourceLists, so it needs at least
        // as many entries.
        for (int i = 0; i < EmojiResources.imageResourceLists.size(); i++) {
            final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            final int[] EmojiIds = EmojiResources.imageResourceLists.get(i);
            final String[] EmojiNames = EmojiResources.textResourceLists.get(i);

            for (int j = 0; j < EmojiIds.length; j++) {
                final Map<String, Object> map = new HashMap<String, Object>();
                // Each cell carries only the drawable id under "image", which the adapter binds to
                // R.id.image in the singleexpression layout.
                map.put("image", EmojiIds[j]);
                data.add(map);
            }

            GridView gview = (GridView) inflater.inflate(R.layout.grid1, null);

            SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                    data, R.layout.singleexpression, new String[]{"image"},
                    new int[]{R.id.image});
            gview.setAdapter(simpleAdapter);
            expressionAdapters.add(simpleAdapter);

            // The listener gets this group's own id and name arrays, so a tapped grid position is
            // looked up within the group rather than across all emoji.
            gview.setOnItemClickListener(new EmojiItemClickListener(this, EmojiIds, EmojiNames));

            // Seven cells per row.
            gview.setNumColumns(7);
            gview.setBackgroundColor(Color.TRANSPARENT);
            gview.setHorizontalSpacing(1);
            gview.setVerticalSpacing(1);
            gview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gview.setCacheColorHint(0);
            gview.setPadding(5, 0, 5, 0);
            gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gview.setGravity(Gravity.CENTER);
            pageViews.add(gview);
        }

        View page2 = new View(this);
        page2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(page2);

    }

    /**
     * Adds one dot per page to pointsLayout. Dots for the two blank end pages are hidden, and dot
     * 1, the first real grid, starts highlighted with d2. With 5 pages, dots 0 and 4 are GONE and
     * dots 1 to 3 are visible.
     */
    private void initPointViews() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(MainFriendsChatActivity.this);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Width, height and margins set on LayoutParams are raw pixels, so each dot is 8 by 8
            // px with 10 px on each side.
            layoutParams.width = 8;
            layoutParams.height = 8;
            pointsLayout.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);

        }
    }

    private void initFacePager() {
        facePager.setAdapter(new ChatEmojiPagerAdapter(this));
        // Starts on item 1, the first emoji grid, not on the leading blank page.
        facePager.setCurrentItem(1);
        currentPage = 0;
        facePager.setOnPageChangeListener(new ChatPageChangeListener(this));
    }

    /**
     * Highlights the dot at index and resets the others to d1. The loop starts at 1, so dot 0 is
     * never touched and stays hidden. Given index 2 with 5 dots, dot 2 becomes d2 and dots 1, 3
     * and 4 become d1.
     */
    public void drawPoint(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * Bottom sheet offering camera, album and cancel. It is full width and wraps its height; being
     * focusable means it takes touch and key input while shown.
     */
    public class PublishPicPopup extends PopupWindow {

        private Button takePictureButton;
        private Button albumButton;
        private Button cancelButton;
        View contentView;
        /**
         * Lets the button and touch listeners built below reach the enclosing chat screen.
         */
        final MainFriendsChatActivity activity = MainFriendsChatActivity.this;

        public PublishPicPopup(Activity context, View.OnClickListener itemsOnClick) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.bottom_publish_state_pic_popup, null);

            takePictureButton = (Button) contentView.findViewById(R.id.btn_take_picture);
            albumButton = (Button) contentView.findViewById(R.id.btn_choose_album);
            cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

            cancelButton.setOnClickListener(new DismissChatPopupClickListener(this));
            takePictureButton.setOnClickListener(new CameraCaptureClickListener(this));
            albumButton.setOnClickListener(new GalleryPickClickListener(this));

            this.setContentView(contentView);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);
            // Translucent black background, alpha 0xb0 out of 0xff.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);

            contentView.setOnTouchListener(new ChatPopupTouchListener(this));
        }

    }

    /**
     * isImg must not be null. With "1" the message carries the bitmap and no text; any other value
     * sends the input box text, and an empty box only shows a "please enter content" toast. In
     * both cases location and srcUserId hold the current user id, attachment and fileName hold
     * that user's head picture and name, and desUserId, thumbnail and audioPath hold the friend's
     * id, head picture and name.
     */
    void sendMessage(String isImg, Bitmap bitmap) {
        if (isImg.equals("1")) {
            ChatMessage chatRecord = new ChatMessage();
            chatRecord.setLocation(AppSession.currentUser.getUser().getUserId() + "");
            chatRecord.setType("1");
            chatRecord.setDateTime(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
            chatRecord.setSessionId(AppSession.currentUser.getUser().getUserId() + "_" + friendInfo.getUserId());
            chatRecord.setSrcUserId(AppSession.currentUser.getUser().getUserId() + "");
            chatRecord.setAttachment(AppSession.currentUser.getUser().getHeadPic());
            chatRecord.setFileName(AppSession.currentUser.getUser().getUserName());
            chatRecord.setDesUserId(friendInfo.getUserId() + "");
            chatRecord.setThumbnail(friendInfo.getHeadPic());
            chatRecord.setAudioPath(friendInfo.getUserName());
            chatRecord.setIsImg(isImg);

            new SendMessageThread(chatRecord, bitmap).start();
        } else {

            String strMessage = messageInput.getText().toString();
            if (strMessage.length() > 0) {
                ChatMessage chatRecord = new ChatMessage();
                chatRecord.setLocation(AppSession.currentUser.getUser().getUserId() + "");
                chatRecord.setType("1");
                chatRecord.setDateTime(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                chatRecord.setSessionId(AppSession.currentUser.getUser().getUserId() + "_" + friendInfo.getUserId());
                chatRecord.setSrcUserId(AppSession.currentUser.getUser().getUserId() + "");
                chatRecord.setAttachment(AppSession.currentUser.getUser().getHeadPic());
                chatRecord.setFileName(AppSession.currentUser.getUser().getUserName());
                chatRecord.setDesUserId(friendInfo.getUserId() + "");
                chatRecord.setThumbnail(friendInfo.getHeadPic());
                chatRecord.setAudioPath(friendInfo.getUserName());
                chatRecord.setIsImg(isImg);
                chatRecord.setText(strMessage);
                // The text has already been copied into chatRecord, so the box is cleared before
                // the background send begins.
                messageInput.setText("");
                new SendMessageThread(chatRecord, null).start();
            } else {
                Toast.makeText(MainFriendsChatActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves one message and then sends it off the main thread. It reports through
     * SendResultHandler with what = 1: arg1 = 1 means show the message, arg1 = 0 means a failure
     * toast.
     */
    class SendMessageThread extends Thread {
        ChatMessage chatRecord;
        Bitmap bitmap;

        private SendResultHandler handler;

        private SendMessageThread(ChatMessage chatRecord, Bitmap bitmap) {
            this.chatRecord = chatRecord;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // A plain Thread has no looper, so in practice the handler is bound to the main looper
            // and handleMessage can touch the list views.
            if (Looper.myLooper() != null) {
                handler = new SendResultHandler(Looper.myLooper());
            } else {
                handler = new SendResultHandler(Looper.getMainLooper());
            }

            handler.removeMessages(0);

            try {
                if (this.chatRecord.getIsImg().equals("1")) {
                    boolean saveFlag = false;
                    // The stored picture name is CodecUtil's encoding of the current time to the
                    // second, in "yyyyMMddHHmmss" form; the bitmap is written under
                    // AppConstants.chatDir with that name.
                    String pictureName = CodecUtil.encode(TimeFormatUtils.formatNow("yyyyMMddHHmmss"));
                    this.chatRecord.setPicture(pictureName);
                    saveFlag = SportDatabase.getInstance(MainFriendsChatActivity.this).saveChatMessage(this.chatRecord);
                    SportDatabase.getInstance(MainFriendsChatActivity.this).saveLatestMessage(this.chatRecord);
                    // Once the save succeeds the message is shown at once. A later non-zero return
                    // from ChatClient only adds a failure toast and leaves the message in the
                    // list.
                    if (saveFlag) {
                        Message message = handler.obtainMessage(1, 1, 0, this.chatRecord);
                        handler.sendMessage(message);

                        BitmapUtils.saveBitmap(this.bitmap, AppConstants.chatDir + pictureName);
                        int sendFlag = new ChatClient().sendImage(this.bitmap, AppSession.currentUser.getUser().getUserId().intValue(), friendInfo.getUserId().intValue());
                        if (sendFlag != 0) {
                            message = handler.obtainMessage(1, 0, 0, this.chatRecord);
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = handler.obtainMessage(1, 0, 0, this.chatRecord);
                        handler.sendMessage(message);
                    }
                } else {
                    boolean saveFlag = false;
                    saveFlag = SportDatabase.getInstance(MainFriendsChatActivity.this).saveChatMessage(this.chatRecord);
                    SportDatabase.getInstance(MainFriendsChatActivity.this).saveLatestMessage(this.chatRecord);
                    if (saveFlag) {

                        Message message = handler.obtainMessage(1, 1, 0, this.chatRecord);
                        handler.sendMessage(message);

                        int sendFlag = new ChatClient().sendChatMessage(this.chatRecord);
                        if (sendFlag != 0) {
                            message = handler.obtainMessage(1, 0, 0, this.chatRecord);
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = handler.obtainMessage(1, 0, 0, this.chatRecord);
                        handler.sendMessage(message);
                    }
                }
            } catch (IOException e) {
                Message message = handler.obtainMessage(1, 0, 0, this.chatRecord);
                handler.sendMessage(message);
            } catch (Exception e) {
                Message message = handler.obtainMessage(1, 0, 0, this.chatRecord);
                handler.sendMessage(message);
            }
        }
    }


    /**
     * Applies a send outcome on the main thread. arg1 = 1 appends the record, refreshes and
     * scrolls to the end; arg1 = 0 shows a "send failed" toast; any other what value is ignored.
     */
    class SendResultHandler extends Handler {
        public SendResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatMessage chatRecord = (ChatMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {
                        records.add(chatRecord);
                        chatAdapter.notifyDataSetChanged();
                        chatList.setSelection(chatList.getCount() - 1);
                    }
                    if (msg.arg1 == 0) {
                        Toast.makeText(MainFriendsChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }

        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }

    }

    /**
     * Reads the "ChatRecordBean" extra and appends it only when its srcUserId equals the friend's
     * id as a string, e.g. "34". Messages from other users are dropped here.
     */
    private class ChatRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage chatRecord = (ChatMessage) intent.getExtras().getSerializable("ChatRecordBean");
            if (chatRecord.getSrcUserId().equals(friendInfo.getUserId() + "")) {
                records.add(chatRecord);

                chatAdapter.notifyDataSetChanged();
                chatList.setSelection(chatList.getCount() - 1);
            }
        }
    }

    /**
     * For what = 1 with any arg1 other than 1, it jumps to the last row when the list is not
     * empty; all other messages only fall through to the default handling.
     */
    class ScrollToBottomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 != 1) {
                        if (chatList.getCount() > 0) {
                            chatList.setSelection(chatList.getCount() - 1);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    final static File dcimDir = new File(Environment.getExternalStorageDirectory() + "/DCIM");
    /**
     * Read when the camera result arrives; the crop request is launched on this file.
     */
    File photoFile;

    /**
     * Builds "IMG_" followed by the current date, a space and the time with colons, then ".jpg";
     * the quotes in the pattern keep IMG literal.
     */
    final String generatePhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, are ignored.
        if (resultCode == Activity.RESULT_OK) {// 如果返回码是可以用的
            switch (requestCode) {
                case cameraRequestCode:
                    try {
                        // If no activity handles the crop action, startActivityForResult throws
                        // and the user sees the "image does not exist" toast.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
                        startActivityForResult(intent, albumRequestCode);
                    } catch (Exception e) {
                        Toast.makeText(this, "图片不存在", Toast.LENGTH_LONG).show();
                    }
                    break;
                case albumRequestCode:
                    Uri photoUri = data.getData();
                    ContentResolver resolver = this.getContentResolver();
                    Bitmap displayBitmap = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass decodes only the bounds: it fills outWidth and outHeight
                        // without allocating pixels.
                        options.inJustDecodeBounds = true;
                        InputStream in = resolver.openInputStream(photoUri);
                        Bitmap tempBitmap;
                        try {
                            tempBitmap = BitmapFactory.decodeStream(in, null, options);
                        } finally {
                            FileUtils.closeQuietly(in);
                        }
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inPurgeable = true;
                        options.inInputShareable = true;

                        // Sample size is chosen by width: under 320 gives 1, 321 to 1199 gives 2,
                        // over 1200 gives 3. Widths of exactly 320 or 1200 match no branch and
                        // keep the default of 0, which the decoder treats as 1. An 800-wide photo
                        // decodes at about 400 wide.
                        if ((options.outWidth) < 320) {
                            options.inSampleSize = 1;
                        }
                        if ((options.outWidth) < 1200 && (options.outWidth) > 320) {
                            options.inSampleSize = 2;
                        }
                        if ((options.outWidth) > 1200) {
                            options.inSampleSize = 3;
                        }
                        in = resolver.openInputStream(photoUri);
                        try {
                            tempBitmap = BitmapFactory.decodeStream(in, null, options);
                        } finally {
                            FileUtils.closeQuietly(in);
                        }
                        // After a full decode, outWidth and outHeight hold the decoded size, so
                        // the scaled copy keeps that size. displayBitmap stays null when decoding
                        // yields nothing.
                        if (tempBitmap != null)
                            displayBitmap = Bitmap.createScaledBitmap(tempBitmap, options.outWidth, options.outHeight, true);
                        sendMessage("1", displayBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "图片不存在", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The back key is consumed here: the session's latest-message row gets voiceLength "0" and
        // is written back, then the screen closes with a left-to-right animation. Other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatMessage chatRecord = SportDatabase.getInstance(MainFriendsChatActivity.this).getLatestMessage(AppSession.currentUser.getUser().getUserId() + "_" + friendInfo.getUserId());
            if (chatRecord != null) {
                DataAccess dao = SportDatabase.getInstance(MainFriendsChatActivity.this);
                chatRecord.setVoiceLength("0");
                dao.updateLatestMessage(chatRecord);
            }

            String userId = SportDatabase.getInstance(MainFriendsChatActivity.this).getUnreadMessageCount(AppSession.currentUser.getUser().getUserId() + "");
            // The prompt-hiding broadcast, with MsgType "Discover", goes out only when
            // getUnreadMessageCount returns "0" and AppSession.pendingCount plus retryCount is 0.
            if (userId.equals("0") && AppSession.pendingCount + AppSession.retryCount == 0) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.HideMsgPromptReceiver");
                Bundle bundle = new Bundle();
                bundle.putSerializable("MsgType", "Discover");
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
            finish();
            overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(this.chatReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden if an EditText has focus and the touch lands
        // outside it; the event is always passed on, so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the EditText's window rectangle. At activity dispatch getX and
     * getY are window-relative, so the two line up. The comparisons are strict, so a touch exactly
     * on an edge counts as outside. A null or non-EditText view returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // With no window token there is nothing to hide from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Asks the input method to show the keyboard for the message box; SHOW_IMPLICIT marks it as
     * not explicitly requested by the user.
     */
    public void showSoftInputMethod(){
        InputMethodManager imh = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imh.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
    }

}
