/*
 * Sends the periodic keep-alive for ChatClient, run by the Timer that startHeartbeat schedules
 * every 20 s. Each beat rebuilds, in the owner's writeBuffer, the same frame as the login and
 * writes it to currentChannel. A beat is skipped when no network is connected or the channel is
 * not connected. Any exception stops the owner, cancels the timer and task, waits 3 s and sends
 * what=2 to the owner's handler.
 */
package com.jalrorio.isport.net2;

import android.os.Message;

import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ByteUtil;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
   final ChatClient owner;
 
   HeartbeatTask(ChatClient owner) {
       this.owner = owner;
   }
   
   @Override
   public void run()  {	   
	   try {		  
		   if(!owner.isNetworkAvailable(owner.context)){
		       return;
		   }
		   if(!owner.channel.isConnected()){
		       return;
		   }
		//send message
		owner.writeBuffer.clear();
		// The key bytes are built first if any of the arrays is still null.
		if (AppSession.tagBytes == null || AppSession.code1Bytes == null || AppSession.randomKeyBytes == null
			|| AppSession.placeholderBytes == null) {
			AppSession.initKeyBytes();
		}
		owner.writeBuffer.put(AppSession.tagBytes); 
		owner.writeBuffer.put(AppSession.code1Bytes);
		owner.writeBuffer.put(AppSession.randomKeyBytes);
		owner.writeBuffer.put(AppSession.placeholderBytes);
		owner.writeBuffer.put(ByteUtil.intToBytes(AppSession.currentUser.getUser().getUserId())); 
		owner.writeBuffer.flip();
		
		owner.currentChannel.write(owner.writeBuffer);

		
	    } catch (Exception e) {   
		   owner.setStopped(true);     
		   
		   if (owner.heartbeatTimer != null) { 
			   owner.heartbeatTimer.cancel();  
			   owner.heartbeatTimer = null;  
		   } 
		   
		   if (owner.heartbeatTask != null) {     
			   owner.heartbeatTask.cancel();    
			   owner.heartbeatTask = null;
	       } 
		   
		   try {  
			   Thread.sleep(3000);  
		   } catch (InterruptedException e1) {  
			   e1.printStackTrace(); 
		   }  
		   
		   Message msg = owner.handler.obtainMessage();
		   msg.what = 2;
		   owner.handler.sendMessage(msg); 	
	    }
   }
}
