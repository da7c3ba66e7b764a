/*
 * Talks to a chat server over a new TCP socket for each call. Each send or query method writes a
 * binary header built from AppSession byte constants (tag, operation code, a length or random key,
 * a placeholder), then a payload, and then reads a fixed 28-byte reply header. All of them except
 * findNearFriends return that header's code field. JSON payloads are built by hand, with
 * jsonEscape quoting free text. readBody drains the variable-length replies of the image upload
 * and the nearby search, and the search parses its reply with Gson.
 */
package com.jalrorio.isport.net;

import static com.jalrorio.isport.util.ByteUtil.bytesToInt;
import static com.jalrorio.isport.util.ByteUtil.intToBytes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrorio.isport.bean.NearFriend;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.ArrayList;

public class ChatClient{
	/**
	 * Host and port come from the string ApiClient.server returns, split at ':'. For
	 * chat.example:9900 that gives host chat.example and port 9900. A string with no ':' fails
	 * with an index error during class initialization, and a non-numeric port fails with
	 * NumberFormatException.
	 */
	public static final String host = ApiClient.server("chat.example:9900").split(":")[0];
	public static final int port = Integer.parseInt(ApiClient.server("chat.example:9900").split(":")[1]);
	
	/**
	 * Uploads an image under code3. The length field is the JPEG size plus 27, followed by height,
	 * width, the current time as text and the image bytes. iH and iW come from the caller, not
	 * from the bitmap. The reply body is read to its declared length before the code is returned.
	 */
	public int sendImage(Bitmap bitmap,int iH,int iW)throws Exception, IOException {
		byte icontent[] = bitmapToBytes(bitmap);
		Socket s = new Socket(host, port);//得到Socket连接
		try {
		OutputStream os = s.getOutputStream();//得到Socket的OutputStream,为了给服务器传送可按字节做参数
		//发送图片、上传图片
		os.write(AppSession.tagBytes);
		os.write(AppSession.code3Bytes);
		os.write(intToBytes(27+icontent.length));//总包长
		os.write(AppSession.placeholderBytes);//占位符
		os.write(intToBytes(iH));
		os.write(intToBytes(iW));
		String date_time = TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss");
		os.write(date_time.getBytes());
		os.write(icontent);
		byte[] growIndex1 = new byte[8];
        byte[] growIndex2 = new byte[8];
        byte[] code = new byte[4];
        byte[] responseLength = new byte[4];
        byte[] result = new byte[4];
        
        // Reply header in fixed order of 8, 8, 4, 4 and 4 bytes; readFully throws EOFException if
        // the server closes before all 28 arrive.
        DataInputStream is = new DataInputStream(s.getInputStream());
        is.readFully(growIndex1, 0, 8);
        is.readFully(growIndex2, 0, 8);
        is.readFully(code, 0, 4);
        is.readFully(responseLength, 0, 4);
        is.readFully(result, 0, 4);
        
        int resultLength = bytesToInt(responseLength);
        byte blk[] = readBody(is, resultLength);
		return  bytesToInt(code);//服务器给予的回复
		} finally {
			s.close();
		}
	}
	//发送消息 code2
	public int sendChatMessage(ChatMessage chatMsg)throws Exception, IOException {
		Socket s = new Socket(host, port);//得到Socket连接
		try {
		StringBuffer sb = new StringBuffer();
		sb.append("{")
		.append("\"srcuserID\":\"")
		.append(chatMsg.getSrcUserId())
		.append("\",")
		.append("\"desuserID\":\"")
		.append(chatMsg.getDesUserId())
		.append("\",")
		.append("\"dateTime\":\"")
		.append(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"))
		.append("\",")
		.append("\"text\":\"")
		.append(jsonEscape(chatMsg.getText()))
		.append("\"").append("}");
		byte icontent[] = sb.toString().getBytes();
		
		OutputStream os = s.getOutputStream();//得到Socket的OutputStream,为了给服务器传送可按字节做参数
		os.write(AppSession.tagBytes);
		os.write(AppSession.code2Bytes);
		// Unlike sendImage, the length field counts only the JSON bytes.
		os.write(intToBytes(icontent.length));//内容长度
		os.write(AppSession.placeholderBytes);//占位符
		os.write(icontent);
      
		byte[] growIndex1 = new byte[8];
        byte[] growIndex2 = new byte[8];
        byte[] code = new byte[4];
        byte[] responseLength = new byte[4];
        byte[] result = new byte[4];
        
        DataInputStream is = new DataInputStream(s.getInputStream());
        is.readFully(growIndex1, 0, 8);
        is.readFully(growIndex2, 0, 8);
        is.readFully(code, 0, 4);
        is.readFully(responseLength, 0, 4);
        is.readFully(result, 0, 4);
		return  bytesToInt(code);
		} finally {
			s.close();
		}
	}
	
	//通用消息 code5
	public int sendTypedMessage(String srcUserId,String desUserId,String date_time,String text,String infoType)throws Exception, IOException {
		Socket s = new Socket(host, port);//得到Socket连接
		try {
		StringBuffer sb = new StringBuffer();
		sb.append("{")
		.append("\"srcuserID\":\"")
		.append(srcUserId)
		.append("\",")
		.append("\"desuserID\":\"")
		.append(desUserId)
		.append("\",")
		.append("\"dateTime\":\"")
		.append(date_time)
		.append("\",")
		.append("\"text\":\"")
		.append(jsonEscape(text))
		.append("\",")
		.append("\"infoType\":\"")
		.append(jsonEscape(infoType))
		.append("\"").append("}");
		byte icontent[] = sb.toString().getBytes();
		
		OutputStream os = s.getOutputStream();//得到Socket的OutputStream,为了给服务器传送可按字节做参数
		os.write(AppSession.tagBytes);
		os.write(AppSession.code5Bytes);
		os.write(intToBytes(icontent.length));//内容长度
		os.write(AppSession.placeholderBytes);//占位符
		os.write(icontent);
//        返回标签(8个字节)
		byte[] growIndex1 = new byte[8];
//        流水号(8个字节)
        byte[] growIndex2 = new byte[8];
//        返回码(4个字节)
        byte[] code = new byte[4];
//        长度(4个字节)
        byte[] responseLength = new byte[4];
//        结果(4个字节)
        byte[] result = new byte[4];
        
        DataInputStream is = new DataInputStream(s.getInputStream());
        is.readFully(growIndex1, 0, 8);
        is.readFully(growIndex2, 0, 8);
        is.readFully(code, 0, 4);
        is.readFully(responseLength, 0, 4);
        is.readFully(result, 0, 4);
		return bytesToInt(code);
		} finally {
			s.close();
		}
	}
	
	//查询 code7
	public int queryCount(String userID)throws Exception, IOException {
		Socket s = new Socket(host, port);//得到Socket连接
		try {
		OutputStream os = s.getOutputStream();//得到Socket的OutputStream,为了给服务器传送可按字节做参数
		os.write(AppSession.tagBytes);
		os.write(AppSession.code7Bytes);
		os.write(AppSession.randomKeyBytes);//随机码
		os.write(AppSession.placeholderBytes);//占位符
		int desUserId = Integer.parseInt(userID);
		os.write(intToBytes(desUserId));
       
		byte[] growIndex1 = new byte[8];
        byte[] growIndex2 = new byte[8];
        byte[] code = new byte[4];
        byte[] responseLength = new byte[4];
        byte[] result = new byte[4];
        
        DataInputStream is = new DataInputStream(s.getInputStream());
        is.readFully(growIndex1, 0, 8);
        is.readFully(growIndex2, 0, 8);
        is.readFully(code, 0, 4);
        is.readFully(responseLength, 0, 4);
        is.readFully(result, 0, 4);
		return  bytesToInt(code);
		} finally {
			s.close();
		}
	}
	//查询 code6
	public int queryFlag(String userID)throws Exception, IOException {
		Socket s = new Socket(host, port);//得到Socket连接
		try {
		OutputStream os = s.getOutputStream();//得到Socket的OutputStream,为了给服务器传送可按字节做参数
		os.write(AppSession.tagBytes);
		os.write(AppSession.code6Bytes);
		os.write(AppSession.randomKeyBytes);//随机码
		os.write(AppSession.placeholderBytes);//占位符
		int desUserId = Integer.parseInt(userID);
		os.write(intToBytes(desUserId));
      
		byte[] growIndex1 = new byte[8];
       byte[] growIndex2 = new byte[8];
       byte[] code = new byte[4];
       byte[] responseLength = new byte[4];
       byte[] result = new byte[4];
       
       DataInputStream is = new DataInputStream(s.getInputStream());
       is.readFully(growIndex1, 0, 8);
       is.readFully(growIndex2, 0, 8);
       is.readFully(code, 0, 4);
       is.readFully(responseLength, 0, 4);
       is.readFully(result, 0, 4);
		return  bytesToInt(code);
		} finally {
			s.close();
		}
	}
	
	//查询 code8
	public int queryState(String userID)throws Exception, IOException {
		Socket s = new Socket(host, port);//得到Socket连接
		try {
		OutputStream os = s.getOutputStream();//得到Socket的OutputStream,为了给服务器传送可按字节做参数
		os.write(AppSession.tagBytes);
		os.write(AppSession.code8Bytes);
		os.write(AppSession.randomKeyBytes);//随机码
		os.write(AppSession.placeholderBytes);//占位符
		int desUserId = Integer.parseInt(userID);
		os.write(intToBytes(desUserId));
    
		byte[] growIndex1 = new byte[8];
     byte[] growIndex2 = new byte[8];
     byte[] code = new byte[4];
     byte[] responseLength = new byte[4];
     byte[] result = new byte[4];
     
     DataInputStream is = new DataInputStream(s.getInputStream());
     is.readFully(growIndex1, 0, 8);
     is.readFully(growIndex2, 0, 8);
     is.readFully(code, 0, 4);
     is.readFully(responseLength, 0, 4);
     is.readFully(result, 0, 4);
		return  bytesToInt(code);
		} finally {
			s.close();
		}
	}

	/**按距离查询附近的人**/
	public ArrayList<NearFriend> findNearFriends(String userID,String lontitude,String latitude,String offSetType,String offSetID)throws Exception, IOException {
		Socket s = new Socket(host, port);//得到Socket连接
		try {
		StringBuffer sb = new StringBuffer();
		sb.append("{")
		.append("\"userID\":\"")
		.append(userID)
		.append("\",")
		.append("\"longitude\":\"")
		.append(lontitude)
		.append("\",")
		.append("\"latitude\":\"")
		.append(latitude)
		.append("\",")
		.append("\"offSetType\":\"")
		.append(offSetType)
		.append("\",")
		.append("\"offSetID\":\"")
		.append(offSetID)
		.append("\"")
		.append("}");
		byte[] jsonBytes = sb.toString().getBytes();
		
		OutputStream os = s.getOutputStream();//得到Socket的OutputStream,为了给服务器传送可按字节做参数
		os.write(AppSession.tagBytes);
		os.write(AppSession.code4Bytes);
		os.write(intToBytes(jsonBytes.length));//Json length
		os.write(AppSession.placeholderBytes);//占位符
		os.write(jsonBytes);
     
//     返回标签(8个字节)
		byte[] growIndex1 = new byte[8];
//     流水号(8个字节)
       byte[] growIndex2 = new byte[8];
//     返回码(4个字节)
       byte[] code = new byte[4];
//     长度(4个字节)
       byte[] responseLength = new byte[4];
//     结果(4个字节)
       byte[] result = new byte[4];
       
       DataInputStream in = new DataInputStream(s.getInputStream());
       in.readFully(growIndex1, 0, 8);
       in.readFully(growIndex2, 0, 8);
       in.readFully(code, 0, 4);
       in.readFully(responseLength, 0, 4);
       in.readFully(result, 0, 4);
       
		byte[] byteArray = readBody(in, bytesToInt(responseLength));
		// The token carries the full generic list type, which ArrayList.class alone could not
		// carry past erasure.
		Type listType = new NearFriendListToken(this).getType();
        return new Gson().fromJson(new String(byteArray),listType);
		} finally {
			s.close();
		}
	}
	private static String jsonEscape(String value) {
		if (value == null) {
			return null;
		}
		String quoted = new GsonBuilder().disableHtmlEscaping().create().toJson(value);
		return quoted.substring(1, quoted.length() - 1);
	}
	/**
	 * Reads up to length bytes in chunks of at most 8192; for 20000 that is 8192, 8192 and 3616,
	 * or smaller pieces if read returns fewer. If the stream ends early, it returns what arrived
	 * without error. Length 0 gives an empty array.
	 */
	private static byte[] readBody(InputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid response length: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				break;
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	/*
	 * Bitmap转字节数组
	 */
	public byte[] bitmapToBytes(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	/**
	 * Draws at the intrinsic size, using ARGB_8888 unless the drawable is fully opaque, in which
	 * case it uses RGB_565. A drawable with no intrinsic size reports -1, and createBitmap then
	 * throws.
	 */
	public static Bitmap  drawableToBitmap(Drawable drawable){
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  
	    drawable.draw(canvas);
	    return bitmap;
	}
	
	/*
	 * 把字节数组转换成Bitmap。
	 */
	public Bitmap bytesToBitmap(byte[] imgByte) {
		Bitmap bitmap = null;
		if (imgByte != null) {
			bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		}
		return bitmap;
	}
	
	public static void main(String[] args) throws UnsupportedEncodingException {
	}
}
