/*
 * Wraps the app's HTTP server API behind one class. Most instance methods add an endpoint path to
 * BASE_URL and pass a parameter map to FormPostClient.post. They treat the text "POST_ERROR" as
 * failure and otherwise turn the JSON body into a bean with Gson, returning null when the request
 * fails or the body does not parse. The parse methods only convert text fetched elsewhere, while
 * httpGet, httpPost, uploadFile, uploadFiles and uploadFeedback reach the network themselves
 * through Apache HttpClient, HttpURLConnection or the loopj async client, with readStream
 * collecting response bodies. Every server address passes through server(), so system properties
 * can redirect both the HTTP base and the chat socket.
 */
package com.jalrorio.isport.net;

import android.annotation.SuppressLint;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.jalrorio.isport.bean.ActivitBankInfo;
import com.jalrorio.isport.bean.ActivitInfo;
import com.jalrorio.isport.bean.ActivitListInfo;
import com.jalrorio.isport.bean.ActivitPerson;
import com.jalrorio.isport.bean.Activities;
import com.jalrorio.isport.bean.ActivitiesList;
import com.jalrorio.isport.bean.AddFriends;
import com.jalrorio.isport.bean.Appeal;
import com.jalrorio.isport.bean.CommentsList;
import com.jalrorio.isport.bean.CommentsReply;
import com.jalrorio.isport.bean.DeleteExercise;
import com.jalrorio.isport.bean.DeleteRecord;
import com.jalrorio.isport.bean.Dynamic;
import com.jalrorio.isport.bean.DynamicComments;
import com.jalrorio.isport.bean.DynamicList;
import com.jalrorio.isport.bean.EnrolledIn;
import com.jalrorio.isport.bean.FeedBackCount;
import com.jalrorio.isport.bean.FeedBackInfo;
import com.jalrorio.isport.bean.FeedBackResponse;
import com.jalrorio.isport.bean.GetVeriCode;
import com.jalrorio.isport.bean.MyFriendsList;
import com.jalrorio.isport.bean.PersonRecord;
import com.jalrorio.isport.bean.PersonSportRecord;
import com.jalrorio.isport.bean.PraiseDynamic;
import com.jalrorio.isport.bean.ReActivitiesList;
import com.jalrorio.isport.bean.ReActivitiesThird;
import com.jalrorio.isport.bean.ReActivitiess;
import com.jalrorio.isport.bean.RecordsException;
import com.jalrorio.isport.bean.Result;
import com.jalrorio.isport.bean.ReturnBean;
import com.jalrorio.isport.bean.SaveReActivities;
import com.jalrorio.isport.bean.Share;
import com.jalrorio.isport.bean.SportPlanList;
import com.jalrorio.isport.bean.StatmpDynamic;
import com.jalrorio.isport.bean.TeamReActivitMemberList;
import com.jalrorio.isport.bean.TeamReActivities;
import com.jalrorio.isport.bean.TotalMovement;
import com.jalrorio.isport.bean.UnRdMsgBeanRes;
import com.jalrorio.isport.bean.UpdateVersion;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.bean.UserActivitRecordsInfoList;
import com.jalrorio.isport.bean.UserActivitRecordsRes;
import com.jalrorio.isport.bean.UserActivitRecordsTotalRes;
import com.jalrorio.isport.bean.UserRecordDetail;
import com.jalrorio.isport.bean.WeatherCityCode;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.SessionNotice;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no per-call state: each method builds its own FormPostClient and Gson, so calls through
 * the shared instance and through a new ApiClient behave the same. Methods return their result
 * directly and so wait for the network on the calling thread; only the image path of
 * uploadFeedback delivers its result to a handler instead.
 */
public class ApiClient {

	//定义请求的基本路径
		public final static String BASE_URL = server("http://sport-api.example/adsport/");

	/**
	 * The server setting: every server address the app names goes through here. With the system
	 * property isport.server=HOST:PORT set, a URL's scheme://host[:port] becomes http://HOST:PORT
	 * (path and query kept); with isport.chat=HOST:PORT set, the chat socket's "host:port" becomes
	 * HOST:PORT. Unset, the address is returned as written.
	 */
	public static String server(String address) {
		// Whether "://" is present separates a full URL from a bare "host:port" chat address, and
		// the result chooses which of the two properties is read.
		int i = address.indexOf("://");
		String set = System.getProperty(i < 0 ? "isport.chat" : "isport.server");
		// With the property missing or empty the input comes back untouched, so without either
		// property this method changes nothing.
		if (set == null || set.length() == 0) return address;
		// The search for '/' starts three characters past "://" so the scheme's own slashes are
		// not taken as the start of the path; -1 means the URL has no path at all.
		int path = i < 0 ? -1 : address.indexOf('/', i + 3);
		return i < 0 ? set : "http://" + set + (path < 0 ? "" : address.substring(path));
	}
		
		/**
		 * Created on the first getInstance call and then reused for the life of the process.
		 */
		private static ApiClient instance;

		/**
		 * The null check and the assignment are not synchronized, so two threads making the very
		 * first call at once can each build an instance; later calls always see the stored one.
		 */
		public static ApiClient getInstance() {

			if (instance == null)
				instance = new ApiClient();
			return instance;
		}
	/**
	 * 采用httpclient方式发送get请求
	 * @param url
	 * @return
	 */
	public static String httpGet (String url){
		// Stays null unless the server answers exactly 200, so callers get null both for error
		// statuses and for thrown exceptions.
		String result = null;
		// The thread policy only logs disk and network use, so running this request on the main
		// thread writes a StrictMode log entry rather than throwing.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		// The VM policy is process-wide and ends the process on a leaked SQLite object, so every
		// call here resets that rule for the whole app, not just for this request.
		StrictMode.setVmPolicy(new VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());

		/**
		 * 配置HttpClient实例的基本参数
		 */
		HttpParams httpParams = new BasicHttpParams(); 
		//设置基本的网络连接数据
		httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Sets the default charset HttpClient uses for request content; the response body is
		// decoded separately below.
		httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
		httpParams.setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/Android");
		//连接主机的超时时间
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		// Skipping the stale-connection check saves a probe before each request, which matters
		// little here because a new connection manager is built on every call.
		httpParams.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false);
		//读取数据的超时时间
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		// Redirects are followed automatically, so a 3xx answer ends in the redirected page's
		// status, and only a final 200 yields a body.
		HttpClientParams.setRedirecting(httpParams, true);
		
		//设置HTTPCLIENT访问协议
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Maps the http scheme to plain sockets on port 80 and https to the platform's default SSL
		// factory on 443; any other scheme in the URL makes execute throw and the method returns
		// null.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		//设置连接管理器
		ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		//使用上述配置的参数建立client实例
		HttpClient httpClient = new DefaultHttpClient(connManager, httpParams);

		//执行http get方式请求
		HttpGet get = new HttpGet(url);
		try {
			// execute blocks until headers arrive or the 20 s connect or 30 s read timeout set
			// above fires; a timeout lands in one of the IOException branches.
			HttpResponse response = httpClient.execute(get);
			int stateCode = response.getStatusLine().getStatusCode();
			if(stateCode == HttpStatus.SC_OK){
				// The entity is read as UTF-8 regardless of any charset the server declares.
				result  = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (ClientProtocolException e) {
			// Exceptions are printed and swallowed, leaving result null; callers cannot tell a
			// protocol error from a timeout or a non-200 status.
			e.printStackTrace();
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the UTF-8 body on 200, otherwise null.
		return result;
	}


	/**
	 * 采用httpclient方式发送post请求
	 * @param url
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String httpPost(String url) {
		// Same null-on-failure contract as httpGet, but without its timeouts or scheme setup.
		String result = null;
		// Re-applies the same process-wide StrictMode policies as httpGet each time it runs.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		{
			// DefaultHttpClient with default settings: no explicit timeouts, so a silent server
			// can hold this call for the library's default time.
			HttpClient httpClient = new DefaultHttpClient(); 
			// The POST carries no body; any parameters must already be in the URL's query string.
			HttpPost httppost = new HttpPost(url);
			try {
				HttpResponse response = httpClient.execute(httppost);
				int stateCode = response.getStatusLine().getStatusCode();
				// Only a 200 status yields text; every other status leaves result null.
				if(stateCode == HttpStatus.SC_OK){
					result  = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	


		// Returns the body on 200, or null on any other status or exception.
		return result;
	}


	/**
	 * post请求获取数据
	 * @param url
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String  httpPostAlt(String url){
		// Identical in behaviour to httpPost: an empty-body POST with default client settings,
		// returning the UTF-8 body on 200 and null otherwise.
		String result = null;
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		{
			// A new default client per call, so nothing is shared with httpPost or httpGet.
			HttpClient httpClient = new DefaultHttpClient(); 
			HttpPost httppost = new HttpPost(url);
			try {
				// Blocks the calling thread until the server replies or the connection fails.
				HttpResponse response = httpClient.execute(httppost);
				int stateCode = response.getStatusLine().getStatusCode();
				if(stateCode == HttpStatus.SC_OK){
					result  = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		// null covers every non-200 status and every caught exception.
		return result;
	}

	/**
	 * 获取留言信息
	 * 
	 * @param params
	 * @return
	 */
	public FeedBackResponse getFeedback(HashMap<String, String> params){
		// The same pattern as every FormPostClient-based method below: build the endpoint URL,
		// post the map, reject the "POST_ERROR" marker, parse with Gson, and return null on any
		// parse exception.
		String url = BASE_URL + "/interfaceFeedbackList.html?";
		FeedBackResponse bean = null;
		FormPostClient postclient = new FormPostClient();
		String result = postclient.post(url, params);
		// The literal "POST_ERROR" is the failure marker these methods expect from
		// FormPostClient.post; any other text, including an error page, goes on to Gson.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			// A TypeToken for a non-generic class gives the same Type as FeedBackResponse.class;
			// it is needed only where the target is generic, as in parseWeatherCityCodes.
			Type listType = new com.google.gson.reflect.TypeToken<FeedBackResponse>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			// Malformed JSON or a body of the wrong shape becomes null rather than an exception,
			// so null is the only failure signal callers see.
			return null;
		}
		// Gson also returns null for an empty body, so null can mean an empty reply as well as an
		// error.
		return bean;
	}
	
	/**
	 * 上传留言，采用表单形式
	 * @param params
	 * @param imgs
	 * @param handler
	 * @return
	 * @throws Exception
	 */
	public FeedBackInfo uploadFeedback(HashMap<String, String> params, ArrayList<File> imgs, TextHttpResponseHandler handler) throws Exception{
		// A null params map skips all work and returns null; the map is the only source of request
		// fields, since they go into the URL rather than the body.
		if (params != null) {
			// The query mark is already in place, so each parameter below is appended as key=value
			// followed by '&'.
			String requestURL = BASE_URL + "/addFeedback.html?";
			for (Map.Entry<String, String> infos : params.entrySet()) {
		    	//添加用户参数
		    	String key = infos.getKey() ;
		    	String value = infos.getValue() ;
		    	// Values are appended without URL encoding, in HashMap iteration order; for
		    	// example {"uid":"7"} gives "/addFeedback.html?uid=7&" with a trailing ampersand.
		    	requestURL += key+"="+value + "&";
		    }
			//单张图片异步提交
			if (imgs != null && imgs.size() != 0 && handler != null) {
				// Only the first image is sent; any further files in the list are ignored.
				File saveFile = imgs.get(0);
				com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
				com.loopj.android.http.RequestParams params2 = new com.loopj.android.http.RequestParams();
				// A ten-minute timeout (10 × 60 × 1000 = 600000 ms) for the async upload of the
				// file.
				client.setTimeout(10 * 60 * 1000);
				// The file goes as a multipart part named "file" with a generic binary content
				// type, alongside the fields already in the URL.
				params2.put("file", saveFile, "application/octet-stream");
				// The async client sends the request on its own thread and reports success or
				// failure only through handler.
				client.post(requestURL, params2, handler);
				// Returns null at once on this path; the server's answer reaches the caller only
				// through the handler, so null here does not mean failure.
				return null;
			}
			// This path runs when there is no image or no handler, and sends the fields through
			// the URL with a multipart body that holds only its closing line.
			final String BOUNDARY = "*****"; // 数据分隔线
			final String MULTIPART_FORM_DATA = "multipart/form-data";
			// 定义最后数据分隔线
			String endline = "--" + BOUNDARY + "--" + System.getProperty("line.separator");
			// Declared outside the try so the finally block can close the stream and disconnect
			// even when an earlier step throws.
			DataOutputStream outStream = null;
			HttpURLConnection con = null;
			// Stays null if the response body parses to nothing.
			FeedBackInfo bean = null;
			try {
				// The URL already holds every field as a query string, so the body below carries
				// no data of its own.
				URL url = new URL(requestURL);
				con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("POST");
				con.setUseCaches(false);
				con.setDoInput(true);
				con.setDoOutput(true);
				// 设置连接超时时间
				con.setConnectTimeout(10000);
				// 设置读取超时时间
				con.setReadTimeout(10000);
				// Asks for a persistent connection; disconnect in finally may still close it.
				con.setRequestProperty("Connection", "" + "keep-alive");
				// The boundary in the header must match the one used in endline, or the server
				// cannot find the end of the body.
				con.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);
				// Opens the connection before the output stream is requested; getOutputStream
				// would also connect on its own.
				con.connect();
				// 获取网络连接的的输出流
				outStream = new DataOutputStream(con.getOutputStream());
				// writeBytes writes the low eight bits of each char, which is enough here because
				// endline is plain ASCII.
				outStream.writeBytes(endline);
				outStream.flush();
				// 读取返回数据
				Type listType = new com.google.gson.reflect.TypeToken<FeedBackInfo>() {
				}.getType();
				Gson gson = new Gson();
				// Reading the input stream completes the request and waits for the server's reply;
				// a non-2xx status throws here and ends in the catch.
				String ret = readStream(con.getInputStream());
				// The raw reply text, decoded by readStream, is mapped onto FeedBackInfo; a reply
				// that does not fit becomes an exception and then null.
				bean = gson.fromJson(ret, listType);
			} catch (Exception e) {
				// Any failure on this path, including timeouts after 10 s to connect or to read,
				// returns null instead of the declared Exception.
				return null;
			} finally {
				// Close and disconnect run on every path, their own errors ignored, so a failed
				// close never replaces the result.
				if (null != outStream) {
					try {
						outStream.close();
					} catch (Exception e) {}
				}
				if (con != null) {
					try {
						con.disconnect();
					} catch (Exception e) {}
				}
			}
			// Parsed reply from the server, or null when Gson found nothing to map.
			return bean;
		}
		// Reached only when params is null.
		return null;
	}

	/**
	 * 获取留言总数
	 * 
	 * @param params
	 * @return
	 */
	public FeedBackCount getFeedbackCount(HashMap<String, String> params) {
		// Posts the map to the feedback-count endpoint and maps the reply onto FeedBackCount with
		// the shared parse-or-null pattern.
		String url = BASE_URL + "/userFeedbackCount.html?";
		FormPostClient postclient = new FormPostClient();
		FeedBackCount bean = null;
		String result = postclient.post(url, params);
		// The failure marker short-circuits before parsing, returning the still-null bean.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			// Passing the class directly is equivalent to a TypeToken here because FeedBackCount
			// is not generic.
			bean = gson.fromJson(result, FeedBackCount.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 用户注册时，检查用户名是否重复
	 * @param params
	 * @return
	 */
	public Result checkUserName (HashMap<String, String> params){
		// Registration-time check of a user name; the reply is read as a generic Result.
		String url = BASE_URL + "/checkUserName.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// Returns null for the failure marker, so a caller cannot tell a network failure from an
		// unparsable reply.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, Result.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 用户注册
	 * @param params
	 * @return
	 */
	public User registerUser(HashMap<String, String> params){
		// Posts registration fields and maps the reply onto User; the same bean type serves login,
		// profile completion and user lookup below.
		String url = BASE_URL + "/userRegistration.html?";
		FormPostClient postclient = new FormPostClient();
		User bean = null;
		String result = postclient.post(url, params);
		// A failed post returns null rather than a User carrying an error state.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, User.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 用户登录
	 * @param params
	 * @return
	 */
	public User loginUser(HashMap<String, String> params){
		// Posts the login fields and returns the reply as a User; whether login succeeded is left
		// to the fields of that User, not to null.
		String url = BASE_URL + "/userLogin.html?";
		FormPostClient postclient = new FormPostClient();
		User bean = null;
		String result = postclient.post(url, params);
		// null here means the request failed or the reply was not JSON, not that the credentials
		// were rejected.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, User.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取QQ用户信息中的头像地址
	 * @param params
	 * @return
	 */
	public String getQqUserInfo (HashMap<String, String> params){
		// The target URL still passes through server(), so isport.server also redirects this
		// third-party request.
		String url = server("https://graph.qq.com/user/get_user_info?");
		FormPostClient postclient = new FormPostClient();
		JSONObject jsonObject = null;
		String ret = null;
		String result = postclient.post(url, params);
		// The failure marker leaves ret null through the empty branch instead of returning early.
		if (result.equals("POST_ERROR")) {
		}else {
			try {
				jsonObject = new JSONObject(result);
				// getString throws when the key is missing, and the empty catch turns that into a
				// null result as well.
				ret = jsonObject.getString("figureurl_qq_2");
			} catch (Exception e) {
			}
		}
		// The avatar address text, or null when the post failed, the body was not a JSON object or
		// the field was missing.
		return ret;
	}

	/**
	 * 完善登录信息
	 * @param params
	 * @return
	 */
	public User consummateUserMessage(HashMap<String, String> params){
		// Posts the extra profile fields and returns the updated User that the server sends back.
		String url = BASE_URL + "/consummateUserMessage.html?";
		FormPostClient postclient = new FormPostClient();
		User bean = null;
		String result = postclient.post(url, params);
		// Returns null on the failure marker, same as the other User methods.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, User.class);

		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 更新用户位置信息
	 * @param params
	 * @return
	 */
	public User updateUserSeatMessage(HashMap<String, String> params){
		// Sends the user's location fields; the reply is again read as a User.
		String url = BASE_URL + "/updateUserSeatMessage.html?";
		FormPostClient postclient = new FormPostClient();
		User bean = null;
		String result = postclient.post(url, params);
		// A failed post leaves the caller with null, not a partially filled User.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, User.class);

		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取用户的运动总成绩
	 * @param params
	 * @return
	 */
	public TotalMovement getTotalScore(HashMap<String, String> params){
		// Fetches the user's overall sport totals as a TotalMovement.
		String url = BASE_URL + "/userSportTotalScore.html?";
		FormPostClient postclient = new FormPostClient();
		TotalMovement bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null before Gson is reached.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, TotalMovement.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据userID获取用户参加的所有比赛
	 * @param params
	 * @return
	 */
	public ReActivitiess getActivitiesByUserId (HashMap<String, String> params){
		// Fetches the competitions a user joined and reads them into ReActivitiess, the same type
		// beginSport and findUserActivitRank use.
		String url = BASE_URL + "/getReActivitesByUserID.html?";
		FormPostClient postclient = new FormPostClient();
		ReActivitiess bean = null;
		String result = postclient.post(url, params);

		// The failure check comes after the post, so the network call always happens first.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ReActivitiess.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据赛事获取个人成绩
	 * @param params
	 * @return
	 */
	public UserRecordDetail getPersonRecordDetail (HashMap<String, String> params){
		// Fetches one person's detailed result for an event as a UserRecordDetail.
		String url = BASE_URL + "/findPersonRecordDetail.html?";
		FormPostClient postclient = new FormPostClient();
		UserRecordDetail bean = null;
		String result = postclient.post(url, params);

		// Failure marker gives null before any parsing.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, UserRecordDetail.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据赛事获取个人成绩
	 * @param params
	 * @return
	 */
	public ReActivitiesThird getPersonRecordDetail3 (HashMap<String, String> params){
		// A variant of the record-detail request whose reply is read into ReActivitiesThird.
		String url = BASE_URL + "/findPersonRecordDetail3.html?";
		FormPostClient postclient = new FormPostClient();
		ReActivitiesThird bean = null;
		String result = postclient.post(url, params);

		// Same null-on-failure rule as the other detail request.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ReActivitiesThird.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * 得到用户的历史记录列表
	 * @param params
	 * @return
	 */
	public ReActivitiess getUserSportRecord (HashMap<String, String> params){
		// Shares the userSportRecord endpoint with getPersonRecord and getUserSportRecordList, but
		// reads the reply as ReActivitiess and skips their "false" check.
		String url = BASE_URL + "/userSportRecord.html?";
		FormPostClient postclient = new FormPostClient();
		ReActivitiess bean = null;
		String result = postclient.post(url, params);

		// Only the marker is checked here, so a reply saying false still goes to Gson.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ReActivitiess.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据用户ID获取此人参加的所有比赛记录列表
	 * @param params
	 * @return
	 */
	public UserActivitRecordsRes getUserActivitRecords(HashMap<String, String> params){
		// Fetches the list of all records a user has in events, read into UserActivitRecordsRes.
		String url = BASE_URL + "/findUserActivitRecord.html?";
		FormPostClient postclient = new FormPostClient();
		UserActivitRecordsRes bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, UserActivitRecordsRes.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据用户ID获取此人参加的所有比赛战绩信息总结
	 * @param params
	 * @return
	 */
	public UserActivitRecordsTotalRes getPersonActivitInfo(HashMap<String, String> params){
		// Fetches the summary of a user's event results as UserActivitRecordsTotalRes.
		String url = BASE_URL + "/findPersonActivitInfo.html?";
		FormPostClient postclient = new FormPostClient();
		UserActivitRecordsTotalRes bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, UserActivitRecordsTotalRes.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据用户ID获取此人参加的所有比赛的信息列表
	 * @param params
	 * @return
	 */
	public UserActivitRecordsInfoList getPersonActivitList(HashMap<String, String> params){
		// Fetches the per-event info list for a user as UserActivitRecordsInfoList.
		String url = BASE_URL + "/findPersonActivitList.html?";
		FormPostClient postclient = new FormPostClient();
		UserActivitRecordsInfoList bean = null;
		String result = postclient.post(url, params);
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			// Built through a TypeToken, which for this non-generic type is the same as the class
			// itself.
			Type listType = new com.google.gson.reflect.TypeToken<UserActivitRecordsInfoList>() {}.getType();
			Gson gson = new Gson();

			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}


	/**
	 * 开始运动，获取运动的id标识
	 */
	public ReActivitiess beginSport (HashMap<String, String> params){
		// Asks the server to start a sport session; the reply, read into ReActivitiess, carries
		// the session's identifier for later saves.
		String url = BASE_URL + "/beginSport.html?";
		FormPostClient postclient = new FormPostClient();
		ReActivitiess bean = null;
		String result = postclient.post(url, params);
		// null means no session identifier was obtained, so later record saves have nothing to
		// refer to.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ReActivitiess.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 个人结束运动，保存记录
	 */
	public SaveReActivities savePersonSportRecord (HashMap<String, String> params){
		// Sends the finished personal session for saving and returns the server's SaveReActivities
		// reply.
		String url = BASE_URL + "/savePersonSportRecord.html?";
		FormPostClient postclient = new FormPostClient();
		SaveReActivities bean = null;
		String result = postclient.post(url, params);
		// On the failure marker nothing confirms the save, and the caller gets null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, SaveReActivities.class);
		} catch (Exception e) {
			return null;
		}
		return bean;

	}

	/**
	 * 获取用户的运动记录列表
	 * @param params
	 * @return
	 */
	public PersonSportRecord findPersonRecordList (HashMap<String, String> params){
		// Fetches the user's sport record list as PersonSportRecord.
		String url = BASE_URL + "/findPersonRecordList.html?";
		FormPostClient postclient = new FormPostClient();
		PersonSportRecord bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, PersonSportRecord.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取用户历史数据
	 */
	public PersonRecord getPersonRecord (HashMap<String, String> params){
		// Same endpoint as getUserSportRecord, parsed as PersonRecord after an extra text check.
		String url = BASE_URL + "/userSportRecord.html?";
		FormPostClient postclient = new FormPostClient();
		PersonRecord bean = null;
		String result = postclient.post(url, params);
		// indexOf("false") > 0 rejects any reply containing "false" after its first character,
		// including inside a value; for example {"success":false} has it at index 11 and returns
		// null.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			// Reached only when the body has no "false" past index 0.
			Type listType = new com.google.gson.reflect.TypeToken<PersonRecord>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 添加用户申诉
	 * @param params
	 * @return
	 */
	public Appeal addUserAppeal (HashMap<String, String> params){
		// Posts a user appeal and returns the Appeal the server replies with.
		String url = BASE_URL + "/addUserAppeal.html?";
		FormPostClient postclient = new FormPostClient();
		Appeal bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, Appeal.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * Parses already-fetched share text, applying the same "POST_ERROR" check as the network
	 * methods.
	 */
	public Share parseShare(String result){
		Share bean = null;
		// Lets callers pass the raw FormPostClient result straight in; the marker maps to null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			// Malformed text ends in the catch below and also yields null.
			bean = gson.fromJson(result, Share.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取用户运动记录列表
	 */
	public ReActivitiesList getUserSportRecordList (HashMap<String, String> params){
		// Third reader of the userSportRecord endpoint, parsed as ReActivitiesList.
		String url = BASE_URL + "/userSportRecord.html?";
		FormPostClient postclient = new FormPostClient();
		ReActivitiesList bean = null;
		String result = postclient.post(url, params);
		// Any "false" past the first character makes the whole reply null, so an empty result
		// reported as false is seen as a failure.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<ReActivitiesList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 删除跟跑记录
	 * @param params
	 * @return
	 */
	public Result deleteOneReActivities (HashMap<String, String> params){
		// Deletes a follow-run record and returns the server's Result.
		String url = BASE_URL + "/deleteOneReActivities.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null, so a caller cannot tell whether the delete happened.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<Result>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据团队编号获取运动成绩
	 * @param params
	 * @return
	 */
	public TeamReActivities findTeamSportRecord (HashMap<String, String> params){
		// Fetches a team's results by team number as TeamReActivities.
		String url = BASE_URL + "/findTeamSportRecord.html?";
		FormPostClient postclient = new FormPostClient();
		TeamReActivities bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, TeamReActivities.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 根据团队编号获取运动成绩
	 * @param params
	 * @return
	 */
	public ActivitInfo findTeamSportRecordInfo (HashMap<String, String> params){
		// Same endpoint as findTeamSportRecord, but the reply is read into ActivitInfo instead.
		String url = BASE_URL + "/findTeamSportRecord.html?";
		FormPostClient postclient = new FormPostClient();
		ActivitInfo bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ActivitInfo.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据团队活动记录ID去查询这场活动的记录
	 * @param params
	 * @return
	 */
	public ActivitInfo findOneActivit (HashMap<String, String> params){
		// Fetches one team activity record; the reply is wrapped in Activities and the inner
		// ActivitInfo is returned.
		String url = BASE_URL + "/findOneActivit.html?";
		FormPostClient postclient = new FormPostClient();
		ActivitInfo bean = null;
		String result = postclient.post(url, params);
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			// If Gson returns null, for example on an empty body, the getActivitiesInfo call
			// throws and the catch turns that into null.
			bean = gson.fromJson(result, Activities.class).getActivitiesInfo();
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取用户的信息
	 * @param params
	 * @return
	 */
	public User findUserInfo (HashMap<String, String> params){
		// Fetches a user's profile as User.
		String url = BASE_URL + "/findUserInfo.html?";
		FormPostClient postclient = new FormPostClient();
		User bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, User.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取用户的信息
	 * @param params
	 * @return
	 */
	public User findUserInfoAlt (HashMap<String, String> params){
		// Same request and parse as findUserInfo.
		String url = BASE_URL + "/findUserInfo.html?";
		FormPostClient postclient = new FormPostClient();
		User bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, User.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 解析用户数据
	 * @param result
	 * @return
	 */
	public User parseUser(String result){
		// No try here: malformed text throws Gson's syntax exception to the caller, and empty text
		// gives null.
		Gson gson = new Gson();
		return gson.fromJson(result, User.class);
	}

	/**
	 * 获取某场赛事的用户数量和成绩
	 * @param params
	 * @return
	 */
	public ActivitPerson getAllActivitPerson(HashMap<String, String> params){
		// Fetches the participant count and results for one event as ActivitPerson.
		String url = BASE_URL + "/allActivitPerson.html?";
		FormPostClient postclient = new FormPostClient();
		ActivitPerson bean = null;
		String result = postclient.post(url, params);
		// Rejected when the failure marker arrives or "false" appears past the first character.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<ActivitPerson>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据赛事ID获取所有参赛用户的记录
	 * @param params
	 * @return
	 */
	public TeamReActivitMemberList getAllUserByActivitId(HashMap<String, String> params){
		// Fetches every participant's record for an event id.
		String url = BASE_URL + "/getAllUserByActivitID.html?";
		FormPostClient postclient = new FormPostClient();
		TeamReActivitMemberList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" check as the other list requests.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<TeamReActivitMemberList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取我自己的活动列表
	 * @param params
	 * @return
	 */
	public ActivitiesList getAllMyActivities(HashMap<String, String> params){
		// Fetches the caller's own activities as ActivitiesList.
		String url = BASE_URL + "/allMyActivities.html?";
		FormPostClient postclient = new FormPostClient();
		ActivitiesList bean = null;
		String result = postclient.post(url, params);
		// A reply containing "false" past its first character is treated as no data and returns
		// null.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<ActivitiesList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取活动列表
	 * @param params
	 * @return
	 */
	public ActivitiesList getActivitList(HashMap<String, String> params){
		// Fetches the general activity list with the same ActivitiesList type as
		// getAllMyActivities.
		String url = BASE_URL + "/activitList.html?";
		FormPostClient postclient = new FormPostClient();
		ActivitiesList bean = null;
		String result = postclient.post(url, params);
		// Same "false" rule: any such substring after index 0 gives null.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<ActivitiesList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 创建一个活动
	 */
	public Activities addOneActivit (HashMap<String, String> params){
		// Creates an activity and returns the server's Activities reply; the only method here that
		// logs its URL.
		String url = BASE_URL + "/addOneActivit.html?";
		Log.i("GetDataFromNetWork", "url == : "+url);
		FormPostClient postclient = new FormPostClient();
		Activities bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null, so the caller cannot tell whether the activity was created.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, Activities.class);
		} catch (Exception e) {
			return null;
		}
		return bean;

	}

	/**
	 * 删除跟跑记录
	 * @param params
	 * @return
	 */
	public Result deleteOneReActivitiesAlt(HashMap<String, String> params){
		// Same endpoint as deleteOneReActivities, parsed straight to Result without a TypeToken;
		// the outcome is the same.
		String url = BASE_URL + "/deleteOneReActivities.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, Result.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	//根据用户ID和赛事进行统计用户比赛结果
	public ReActivitiess findUserActivitRank(HashMap<String, String> params){
		// Fetches a user's ranking for an event, read into ReActivitiess.
		String url = BASE_URL + "/findUserActivitRank.html?";
		FormPostClient postclient = new FormPostClient();
		ReActivitiess bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ReActivitiess.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 异常点分析，历史列表数据
	 * @param params
	 * @return
	 */
	public RecordsException exceptionAnalyse(HashMap<String, String> params){
		// Fetches the history-list data for abnormal-point analysis as RecordsException.
		String url = BASE_URL + "/exceptionAnalyse.html?";
		FormPostClient postclient = new FormPostClient();
		RecordsException bean = null;
		String result = postclient.post(url, params);
		// A reply containing "false" past its first character returns null before parsing.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<RecordsException>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * Sends a code for checking and reads the reply as EnrolledIn; checkCodeAlt hits the same
	 * endpoint with a different result type.
	 */
	public EnrolledIn checkCode(HashMap<String, String> params){
		String url = BASE_URL + "/checkCode.html?";
		FormPostClient postclient = new FormPostClient();
		EnrolledIn bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, EnrolledIn.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 删除一条运动记录
	 * @param params
	 * @return
	 */
	public DeleteRecord deleteOneReActivit (HashMap<String, String> params){
		// Deletes a single sport record, replying with DeleteRecord.
		String url = BASE_URL + "/deleteOneReActivit.html?";
		FormPostClient postclient = new FormPostClient();
		DeleteRecord bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, DeleteRecord.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/** 删除活动*/
	public DeleteExercise delActivit (HashMap<String, String> params){
		// Deletes an activity, replying with DeleteExercise.
		String url = BASE_URL + "/delActivit.html?";
		FormPostClient postclient = new FormPostClient();
		DeleteExercise bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, DeleteExercise.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * Same checkCode endpoint as checkCode, parsed into ReActivitiess for callers that need that
	 * shape.
	 */
	public ReActivitiess checkCodeAlt(HashMap<String, String> params){
		String url = BASE_URL + "/checkCode.html?";
		FormPostClient postclient = new FormPostClient();
		ReActivitiess bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ReActivitiess.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * Requests a verification code be sent; the reply is read as GetVeriCode.
	 */
	public GetVeriCode sendCode(HashMap<String, String> params){
		String url = BASE_URL + "/sendCode.html?";
		FormPostClient postclient = new FormPostClient();
		GetVeriCode bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, GetVeriCode.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * Posts a code to the checkIdongCode endpoint and reads the reply as Result.
	 */
	public Result checkIdongCode(HashMap<String, String> params){
		String url = BASE_URL + "/checkIdongCode.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, Result.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 修改用户密码接口
	 * @param params
	 * @return
	 */
	public Result updateUserPassword(HashMap<String, String> params){
		// Posts the password change fields and reads the server's Result.
		String url = BASE_URL + "/updateUserPassword.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null, so a caller cannot tell whether the password changed.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, Result.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 解析动态数据
	 * @param result
	 * @return
	 */
	public Dynamic parseDynamic(String result){
		// Like parseUser, this throws on malformed text instead of returning null.
		Gson gson = new Gson();
		return gson.fromJson(result, Dynamic.class);
	}

	/**添加好友*/
	public AddFriends addUserFriends(HashMap<String, String> params){
		// Sends a friend request and returns the AddFriends reply.
		String url = BASE_URL + "/addUserFriends.html?";
		FormPostClient postclient = new FormPostClient();
		AddFriends bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, AddFriends.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**删除好友*/
	public AddFriends deleteUserFriends(HashMap<String, String> params){
		// Removes a friend; the reply shares the AddFriends type with addUserFriends.
		String url = BASE_URL + "/deleteUserFriends.html?";
		FormPostClient postclient = new FormPostClient();
		AddFriends bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, AddFriends.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 获取所有用户
	 * @param params
	 * @return
	 */
		public MyFriendsList getAllUser(HashMap<String, String> params) {
			// Fetches all users as a MyFriendsList, the same shape the friend lists use.
			String url = BASE_URL + "/interfaceGetAllUser.html?";
			FormPostClient postclient = new FormPostClient();
			MyFriendsList bean = null;
			String result = postclient.post(url, params);
			// Rejected on the marker or on "false" past the first character.
			if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
				return bean;
			}
			try {
				Type listType = new com.google.gson.reflect.TypeToken<MyFriendsList>() {}.getType();
				Gson gson = new Gson();
				bean = gson.fromJson(result, listType);
			} catch (Exception e) {
				return null;
			}
			return bean;
		}
	/**
	 * 获取我的好友
	 * @param params 
	 * @return MyFriendsList 的bean
	 */
	public MyFriendsList getMyFriends (HashMap<String, String> params){
		// Fetches the caller's friend list.
		String url = BASE_URL + "/interfaceGetMyFriends.html?";
		FormPostClient postclient = new FormPostClient();
		MyFriendsList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules as getAllUser.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<MyFriendsList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 获取我的好友
	 * @param params 
	 * @return MyFriendsList 的bean
	 */
	public MyFriendsList getMyFriendsAlt (HashMap<String, String> params){
		// Same request and checks as getMyFriends.
		String url = BASE_URL + "/interfaceGetMyFriends.html?";
		FormPostClient postclient = new FormPostClient();
		MyFriendsList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<MyFriendsList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * Parses pushed or stored session-notice text; unlike the network methods it has no
	 * "POST_ERROR" check, so that text simply fails to parse and returns null.
	 */
	public SessionNotice parseMessageBean(String result){
		SessionNotice bean = null;
		try {
			Type listType = new com.google.gson.reflect.TypeToken<SessionNotice>() {}.getType();
			Gson gson = new Gson();
			// Empty input makes Gson return null, which is passed on as is.
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * 解析未读消息的条数
	 * @param result
	 * @return
	 */
	public UnRdMsgBeanRes parseUnreadMessage(String result){
		// Parses the unread-message count reply; any parse failure gives null.
		UnRdMsgBeanRes bean = null;
		try {
			// A TypeToken for a plain class, equal to UnRdMsgBeanRes.class.
			Type listType = new com.google.gson.reflect.TypeToken<UnRdMsgBeanRes>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * Parses a single chat message, with null for malformed input.
	 */
	public ChatMessage parseMessageD(String result){
		ChatMessage bbean = null;
		try {
			// A TypeToken for a plain class, equal to ChatMessage.class.
			Type listType = new com.google.gson.reflect.TypeToken<ChatMessage>() {}.getType();
			Gson gson = new Gson();
			bbean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bbean;
	}

	/**
	 * 获取所有我好友包括自己的动态
	 */
	public DynamicList getAllFriendsDynamic (HashMap<String, String> params){
		// Fetches the feed of all friends' posts plus the user's own.
		String url = BASE_URL + "/getAllFriendsDynamic.html?";
		FormPostClient postclient = new FormPostClient();
		DynamicList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules as the other feed requests.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<DynamicList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 *获取我自己的动态
	 * @param params
	 * @return
	 */
	public DynamicList getAllPersonDynamic(HashMap<String, String> params){
		// Fetches only the user's own posts.
		String url = BASE_URL + "/getAllPersonDynamic.html?";
		FormPostClient postclient = new FormPostClient();
		DynamicList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules as getAllFriendsDynamic.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<DynamicList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 查找与我相关的动态
	 * @param params
	 * @return
	 */
	public DynamicList interrelatedMeDynamic (HashMap<String, String> params){
		// Fetches posts related to the user.
		String url = BASE_URL + "/interrelatedMeDynamic.html?";
		FormPostClient postclient = new FormPostClient();
		DynamicList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<DynamicList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * 删除好友动态
	 * @param params
	 * @return
	 */
	public Result deleteUserDynamic (HashMap<String, String> params){
		// Deletes a post; unlike the other delete calls it also applies the "false" check.
		String url = BASE_URL + "/deleteUserDynamic.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// A reply reporting false, such as {"result":false}, comes back as null rather than as a
		// Result with the flag cleared.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<Result>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 添加用户赞
	 * @param params
	 * @return
	 */
	public PraiseDynamic addDynamicPraise (HashMap<String, String> params){
		// Adds a like to a post and returns the PraiseDynamic reply.
		String url = BASE_URL + "/addDynamicPraise.html?";
		FormPostClient postclient = new FormPostClient();
		PraiseDynamic bean = null;
		String result = postclient.post(url, params);
		// A refused like that contains "false" past the first character returns null.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<PraiseDynamic>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 添加用户踩
	 * @param params
	 * @return
	 */
	public StatmpDynamic addDynamicTread (HashMap<String, String> params){
		// Adds a dislike to a post and returns the StatmpDynamic reply.
		String url = BASE_URL + "/addDynamicTread.html?";
		FormPostClient postclient = new FormPostClient();
		StatmpDynamic bean = null;
		String result = postclient.post(url, params);
		// Same "false" rule as addDynamicPraise.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<StatmpDynamic>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * 添加用户评论
	 * @param params
	 * @return
	 */
	public DynamicComments addOneDynamicComment (HashMap<String, String> params){
		// Posts a comment; only the failure marker is checked, not "false".
		String url = BASE_URL + "/addOneDynamicComment.html?";
		FormPostClient postclient = new FormPostClient();
		DynamicComments bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, DynamicComments.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * 根据动态Id获取某动态的评论
	 * @param params
	 * @return
	 */
	public CommentsList getOneDynamicComments (HashMap<String, String> params){
		// Fetches the comments of one post by its id.
		String url = BASE_URL + "/getOneDynamicComments.html?";
		FormPostClient postclient = new FormPostClient();
		CommentsList bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<CommentsList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * 删除动态评论
	 * @param params
	 * @return
	 */
	public Result deleteDynamicComments (HashMap<String, String> params){
		// Deletes a comment, returning the Result without a "false" check, so the caller reads
		// success from the bean.
		String url = BASE_URL + "/deleteDynamicComments.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<Result>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 用户回复评论
	 * @param params
	 * @return
	 */
	public CommentsReply addDynamicCommentRely (HashMap<String, String> params){
		// Posts a reply to a comment, returning CommentsReply.
		String url = BASE_URL + "/addDynamicCommentRely.html?";
		FormPostClient postclient = new FormPostClient();
		CommentsReply bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, CommentsReply.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 提供单张图片上传功能
	 * @param requestURL 上传的url
	 * @param fieldName 
	 * @param file 要上传的文件
	 * @param charset
	 * @return 
	 * @throws Exception
	 */
	public String uploadFile(String requestURL, String fieldName, File file, String charset) throws Exception {
		// The same boundary string must appear in the Content-Type header and in every delimiter
		// line written below.
		final String BOUNDARY = "---------------------------11538186919912"; //数据分隔线
		final String MULTIPART_FORM_DATA = "multipart/form-data"; 		
		// 定义最后数据分隔线
		String endline = "--" + BOUNDARY + "--" + "\r\n"; 
		// A blank field name falls back to "upload".
		if(fieldName == null || fieldName.trim().length() == 0){
			fieldName = "upload";
		}
		// A blank charset falls back to the platform's file.encoding; the value does not reach any
		// write below.
		if(charset == null || charset.trim().length() == 0){
			charset = System.getProperty("file.encoding"); 
		}
		// A blank URL returns null before any connection is made.
		if(requestURL == null || requestURL.trim().length() == 0){
			return null;
		}
		// Declared before the try so finally can close whatever was opened.
		InputStream inStream = null;
		DataOutputStream outStream = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL(requestURL);
			// No timeouts are set on this connection, so it uses the library defaults.
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setDoOutput(true);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);

			// Getting the output stream opens the connection; a connect error here becomes the
			// rethrown IOException below.
			outStream = new DataOutputStream(con.getOutputStream());	
			// 处理文件
			if (file != null && file.exists()) {
				// A FileNotFoundException returns null, and the finally block still closes the
				// output stream.
				try {
					inStream = new FileInputStream(file);
				} catch (FileNotFoundException fe) {
					return null;
				}
				
				// Builds the part header: delimiter, Content-Disposition naming the field and the
				// file's name, a content-type line, then the blank line that ends the headers.
				StringBuilder sb = new StringBuilder();					
				sb.append("--" + BOUNDARY + "\r\n");
				// 写文件数据
				sb.append("Content-Disposition: form-data; " + "name" + "=\"" + fieldName + "\"; filename=\""
						+ file.getName() + "\"" + "\r\n");
				// 获得文件类型
				sb.append("Content-Type: application/xml" + "\"" + "\r\n");
				sb.append("\r\n");
				// writeBytes keeps only the low eight bits of each char, so these header lines are
				// sent correctly only for ASCII field and file names.
				outStream.writeBytes(sb.toString());
				// 写入文件数据
				byte[] bufferOut = new byte[102400];// 设置缓冲区
				// Copies the file in 102400-byte chunks; a 250000-byte file goes as two full
				// chunks and one of 45200 bytes.
				int bytes = 0;
				while ((bytes = inStream.read(bufferOut)) != -1) {
					outStream.write(bufferOut, 0, bytes);
				}
				// 写入这行表示文件部分完了
				outStream.writeBytes("\r\n");
				// 写入表单的结尾分隔线
				outStream.writeBytes(endline);
			}else{
				// 写入表单的结尾分隔线
				outStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			}
		} catch (IOException e) {
			// Any I/O failure while connecting or writing is replaced by a new IOException whose
			// message names the URL; the original exception is not attached.
			throw new IOException("获取服务器信息出现异常,URL=["
					+ requestURL + "]请确认请求URL是否正确或对方服务是否运行正常！");
		} finally {		
			// Closes the file and flushes and closes the request body on every path, ignoring
			// errors from the closing itself.
			try {
				if (inStream != null) {
					inStream.close();
				}
				if(outStream != null){
					outStream.flush();
				}
				if(outStream != null){
					outStream.close();
				}
			} catch (Exception e) {}
		}		
		// 读取返回数据
		String ret = "";
		// Reading the input stream sends the finished request and waits for the reply; failures
		// here propagate as the connection's own IOException, outside the try above.
		ret = readStream(con.getInputStream());
		return ret;
	}

	/**
	 * 解析用户资料
	 * @param result
	 * @return
	 */
	public User parseUserJson(String result){
		// Parses already-fetched user text, applying the network methods' "POST_ERROR" check
		// before Gson.
		User bean = null;
		// The failure marker gives null without calling Gson.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			// Malformed text ends in the catch and returns null, unlike parseUser which throws.
			bean = gson.fromJson(result, User.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 提供多张图片上传功能，有文件不存在时返回null
	 * @param RequestURL 上传的url
	 * @param fieldName 
	 * @param files 要上传的文件
	 * @param params 普通的参数列表
	 * @param charset
	 * @return 
	 * @throws Exception
	 */
	public String uploadFiles(String RequestURL, String fieldName, ArrayList<File> files, Map<String, String> params, String charset) throws Exception {
		// Uses the same boundary as uploadFile; it must match between the header and every
		// delimiter line.
		final String BOUNDARY = "---------------------------11538186919912"; //数据分隔线
		final String MULTIPART_FORM_DATA = "multipart/form-data"; 		
		// A blank field name falls back to "upload", shared by every file part.
		if(fieldName == null || fieldName.trim().length() == 0){
			fieldName = "upload";
		}
		if(charset == null || charset.trim().length() == 0){
			charset = System.getProperty("file.encoding"); 
		}
		// A blank URL returns null before anything is sent.
		if(RequestURL == null || RequestURL.trim().length() == 0){
			return null;
		}
		InputStream inStream = null;
		DataOutputStream outStream = null;
		HttpURLConnection con = null;
		try {
			// Plain fields go first, then the files, then one closing delimiter.
			URL url = new URL(RequestURL);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setDoOutput(true);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);

			// Getting the output stream opens the connection before any part is written.
			outStream = new DataOutputStream(con.getOutputStream());	
			// 普通的参数列表
			if (params != null) {
				// Every map entry becomes its own form-data part: delimiter, Content-Disposition
				// with the key, blank line, value and CRLF, all gathered into one string and
				// written at once.
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> infos : params.entrySet()) {
					sb.append("--" + BOUNDARY + "\r\n");
					sb.append("Content-Disposition: form-data; " + "name=\"" + infos.getKey() + "\"" + "\r\n");
					sb.append("\r\n");
					sb.append(infos.getValue() + "\r\n");
				}
				// Written once, before the file loop, so the plain fields always come before the
				// files in the body.
				outStream.writeBytes(sb.toString());
			}
			// 处理文件
			if (files != null) {
				// Files are sent in list order, each as a separate part under the same field name.
				for (int i = 0; i < files.size(); i++) {
					File file = files.get(i);
					// A single missing file stops the upload midway and returns null, with part of
					// the body already written; finally still closes the streams.
					if (!file.exists()) {
						return null;
					}
					try {
						inStream = new FileInputStream(file);
					} catch (FileNotFoundException fe) {
						return null;
					}
					// Builds the part header for this file, ending with the blank line before its
					// bytes.
					StringBuilder sb = new StringBuilder();					
					sb.append("--" + BOUNDARY + "\r\n");
					// 写文件数据
					sb.append("Content-Disposition: form-data; " + "name" + "=\"" + fieldName + "\"; filename=\""
							+ file.getName() + "\"" + "\r\n");
					// 获得文件类型
					sb.append("Content-Type: application/xml" + "\"" + "\r\n");
					sb.append("\r\n");
					// Header text goes through writeBytes, so only the low eight bits of each char
					// reach the server.
					outStream.writeBytes(sb.toString());

					// 写入文件数据
					byte[] bufferOut = new byte[102400];// 设置缓冲区
					// Same 102400-byte chunked copy as uploadFile.
					int bytes = 0;
					while ((bytes = inStream.read(bufferOut)) != -1) {
						outStream.write(bufferOut, 0, bytes);
					}
					// 写入这行表示文件部分完了
					outStream.writeBytes("\r\n");	
					// Each file stream is closed after its copy; the finally block closes the last
					// one again, which has no further effect.
					inStream.close();
				}
			}
			// 写入结尾
			outStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");	
		} catch (IOException e) {
			// Prints the original exception before replacing it with one that names the URL.
			e.printStackTrace();
			throw new IOException("获取服务器信息出现异常,URL=["
					+ RequestURL + "]请确认请求URL是否正确或对方服务是否运行正常！");
		} finally {		
			// Closing errors are ignored so they do not replace the result or the rethrown
			// exception.
			try {
				if (inStream != null) {
					inStream.close();
				}
				if(outStream != null){
					outStream.flush();
				}
				if(outStream != null){
					outStream.close();
				}
			} catch (Exception e) {}
		}		
		// 读取返回数据
		String ret = "";
		// Reading the response completes the request; this call sits outside the try, so its
		// errors reach the caller directly.
		ret = readStream(con.getInputStream());
		return ret;
	}

	/**
	 * Reads to end of stream in 4096-byte chunks and decodes each chunk on its own with the
	 * platform default charset; the stream is left open for the caller.
	 */
	public String readStream(InputStream is) throws IOException {
		StringBuffer res = new StringBuffer();
		int len = 4096;
		byte[] buf = new byte[len];
		// len is reused for each read's byte count, so only the bytes actually read are turned
		// into text.
		while ((len = is.read(buf)) != -1) {
			res.append(new String(buf, 0, len));
		}
		// Returns an empty string when the stream has no bytes.
		return res.toString();
	}
	/**
	 * 版本升级接口
	 * @param params
	 * @return
	 */
	public UpdateVersion getVersionUpdate(HashMap<String, String> params){
		// Asks for version-update information and maps it to UpdateVersion.
		String url = BASE_URL + "/getVersionUpdate.html?";
		FormPostClient postclient = new FormPostClient();
		UpdateVersion bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, UpdateVersion.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	
	/**
	 * Asks whether two users are friends, returning the server's Result.
	 */
	public Result checkWhetherFriends(HashMap<String, String> params){
		String url = BASE_URL + "//checkWhetherFriends.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<Result>() {}.getType();
			Gson gson = new Gson();
			
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;

	}

	/**
	 * Turns a JSON array of latitude and longitude strings into map points; unlike the other
	 * parsers it returns an empty list rather than null when parsing fails.
	 */
	public ArrayList<LatLng> parseLatLngs(String result){
		ArrayList<LatLng> bean = new ArrayList<LatLng>();
		// Empty text skips parsing and returns the empty list.
		if (!result.equals("")) {

			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// getString throws when either key is missing, ending the loop; points already
					// added stay in the list.
					String latstr = jsonObject.getString("latitude");
					String lonstr = jsonObject.getString("longitude");
					// Entries with an empty coordinate are skipped but do not stop the loop; for
					// example
					// [{"latitude":"30.1","longitude":"120.2"},{"latitude":"","longitude":"1"}]
					// gives one point.
					if (latstr != null && !"".equals(latstr) && lonstr !=null && !"".equals(lonstr)) {
						// A coordinate that is not a number throws here, which also ends the loop
						// with the points gathered so far.
						LatLng ll = new LatLng (Double.parseDouble(latstr), Double.parseDouble(lonstr));
						bean.add(ll);
					}
				}
			} catch (Exception e) {
			}
		}
		// Always non-null: empty, partial or complete, depending on where parsing stopped.
		return bean;
	}

	/**
	 * 获取所有返回的天气预报城市代码
	 * @param result
	 * @return
	 */
	public ArrayList<WeatherCityCode> parseWeatherCityCodes(String result){
		// Parses a JSON array of weather city codes.
		ArrayList<WeatherCityCode> bean = null;
		try {
			// A TypeToken is required here because the target is the generic
			// ArrayList<WeatherCityCode>, which a plain class literal cannot express.
			Type listType = new com.google.gson.reflect.TypeToken<ArrayList<WeatherCityCode>>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 用户的参赛账户信息
	 * @param params
	 * @return
	 */
	public ActivitBankInfo personActivitBank(HashMap<String, String> params){
		// Fetches the user's event account information as ActivitBankInfo.
		String url = BASE_URL + "/personActivitBank.html?";
		FormPostClient postclient = new FormPostClient();
		ActivitBankInfo bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ActivitBankInfo.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	/**
	 * 收支明细
	 * @param params
	 * @return
	 */
	public ActivitListInfo personActivitDetail(HashMap<String, String> params){
		// Fetches the income and expense details as ActivitListInfo.
		String url = BASE_URL + "/personActivitDetail.html?";
		FormPostClient postclient = new FormPostClient();
		ActivitListInfo bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, ActivitListInfo.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	

	/**
	 * Creates a sport plan and returns the server's SportPlanList reply.
	 */
	public SportPlanList addSportPlan(HashMap<String, String> params){
		String url = BASE_URL + "/addSportPlan.html?";
		FormPostClient postclient = new FormPostClient();
		SportPlanList bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, SportPlanList.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * Updates a sport plan, reading the reply into the same SportPlanList type as addSportPlan.
	 */
	public SportPlanList updateSportPlan(HashMap<String, String> params){
		String url = BASE_URL + "/updateSportPlan.html?";
		FormPostClient postclient = new FormPostClient();
		SportPlanList bean = null;
		String result = postclient.post(url, params);
		// Failure marker gives null.
		if (result.equals("POST_ERROR")) {
			return bean;
		}
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, SportPlanList.class);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 查找强制运动计划
	 * @param params
	 * @return
	 */
	public SportPlanList findStrongSportPlan(HashMap<String, String> params){
		// Fetches the mandatory sport plan.
		String url = BASE_URL + "/findStrongSportPlan.html?";
		FormPostClient postclient = new FormPostClient();
		SportPlanList bean = null;
		String result = postclient.post(url, params);
		// Rejected on the marker or on "false" past the first character.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<SportPlanList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 查询出所有提醒计划
	 * @param params
	 * @return
	 */
	public SportPlanList findListSportPlan(HashMap<String, String> params){
		// Fetches every reminder plan.
		String url = BASE_URL + "/findListSportPlan.html?";
		FormPostClient postclient = new FormPostClient();
		SportPlanList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules as findStrongSportPlan.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<SportPlanList>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 根据运动计划编号删除具体的运动计划
	 * @param params
	 * @return
	 */
	public Result deleteUserSportPlan(HashMap<String, String> params){
		// Deletes a plan by its number.
		String url = BASE_URL + "/deleteUserSportPlan.html?";
		FormPostClient postclient = new FormPostClient();
		Result bean = null;
		String result = postclient.post(url, params);
		// A reply containing "false" past its first character returns null, so a refused delete
		// looks like a failed request.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<Result>() {
			}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	/**
	 * 查询一个运动计划，修改的时候使用
	 * @param params
	 * @return
	 */
	public SportPlanList findOneSportPlan(HashMap<String, String> params){
		// Fetches one plan for editing, still read into the list type SportPlanList.
		String url = BASE_URL + "/findOneSportPlan.html?";
		FormPostClient postclient = new FormPostClient();
		SportPlanList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules as the other plan requests.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<SportPlanList>() {
			}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}


	/**
	 * 查出来所有的提醒计划
	 * @param params
	 * @return
	 */
	public SportPlanList findOneSportPlanList(HashMap<String, String> params){
		// Fetches all reminder plans from the list endpoint.
		String url = BASE_URL + "/findOneSportPlanList.html?";
		FormPostClient postclient = new FormPostClient();
		SportPlanList bean = null;
		String result = postclient.post(url, params);
		// Same marker and "false" rules.
		if (result.equals("POST_ERROR") || result.indexOf("false") > 0) {
			return bean;
		}
		try {
			Type listType = new com.google.gson.reflect.TypeToken<SportPlanList>() {
			}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(result, listType);
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
	/**
	 * 根据userID和标志位获取此周的排行榜
	 * 
	 * @param user
	 * @param flag
	 * @return
	 */
	public ReturnBean getRankOfWeek(User user, int flag) {
		// Builds its own parameter map from the user instead of taking one from the caller.
		ReturnBean bean = null;
		HashMap<String, String> params = new HashMap<String, String>(); 
		// Read before the try, so a null user or a null nested user throws out of this method
		// instead of returning null.
		params.put("userID", String.valueOf(user.getUser().getUserId()));//userID
		params.put("flag", String.valueOf(flag));
		// This URL has no "?", unlike the other endpoints.
		String url = BASE_URL +"/rankOfWeek.html";
		String encode = "";
		try {
			// There is no "POST_ERROR" check: that text is not a JSON object, so Gson throws and
			// the catch returns null.
			encode = new FormPostClient().post(url, params);
			// trimToEmpty turns a null reply into "" and strips surrounding whitespace; Gson then
			// returns null for "".
			encode = StringUtils.trimToEmpty(encode);
			Type listType = new com.google.gson.reflect.TypeToken<ReturnBean>() {}.getType();
			Gson gson = new Gson();
			bean = gson.fromJson(encode, listType);
		} catch (Exception e) {
			// Any failure after the map is built, from the post or from parsing, returns null.
			return null;
		}
		return bean;
	}
}
