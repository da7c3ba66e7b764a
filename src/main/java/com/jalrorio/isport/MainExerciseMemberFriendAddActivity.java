/*
 * Screen for sending a friend request to one user, reached from either a member list or a friends
 * page. onCreate reads the target user id from the intent, in a form that depends on the "type"
 * extra. It also sets up the title bar and passes the verification-text field to
 * FriendSearchClickListener on the right button. FriendAddThread sends the request through
 * ChatClient and reports to FriendAddHandler, which shows a toast and closes the screen on
 * success.
 */
package com.jalrorio.isport;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.IOException;

public class MainExerciseMemberFriendAddActivity extends BaseActivity<Object> {

    TextView titleView;
    Button leftButton;
    Button rightButton;

    String type; //发出往加好友页面的人  好友页面 or  搜索活动人员页面
    String userId; //被添加的userID

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        ApplicationUtil.getInstance().addActivity(this);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_records_team_member_friend_add);

        /*
        取得被添加好友的被添加用户的userId
         */
        type = getIntent().getStringExtra("type");
        // type must be present, because a missing extra makes equals throw. The "member" caller
        // passes the id as a Serializable and the "friend" caller as a String; for any other type,
        // userId stays null.
        if (type.equals("member")){
            userId = (String) getIntent().getSerializableExtra("userId");
        } else if (type.equals("friend")){
            userId = getIntent().getStringExtra("userId");
        }

        titleView = (TextView)this.findViewById(R.id.TitleBar_Title);
        leftButton = (Button)this.findViewById(R.id.TitleBar_Left);
        rightButton = (Button)this.findViewById(R.id.TitleBar_Right);
        titleView.setText("添加好友");
        leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new FinishActivityClickListener(this));
        // Field for the verification text sent with the request; it is handed to the right
        // button's listener.
        final EditText id = (EditText)findViewById(R.id.editText_team_member_friend_add_edit_verify_code);

        rightButton.setBackgroundResource(R.drawable.btn_added);
        rightButton.setVisibility(View.VISIBLE);
        HandlerThread thread = new HandlerThread("MainFriendsInfoActivity");
        thread.start();
        thread.quit();

        rightButton.setOnClickListener(new FriendSearchClickListener(this, id));
    }

    /**
     * Maps messages to toasts. what 0 is an error; what 1 with arg1 1 is success and closes the
     * screen; what 1 with arg1 0 is a failed send. Other values do nothing.
     */
    class FriendAddHandler extends Handler {

        public FriendAddHandler(Looper looper) {

            super(looper);
        }

        public FriendAddHandler() {

            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    Toast.makeText(MainExerciseMemberFriendAddActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    if(msg.arg1 == 1){
                        Toast.makeText(MainExerciseMemberFriendAddActivity.this, "好友请求已成功发送", Toast.LENGTH_LONG).show();
                        MainExerciseMemberFriendAddActivity.this.finish();
                    }
                    if(msg.arg1 == 0){
                        Toast.makeText(MainExerciseMemberFriendAddActivity.this, "好友请求发送失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends one friend request from the logged-in user to targetUserId with the given verification
     * text.
     */
    class FriendAddThread extends Thread {

        String targetUserId;
        String verifyMessage;

        private FriendAddHandler handler;

        FriendAddThread(String userId, String verifyMessage) {

            this.targetUserId = userId;
            this.verifyMessage = verifyMessage;

        }

        @Override
        public void run() {
            // A plain started thread has no looper, so the handler binds to the main looper and
            // the toasts show on the UI thread. The thread's own looper is used only when one was
            // prepared.
            if(Looper.myLooper()!=null){
                handler = new FriendAddHandler(Looper.myLooper());
            }else{
                handler = new FriendAddHandler(Looper.getMainLooper());
            }
            handler.removeMessages(0);

            try {
                // Sends message type "8" with a timestamp in yyyy-MM-dd HH:mm:ss form. A return of
                // 0 counts as success and any other value as failure. If AppSession.currentUser is
                // null, the call throws and is reported as what 0.
                int flag =  new ChatClient().sendTypedMessage(
                        "" + AppSession.currentUser.getUser().getUserId(), targetUserId,
                        TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
                        verifyMessage, "8");

                if(flag == 0){
                        Message msg = handler.obtainMessage(1, 1, 0, null);
                        handler.sendMessage(msg);
                }else{
                    Message msg = handler.obtainMessage(1, 0, 0, null);
                    handler.sendMessage(msg);
                }
            } catch (IOException e) {
                // A network failure and any other exception both report what 0, which shows the
                // generic error toast.
                Message msg = handler.obtainMessage(0, 0, 0, null);
                handler.sendMessage(msg);
                e.printStackTrace();
            }   catch (Exception e) {
                Message msg = handler.obtainMessage(0, 0, 0, null);
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }

}

    /**
     * The back key finishes with the left-to-right slide and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.in_lefttoright,
                    R.anim.out_lefttoright);
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }
}
