/*
 * Keeps one non-blocking TCP connection to the chat server on its own thread. connect() opens a
 * selector and a channel registered for connect. run() then loops on select: when the connect
 * event arrives it sends a login frame built from AppSession key bytes and the user id, starts a
 * HeartbeatTask every 20 s and switches to reads. Read events are cut into frames with a 28-byte
 * header and dispatched on the service id (001, 002, 003, 005), which saves rows to SportDatabase
 * and sends broadcast intents. HeartbeatTask shares writeBuffer, channel, currentChannel and the
 * timer fields, and any failure closes everything, sets stopped and sends what=2 to the handler.
 */
package com.jalrorio.isport.net2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrorio.isport.bean.UnRdMsgBean;
import com.jalrorio.isport.bean.UnRdMsgBeanRes;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SessionNotice;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ByteUtil;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ChatClient extends Thread{
    /**
     * Initial capacity of both buffers; readBuffer doubles at the end of a read when a partial
     * frame fills it, while writeBuffer keeps this size.
     */
    private static int BUFFER_SIZE = 4096;
    /**
     * Set true by connect, run and HeartbeatTask on failure; run leaves its loop once it is true,
     * but checks it only after each select pass.
     */
    public boolean stopped;
    
    Thread thread = this;

    Context context;
    Handler handler;
    
    /**
     * Opened by connect and closed by closeConnection; HeartbeatTask checks its isConnected before
     * each beat.
     */
    SocketChannel channel;
    Timer heartbeatTimer = null;
    TimerTask heartbeatTask = null;
    Selector selector = null;
    /**
     * Channel of the key being handled in run; HeartbeatTask writes to it, and it is set by the
     * connect event before the timer starts.
     */
    SocketChannel currentChannel = null;
    /**
     * Shared by the login frame in run and by HeartbeatTask; each user clears it before filling
     * it.
     */
    ByteBuffer writeBuffer = ByteBuffer.allocate(BUFFER_SIZE);
    /**
     * Holds bytes not yet parsed between reads, so a frame split across reads is completed by the
     * next one.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(BUFFER_SIZE);
    
    /**
     * ApiClient.server gives a host:port string that is split at the colon into host and parsed
     * port, so "chat.example:9900" would give host chat.example and port 9900. InetSocketAddress
     * tries to resolve the host when the field is built, and an unresolved address makes connect
     * throw UnresolvedAddressException.
     */
    private final InetSocketAddress serverAddress = new InetSocketAddress(ApiClient.server("chat.example:9900").split(":")[0], Integer.parseInt(ApiClient.server("chat.example:9900").split(":")[1]));
    
    /**
     * Only stores the context and handler, so connect must run before start, because run exits at
     * once while selector is null. The handler gets what=2 on failures and what=1 when an 001
     * frame reports no unread messages.
     */
    public ChatClient(Context cxt, Handler hdl) {
    	this.context = cxt;
    	this.handler = hdl;
    }
    
    public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	/**
	 * heartbeatTimer must already exist, and run creates it just before this call; the first beat
	 * comes after 20000 ms and then every 20000 ms.
	 */
	private void startHeartbeat() {
        heartbeatTask = new HeartbeatTask(this);
        heartbeatTimer.schedule(heartbeatTask, 20000, 20000);
    }

	/**
	 * Each close has its own try, so a failure closing the channel still closes the selector; the
	 * closed selector is what makes run stop at its loop head. The fields are left non-null.
	 */
	private void closeConnection() {
		Timer timer = heartbeatTimer;
		if (timer != null) timer.cancel();
		try {
			if (channel != null) channel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (selector != null) selector.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Starts a non-blocking connect whose completion run sees as a connectable key. An IOException
     * stops the client and sends what=2 to the handler; an UnresolvedAddressException closes what
     * was opened and goes back to the caller with no handler message.
     */
    public void connect() {
  	  // Cleared first so that if opening fails, run finds a null selector and exits.
  	  selector = null;
  	  this.channel = null;
  	  try {
			selector = Selector.open();
			this.channel = SocketChannel.open();
			this.channel.configureBlocking(false);
			// The channel must be non-blocking before it can be registered with a selector;
			// OP_CONNECT is its only interest until the connection completes.
			this.channel.register(selector, SelectionKey.OP_CONNECT);
			this.channel.connect(serverAddress);
		} catch (IOException e) {
             closeConnection();
             setStopped(true);
             Message msg = handler.obtainMessage();
 		     msg.what = 2;
 		     handler.sendMessage(msg);		
		} catch (UnresolvedAddressException e) {
			closeConnection();
			throw e;
		}
    }
     
    
	@Override
	public void run() {
		while(true) {
			try {				
				// A failed connect or a lost connection has closed the selector.
				if (selector == null || !selector.isOpen()) break;
				// Blocks until at least one registered key is ready.
				selector.select();
				
				Set keys = selector.selectedKeys();
				for (Iterator i = keys.iterator(); i.hasNext();) {
					SelectionKey key = (SelectionKey) i.next();
					
					if (key.isConnectable()) { 
						currentChannel = (SocketChannel) key.channel();  
						if (currentChannel.isConnectionPending()) {
							// Completes the connection; a refused or failed connect throws
							// IOException here, which ends in the close-and-report catch at the
							// bottom of the loop.
							currentChannel.finishConnect();
							writeBuffer.clear();
							currentChannel = (SocketChannel) key.channel();
							
							// The key bytes are built on first use, if any of the four arrays is
							// still null.
							if (AppSession.tagBytes == null || AppSession.code1Bytes == null || AppSession.randomKeyBytes == null
									|| AppSession.placeholderBytes == null) {
								AppSession.initKeyBytes();
							}
							// Login frame: the four AppSession byte arrays in order, then the user
							// id as four bytes from ByteUtil.intToBytes; HeartbeatTask sends the
							// same layout.
							writeBuffer.put(AppSession.tagBytes); 
							writeBuffer.put(AppSession.code1Bytes);
							writeBuffer.put(AppSession.randomKeyBytes);
							writeBuffer.put(AppSession.placeholderBytes);
							writeBuffer.put(ByteUtil.intToBytes(AppSession.currentUser.getUser().getUserId())); 
							// flip sets the limit to the bytes just put, so write sends only this
							// frame.
							writeBuffer.flip();
							currentChannel.write(writeBuffer);      
							
							// A fresh Timer per connection, since closeConnection cancels the old
							// one and a cancelled Timer can't take new tasks.
							heartbeatTimer = new Timer();
							startHeartbeat();
						}  
						
						// Runs for every connectable key, pending or not, and switches the
						// channel's interest to reads only.
						currentChannel.register(selector, SelectionKey.OP_READ); 
						
					} else if (key.isReadable()) {						
						currentChannel = (SocketChannel) key.channel();  
						// Bytes of an incomplete frame are kept from the previous read and the
						// next read appends to them.
						
						// -1 at end of stream ends the connection; 0 skips parsing.
						int status = currentChannel.read(readBuffer);  
						// Thrown so end of stream takes the same path as a read error: close,
						// stop, pause 3 s, what=2 to the handler.
						if (status < 0) throw new IOException("end of stream");
						if (status > 0) {
							
							// After flip the readable bytes are the kept partial frame plus the
							// new data, starting at position 0; rewind leaves the position at 0.
							readBuffer.flip();
							readBuffer.rewind();
							// A header is 28 bytes: flag 8, service id 8, code 4, length 4 and 4
							// more; frames are parsed while a whole header is left.
							while (readBuffer.remaining() >= 28) {	
								
								// Message flag 8 bytes
								byte[] messFlagBytes = new byte[8];
								
								//Message type 8 bytes
								byte[] serviceIdBytes = new byte[8];      
								
								// Verification code 4 bytes
								byte [] code2Bytes = new byte[4];     
								
								// Length 4 bytes
								byte[] lengthBytes = new byte[4];  
								// The last 4 header bytes, read only to reach the body.
								byte[] vacantBytes = new byte[4];
								int frameStart = readBuffer.position();
								readBuffer.get(messFlagBytes);
								readBuffer.get(serviceIdBytes);
								readBuffer.get(code2Bytes);
								readBuffer.get(lengthBytes);
								readBuffer.get(vacantBytes);
								// Body length comes from header bytes 20 to 23. Example: a frame
								// at position 0 with a length of 100 but only 60 bytes after the
								// header goes back to position 0, and its 88 bytes wait for the
								// next read.
								int contentLength = ByteUtil.bytesToInt(lengthBytes);
								// An incomplete frame is rewound to its header and kept for the
								// next read.
								if (contentLength > readBuffer.remaining()) {
									readBuffer.position(frameStart);
									break;
								}
								// A zero length consumes only the header and dispatches nothing.
								if (contentLength > 0) {
									
									byte[] contentBytes = new byte[contentLength];
									
									readBuffer.get(contentBytes);
									// Decoded with the platform default charset.
									String message = new String(contentBytes);
									// The 8-byte id is trimmed, which drops space or NUL padding,
									// before matching; the service checks are separate ifs, but
									// the ids differ, so at most one runs per frame.
									if(new String(serviceIdBytes).trim().equals("001")){
										ApiClient apiclient = new ApiClient();
										UnRdMsgBeanRes unRdMsgBeanRes =	apiclient.parseUnreadMessage(message);
										
										// Both counts are kept in AppSession as well as broadcast.
										AppSession.pendingCount = unRdMsgBeanRes.getCountOfDynamicInfo();
										AppSession.retryCount = unRdMsgBeanRes.getRelevantInfo();
										
										// The broadcast goes only when the two counts sum to more
										// than zero.
										if(unRdMsgBeanRes.getCountOfDynamicInfo() + unRdMsgBeanRes.getRelevantInfo() > 0){ 
											Intent intent = new Intent();
											intent.setAction("android.intent.action.DynamicInfoReceiver");
											Bundle bundle = new Bundle();
											bundle.putSerializable("CountOfDynamicInfo", unRdMsgBeanRes.getCountOfDynamicInfo());
											bundle.putSerializable("CountOfRelationInfo", unRdMsgBeanRes.getRelevantInfo()); 
											intent.putExtras(bundle);
											context.sendBroadcast(intent);
										} 
										
										// The handler gets what=1 only when there are no unread
										// messages; otherwise the messages are stored and the
										// handler gets nothing.
										if(unRdMsgBeanRes.getUnRdMsgCount() == 0){
											Message msg = handler.obtainMessage();  
											msg.what = 1;			    		
											handler.sendMessage(msg); 
										}else{
											ArrayList<UnRdMsgBean> unRdMsgBeans = unRdMsgBeanRes.getMsg();
											for(int j = 0; j < unRdMsgBeans.size(); j++){
												UnRdMsgBean unRdMsgBean = unRdMsgBeans.get(j);
												// InfoType 1 is stored as a text message, 2 as an
												// image with isImg 1, and 8 as a notice. The session
												// id is own id, underscore, sender id, so user 42
												// and sender 7 give 42_7; setAttachment and
												// setFileName get the sender's head picture and
												// name, setAudioPath and setThumbnail the current
												// user's name and head picture.
												if(unRdMsgBean.getInfoType().equals("1")){
													ChatMessage chatMessage = new ChatMessage();
													chatMessage.setText(unRdMsgBean.getText());
													chatMessage.setDateTime(unRdMsgBean.getDateTime());
													chatMessage.setSessionId(AppSession.currentUser.getUser().getUserId() + "_" + unRdMsgBean.getSrcuserID()); 
													chatMessage.setSrcUserId(unRdMsgBean.getSrcuserID());
													chatMessage.setAttachment(unRdMsgBean.getSrcHeadPic());
													chatMessage.setFileName(unRdMsgBean.getSrcUserName());
													chatMessage.setDesUserId(AppSession.currentUser.getUser().getUserId() + "");
													chatMessage.setAudioPath(AppSession.currentUser.getUser().getUserName());
													chatMessage.setThumbnail(AppSession.currentUser.getUser().getHeadPic());
													chatMessage.setType("0");
													chatMessage.setIsImg("0");
													chatMessage.setPicture("");
													chatMessage.setLocation(AppSession.currentUser.getUser().getUserId() + "");
													// Each stored message also updates the
													// latest-message record through saveLatestMessage.
													SportDatabase.getInstance(context).saveChatMessage(chatMessage); 
													SportDatabase.getInstance(context).saveLatestMessage(chatMessage);
												}
												if(unRdMsgBean.getInfoType().equals("2"))
												{
													ChatMessage chatMessage = new ChatMessage();
													chatMessage.setText("");
													chatMessage.setDateTime(unRdMsgBean.getDateTime());
													chatMessage.setSessionId(AppSession.currentUser.getUser().getUserId() + "_" + unRdMsgBean.getSrcuserID()); 
													chatMessage.setSrcUserId(unRdMsgBean.getSrcuserID());
													chatMessage.setAttachment(unRdMsgBean.getSrcHeadPic());
													chatMessage.setFileName(unRdMsgBean.getSrcUserName());
													chatMessage.setDesUserId(AppSession.currentUser.getUser().getUserId() + "");
													chatMessage.setAudioPath(AppSession.currentUser.getUser().getUserName());
													chatMessage.setThumbnail(AppSession.currentUser.getUser().getHeadPic());
													chatMessage.setType("0");
													chatMessage.setIsImg("1");
													chatMessage.setPicture(unRdMsgBean.getPicture());
													chatMessage.setLocation(AppSession.currentUser.getUser().getUserId() + "");
													SportDatabase.getInstance(context).saveChatMessage(chatMessage);
													SportDatabase.getInstance(context).saveLatestMessage(chatMessage);
													
												}
												// Notices are stored with status and isRead set to 0
												// and a session id of just the current user's id.
												if(unRdMsgBean.getInfoType().equals("8")){
													SessionNotice sessionNotice = new SessionNotice();
													sessionNotice.setInfoType("8");
													sessionNotice.setSrcHeadPic(unRdMsgBean.getSrcHeadPic());
													sessionNotice.setSrcUserId(unRdMsgBean.getSrcuserID());
													sessionNotice.setSrcUserSex(unRdMsgBean.getSrcUserSex());
													sessionNotice.setText(unRdMsgBean.getText());
													sessionNotice.setDateTime(unRdMsgBean.getDateTime());
													sessionNotice.setSrcUserName(unRdMsgBean.getSrcUserName());
													sessionNotice.setSessionId(AppSession.currentUser.getUser().getUserId() + "");
													sessionNotice.setStatus("0");
													sessionNotice.setIsRead("0");
													
													SportDatabase.getInstance(context).saveNotice(sessionNotice);
												}
											}
											
										}
										
									} 
									
									// 002 carries a text message; the session id is own id,
									// underscore, sender id, as for 001.
									if(new String(serviceIdBytes).trim().equals("002")){
										ApiClient apiClient = new ApiClient();
										
										// The parsed fields are kept, and the same current-user
										// fields as in 001 are filled in.
										ChatMessage chatMessage = apiClient.parseMessageD(message);
										DataAccess dataAccess = SportDatabase.getInstance(context);
										chatMessage.setSessionId(AppSession.currentUser.getUser().getUserId() + "_" + chatMessage.getSrcUserId()); 
										chatMessage.setDesUserId(AppSession.currentUser.getUser().getUserId() + "");
										chatMessage.setAudioPath(AppSession.currentUser.getUser().getUserName());
										chatMessage.setThumbnail(AppSession.currentUser.getUser().getHeadPic());
										chatMessage.setType("0");
										chatMessage.setIsImg("0");
										chatMessage.setPicture("");
										chatMessage.setLocation(AppSession.currentUser.getUser().getUserId() + "");
										
										// The latest-message record is saved whatever this
										// returns, but the ChatRecordReceiver broadcast goes only
										// when this save succeeds.
										boolean chatSuccess = dataAccess.saveChatMessage(chatMessage);
										SportDatabase.getInstance(context).saveLatestMessage(chatMessage);
										
										if(chatSuccess){
											Intent intent = new Intent();
											intent.setAction("android.intent.action.ChatRecordReceiver");
											Bundle bundle = new Bundle();
											bundle.putSerializable("ChatRecordBean", chatMessage);
											intent.putExtras(bundle);
											this.context.sendBroadcast(intent);
											
										}
									}
									
									// Same as 002, except that isImg is 1 and the picture from the
									// parsed message is kept.
									if(new String(serviceIdBytes).trim().equals("003")){
										ApiClient apiClient = new ApiClient();
										
										ChatMessage chatMessage = apiClient.parseMessageD(message);
										DataAccess dataAccess = SportDatabase.getInstance(context);
										chatMessage.setSessionId(AppSession.currentUser.getUser().getUserId() + "_" + chatMessage.getSrcUserId()); 
										chatMessage.setDesUserId(AppSession.currentUser.getUser().getUserId() + "");
										chatMessage.setAudioPath(AppSession.currentUser.getUser().getUserName());
										chatMessage.setThumbnail(AppSession.currentUser.getUser().getHeadPic());
										chatMessage.setType("0");
										chatMessage.setIsImg("1");
										chatMessage.setLocation(AppSession.currentUser.getUser().getUserId() + "");
										boolean chatSuccess = dataAccess.saveChatMessage(chatMessage);
										SportDatabase.getInstance(context).saveLatestMessage(chatMessage);
										
										if(chatSuccess){
											Intent intent = new Intent();
											intent.setAction("android.intent.action.ChatRecordReceiver");
											Bundle bundle = new Bundle();
											bundle.putSerializable("ChatRecordBean", chatMessage);
											intent.putExtras(bundle);
											this.context.sendBroadcast(intent);
										}
									}
									
									// 005 carries a SessionNotice: type 8 is stored and then
									// broadcast, 80 sends FriendUpdateReceiver with no extras, and
									// 81 does nothing.
									if(new String(serviceIdBytes).trim().equals("005")){
										ApiClient apiClient = new ApiClient();
										
										SessionNotice sessionNotice = apiClient.parseMessageBean(message);
										
										//add friend
										if(sessionNotice.getInfoType().equals("8")) {
											DataAccess dataAccess = SportDatabase.getInstance(context);
											// Set to the local time of receipt, replacing whatever
											// the parser left.
											sessionNotice.setDateTime(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
											sessionNotice.setSessionId(AppSession.currentUser.getUser().getUserId() + "");
											sessionNotice.setStatus("0");
											sessionNotice.setIsRead("0");
											
											boolean saveSuccess = dataAccess.saveNotice(sessionNotice);
											if(saveSuccess){
												Intent intent = new Intent();
												intent.setAction("android.intent.action.FriendRequestReceiver");
												Bundle bundle = new Bundle();
												bundle.putSerializable("FriendRequestBean", sessionNotice);
												intent.putExtras(bundle);
												this.context.sendBroadcast(intent);
											}
										} 
										if(sessionNotice.getInfoType().equals("80")) {
											Intent intent = new Intent();
											intent.setAction("android.intent.action.FriendUpdateReceiver");
											this.context.sendBroadcast(intent);
										} 
										if(sessionNotice.getInfoType().equals("81")) {
											
										} 
									}
								}
							}
							// compact moves the bytes left over (a partial frame or a short
							// header) to the front and sets the position after them, so the next
							// read appends.
							readBuffer.compact();
							// A frame larger than the buffer needs more room before the next read.
							if (!readBuffer.hasRemaining()) {
								ByteBuffer larger = ByteBuffer.allocate(readBuffer.capacity() * 2);
								// flip exposes the kept bytes for copying; the new buffer is left
								// positioned after them, ready to read into.
								readBuffer.flip();
								larger.put(readBuffer);
								readBuffer = larger;
							}
						}    					
					} else if (key.isWritable()) {    
						//write action	
					}
					
					// Removes the handled key, so the next select does not report it again.
					this.selector.selectedKeys().remove(key);
				}
			} catch (IOException e) {
				e.printStackTrace();
				try {
					// finishConnect is tried again before closing; its own failure is only logged.
					this.channel.finishConnect();
				} catch (IOException e1) {				
					e1.printStackTrace();
				}
				
				// Stops the client and, after a 3 s pause, sends what=2 to the handler; the loop
				// then exits because stopped is true.
				closeConnection();
				setStopped(true);
				
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {			
					e1.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg); 		
			} 
			if(this.isStopped())
				break;
		}
		
		
	}
	
	/**
	 * Whether any network is connected.
	 */
    public boolean isNetworkAvailable(Context context) {
    	boolean netstate = false;
    	ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);     
    	if (connectivity != null) {    
    		NetworkInfo[] info = connectivity.getAllNetworkInfo();    
    		if (info != null) { 
    			for (int i = 0; i < info.length; i++) {   
    				if (info[i].isConnected()) {    
    					netstate = true;  
    					break;  
    				}    
    			}   
    		}   
    	}
    	return netstate; 
    }
}
