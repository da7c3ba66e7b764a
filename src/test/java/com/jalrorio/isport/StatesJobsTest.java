/*
 * Robolectric tests that drive the friends' states screens through their own views while creating
 * users, states and comments straight through ApiClient, then check both what the screens show and
 * what the server holds. A test first sets the `me` and `friend` ids, through users(), friends()
 * or register(), because post(), comment() and the server reads all take those ids. feed() then
 * signs in and enters through the Discover tab. Rows are found with row() after a fixed layout,
 * and anything asynchronous is awaited through the activity's model lists or a toast before views
 * are read. uploaded() reads the server's file map under the same lock as the Store class.
 */
package com.jalrorio.isport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.jalrorio.isport.bean.DynamicCommentsInfo;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.bean.DynamicPicInfo;
import com.jalrorio.isport.face.EmojiResources;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.CodecUtil;

import isport.stub.Store;

/**
 * D1-D6: friends' states (feed, detail, my and a friend's states, related to me, publishing with
 * text, emoji and pictures, the photo viewer), reached from the Discover tab's "friends' states".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatesJobsTest extends JobTest {

	/**
	 * Phone numbers used to register and to sign in; the detail screen and a friend's states
	 * screen show FRIEND as their title, so tests assert against this same constant.
	 */
	static final String ME = "13800000001";
	static final String FRIEND = "13800000002";

	/** The ids of the two users (users(), friends()). */
	int me, friend;

	/**
	 * One state is praised, un-praised and then trodden on. The server's praise count is read
	 * through getTransmitCount, so 1 then 0 there shows each click reached the server.
	 */
	@Test
	public void d1_praiseAndTreadCountsGoUpAndBack() throws Exception {
		friends();
		int state = post(friend, "Hello from B");
		MainStateActivity feed = feed(ME, 1);
		row(feed, 0).findViewById(R.id.dynamic_praise).performClick();
		// The click only sends a request, so the test waits for the model flag to change before
		// reading the row's text.
		waitUntil("the praise", () -> feed.dynamicList.get(0).getIsPraise() == 1);
		assertEquals("1", shown(feed, 0, R.id.dynamic_praise));
		assertEquals(1, stateOnServer(friend, state).getTransmitCount().intValue());

		row(feed, 0).findViewById(R.id.dynamic_praise).performClick();
		waitUntil("the praise taken back", () -> feed.dynamicList.get(0).getIsPraise() == 0);
		assertEquals("0", shown(feed, 0, R.id.dynamic_praise));
		assertEquals(0, stateOnServer(friend, state).getTransmitCount().intValue());

		row(feed, 0).findViewById(R.id.dynamic_foot).performClick();
		waitUntil("the tread", () -> feed.dynamicList.get(0).getIsTread() == 1);
		assertEquals("1", shown(feed, 0, R.id.dynamic_foot));
		assertEquals(1, stateOnServer(friend, state).getTreadCount().intValue());
	}

	/**
	 * The friend's state is posted first and mine second, so the feed shows mine at index 0 and
	 * the friend's at index 1.
	 */
	@Test
	public void d1_commentOnAFriendsStateAndDeleteMyOwn() throws Exception {
		friends();
		int theirs = post(friend, "Hello from B");
		post(me, "My own run");
		MainStateActivity feed = feed(ME, 2);
		// Only the author's own rows offer delete, so the friend's row must hide it.
		assertEquals(View.GONE, row(feed, 1).findViewById(R.id.dynamic_delete).getVisibility());

		row(feed, 1).findViewById(R.id.dynamic_comment).performClick();
		idle();
		assertEquals(View.VISIBLE, feed.commentLayout.getVisibility());
		feed.commentInput.setText("Nice one");
		feed.sendButton.performClick();
		waitForToast("评论成功");
		assertEquals("1", shown(feed, 1, R.id.dynamic_comment));
		// The comment is read back while querying as me, the commenter, on the friend's state.
		assertEquals("Nice one", comments(me, theirs).get(0).getDynamicReContent());

		row(feed, 0).findViewById(R.id.dynamic_delete).performClick();
		// Deleting row 0 removes my state, leaving only the friend's both in the list and, as the
		// next lines check, on the server.
		waitUntil("the delete", () -> feed.dynamicList.size() == 1);
		assertEquals(theirs, feed.dynamicList.get(0).getDynamicId().intValue());
		assertTrue(statesOnServer(me).isEmpty());
	}

	@Test
	public void d1_emptyCommentIsNotSentAndAFailedPraiseIsReported() throws Exception {
		friends();
		int state = post(friend, "Hello from B");
		MainStateActivity feed = feed(ME, 1);

		row(feed, 0).findViewById(R.id.dynamic_comment).performClick();
		idle();
		// Typing and then clearing drives the input through a change to empty text, the state in
		// which send must be disabled.
		feed.commentInput.setText("x");
		feed.commentInput.setText("");
		assertFalse(feed.sendButton.isEnabled());
		// performClick runs the listener even on a disabled button, so this also checks the
		// screen's own empty-text guard: it must toast and send nothing.
		feed.sendButton.performClick();
		idle();
		assertEquals("还没输入评论！", ShadowToast.getTextOfLatestToast());
		assertTrue(comments(me, state).isEmpty());

		// The state is deleted on the server behind the feed's back, so the praise request fails
		// and the shown count must stay at 0.
		delete(friend, state);
		row(feed, 0).findViewById(R.id.dynamic_praise).performClick();
		waitForToast("数据返回错误");
		assertEquals("0", shown(feed, 0, R.id.dynamic_praise));
	}

	@Test
	public void d2_detailShowsCommentsAndTakesANewOne() throws Exception {
		friends();
		int state = post(friend, "Hello from B");
		comment(friend, state, "first!");
		MainStateActivity feed = feed(ME, 1);
		// The old model object is kept so the later wait can tell a reloaded list, holding new
		// objects, from the one already shown.
		DynamicInfo before = feed.dynamicList.get(0);
		View row = row(feed, 0);
		// getPositionForView gives the adapter position including any header, as a real tap would.
		list(feed).performItemClick(row, list(feed).getPositionForView(row), 0);
		MainStateDetailActivity detail = next(feed);
		assertEquals(FRIEND, detail.title.getText().toString());
		waitUntil("the comments", () -> detail.detailListView.getAdapter() != null);
		// Layout makes the ListView create its rows, without which texts() would find none.
		layout(detail, 720, 1280);
		assertTrue(texts(detail.detailListView).contains("first!"));

		detail.praiseView.performClick();
		waitUntil("the praise", () -> "1".equals(detail.praiseView.getText().toString()));
		detail.commentView.performClick();
		detail.messageInput.setText("Great");
		detail.sendButton.performClick();
		waitForToast("添加评论成功");
		// Two comments: the friend's "first!" plus the new "Great".
		waitUntil("the reloaded comments", () -> detail.comments.size() == 2);
		layout(detail, 720, 1280);
		assertTrue(texts(detail.detailListView).contains("Great"));
		assertEquals("2", detail.commentView.getText().toString());

		detail.backButton.performClick();
		// The detail's result goes back to the feed, which reloads; the comment count 2 and praise
		// 1 then come from the server, not from the old row.
		giveBack(feed, detail);
		waitUntil("the refreshed feed", () -> feed.dynamicList.size() == 1 && feed.dynamicList.get(0) != before);
		assertEquals(2, feed.dynamicList.get(0).getCommentCount().intValue());
		assertEquals("1", shown(feed, 0, R.id.dynamic_praise));
	}

	@Test
	public void d2_emptyCommentIsNotSentAndTheAuthorDeletesFromTheDetail() throws Exception {
		// Only my own user is needed, since the state being deleted is mine.
		me = register(ME, "pw1234");
		post(me, "My own run");
		MainStateActivity feed = feed(ME, 1);
		View row = row(feed, 0);
		list(feed).performItemClick(row, list(feed).getPositionForView(row), 0);
		MainStateDetailActivity detail = next(feed);
		waitUntil("the comments", () -> detail.detailListView.getAdapter() != null);

		detail.commentView.performClick();
		detail.messageInput.setText("x");
		detail.messageInput.setText("");
		assertFalse(detail.sendButton.isEnabled());
		detail.sendButton.performClick();
		idle();
		assertEquals("还没输入评论！", ShadowToast.getTextOfLatestToast());

		assertEquals(View.VISIBLE, detail.deleteView.getVisibility());
		detail.deleteView.performClick();
		waitUntil("the delete", detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The lists refresh on RESULT_OK, so the detail must set it before finishing.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(statesOnServer(me).isEmpty());
	}

	@Test
	public void d3_myStatesAndAFriendsStates() throws Exception {
		friends();
		post(friend, "Hello from B");
		post(me, "My own run");
		MainStateActivity feed = feed(ME, 2);

		// The header's head picture opens my own states.
		feed.findViewById(R.id.find_mystate_headpic).performClick();
		MainMyStateActivity mine = next(feed);
		waitUntil("my states", () -> mine.dynamics.size() == 1);
		assertEquals("我的动态", mine.titleView.getText().toString());
		assertEquals("My own run", shown(mine, 0, R.id.friends_state));

		// Tapping the header row opens nothing; after I delete a state from its detail, my list shows only what is left.
		ListView myList = list(mine);
		myList.performItemClick(myList.getAdapter().getView(0, null, myList), 0, 0);
		assertNull(shadowOf(mine).getNextStartedActivity());
		// This state is posted after my list was loaded, so seeing it later proves the list
		// reloaded rather than just dropping a row.
		int second = post(me, "Second run");
		// Row 0 is still "My own run" from the first load; that is the state deleted below,
		// leaving only "Second run".
		View myRow = row(mine, 0);
		myList.performItemClick(myRow, myList.getPositionForView(myRow), 0);
		MainStateDetailActivity detail = next(mine);
		waitUntil("the comments", () -> detail.detailListView.getAdapter() != null);
		detail.deleteView.performClick();
		waitUntil("the delete", detail::isFinishing);
		giveBack(mine, detail);
		waitUntil("my refreshed states", () -> mine.dynamics.stream().anyMatch(d -> d.getDynamicId() == second));
		assertEquals(1, mine.dynamics.size());

		// Row 1 of the feed is the friend's state (posted first, shown second); its icon opens
		// that friend's states.
		row(feed, 1).findViewById(R.id.friends_icon).performClick();
		MainMyStateActivity theirs = next(feed);
		waitUntil("the friend's states", () -> theirs.dynamics.size() == 1);
		assertEquals(FRIEND, theirs.titleView.getText().toString());
		assertEquals("Hello from B", shown(theirs, 0, R.id.friends_state));
		// The related-to-me entry is hidden on someone else's states.
		assertEquals(View.GONE, theirs.findViewById(R.id.find_correlate_tome).getVisibility());
	}

	@Test
	public void d4_relatedToMeAndAReplyGoesToTheCommentRepliedTo() throws Exception {
		// The two users are registered but not friends; comments from them must still show up as
		// related to me.
		users();
		int older = post(me, "First run");
		int newer = post(me, "Second run");
		comment(friend, older, "Well done");
		comment(friend, newer, "Keep going");
		MainStateActivity feed = feed(ME, 2);

		feed.findViewById(R.id.find_correlate_tome).performClick();
		MainToMeCorrelationStateActivity related = next(feed);
		assertEquals("与我相关", related.titleView.getText().toString());
		waitUntil("the related states", () -> list(related).getAdapter() != null);
		// Newest first: row 0 belongs to the newer state, so it carries "Keep going".
		View first = row(related, 0);
		assertTrue(texts(first).contains("Keep going"));
		assertTrue(texts(row(related, 1)).contains("Well done"));

		// The reply opened from row 0 must attach to the comment on the newer state; the checks
		// below confirm the older state's comment gets no reply.
		first.findViewById(R.id.friends_reply).performClick();
		related.commentInput.setText("Thanks!");
		related.commentsView.findViewById(R.id.btn_send).performClick();
		waitForToast("评论回复成功");
		assertEquals(1, comments(me, newer).get(0).getCommentsReplyList().size());
		assertEquals("Thanks!", comments(me, newer).get(0).getCommentsReplyList().get(0).getCommentsReContent());
		assertTrue(comments(me, older).get(0).getCommentsReplyList().isEmpty());
		// The row shows the reply without leaving the screen.
		assertTrue(texts(row(related, 0)).contains("Thanks!"));
	}

	@Test
	public void d4_emptyReplyIsNotSentAndOnlyTheToMeFlagOpensTheScreen() throws Exception {
		users();
		int state = post(me, "First run");
		comment(friend, state, "Well done");
		MainStateActivity feed = feed(ME, 1);
		feed.findViewById(R.id.find_correlate_tome).performClick();
		MainToMeCorrelationStateActivity related = next(feed);
		waitUntil("the related states", () -> list(related).getAdapter() != null);

		row(related, 0).findViewById(R.id.friends_reply).performClick();
		related.commentInput.setText("x");
		related.commentInput.setText("");
		Button send = (Button) related.commentsView.findViewById(R.id.btn_send);
		assertFalse(send.isEnabled());
		send.performClick();
		idle();
		assertEquals("还没输入回复！", ShadowToast.getTextOfLatestToast());
		assertTrue(comments(me, state).get(0).getCommentsReplyList().isEmpty());

		// Started directly with flag set to "correlate", the screen finishes as soon as it is
		// created.
		Activity other = open(new Intent(app(), MainToMeCorrelationStateActivity.class).putExtra("flag", "correlate"));
		assertTrue(other.isFinishing());
	}

	@Test
	public void d5_publishTextEmojiAndAlbumPictures() throws Exception {
		// Two photos of one name, from two folders.
		File[] pics = { picture("a.jpg", 0xff3366cc), photo(new File(Environment.getExternalStorageDirectory(), "Pictures/a.jpg"), 0xffcc6633) };
		// Both pictures are named a.jpg but live in different folders, so the upload check below
		// only passes if pictures are told apart by path.
		PhoneProviders.Gallery.album(pics);
		MainStateActivity feed = feed(ME, 0);

		feed.rightButton.performClick();
		MainPublishStateActivity publish = next(feed);
		publish.contentEdit.setText("Morning run ");
		publish.faceButton.performClick();
		// faceViews.get(1) is the grid whose first item inserts emojiCodes[0] after the typed
		// text.
		GridView faces = (GridView) publish.faceViews.get(1);
		faces.performItemClick(faces, 0, 0);
		String text = publish.contentEdit.getText().toString();
		assertEquals("Morning run " + EmojiResources.emojiCodes[0], text);

		MainPublishStateAlbumActivity picker = pick(publish, 2);
		// The button shows the picked count over the limit of nine.
		assertEquals("完成(2/9)", picker.okButton.getText().toString());
		picker.okButton.performClick();
		giveBack(publish, picker);
		// picPaths holds one entry more than the two picked pictures.
		assertEquals(3, publish.picPaths.size());

		publish.addButton.performClick();
		waitUntil("the publish", publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The uploads are compared index by index with pics, so the order in which uploaded()
		// reads the store must match the album order.
		List<byte[]> sent = uploaded();
		assertEquals(2, sent.size());
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(Files.readAllBytes(pics[i].toPath()), sent.get(i));
		}

		giveBack(feed, publish);
		waitUntil("the new state", () -> feed.dynamicList.size() == 1);
		assertEquals(text, shown(feed, 0, R.id.friends_state));
		assertEquals(2, feed.dynamicList.get(0).getDynamicPicInfo().size());
		// Waits for both pictures to land in the app's picture cache, counted by downloaded().
		waitUntil("the pictures downloaded", () -> downloaded(feed.dynamicList.get(0)) == 2);
	}

	@Test
	public void d5_theAlbumTakesNinePicturesAtMost() throws Exception {
		File[] pics = new File[10];
		for (int i = 0; i < pics.length; i++) {
			// Each picture gets its own grey; for example i = 3 gives 0xff000000 + 0x303030 =
			// 0xff303030.
			pics[i] = picture("p" + i + ".jpg", 0xff000000 + i * 0x101010);
		}
		PhoneProviders.Gallery.album(pics);
		MainStateActivity feed = feed(ME, 0);
		feed.rightButton.performClick();
		// Ten toggles are tapped; the tenth is refused with a toast and nine stay selected.
		MainPublishStateAlbumActivity picker = pick(next(feed), 10);
		assertEquals("只能选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(9, picker.selectedPaths.size());
		assertEquals("完成(9/9)", picker.okButton.getText().toString());
	}

	@Test
	public void d5_publishACameraPicture() throws Exception {
		// An empty album, so the picture can only come from the camera.
		PhoneProviders.Gallery.album();
		MainStateActivity feed = feed(ME, 0);
		feed.rightButton.performClick();
		MainPublishStateActivity publish = next(feed);
		publish.contentEdit.setText("Snap");

		// Position 0 of the picture grid opens the choice between camera and album.
		publish.picGrid.performItemClick(publish.picGrid, 0, 0);
		publish.picPopup.getContentView().findViewById(R.id.btn_take_picture).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
		// The photo is written at the screen's cameraFile before the capture result is delivered,
		// so the screen finds the picture there.
		File shot = photo(publish.cameraFile, 0xff22aa44);
		shadowOf(publish).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop returns an empty bundle; the picture path must still be the captured file.
		shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
		assertEquals(shot.getAbsolutePath(), publish.picPaths.get(0));

		publish.addButton.performClick();
		waitUntil("the publish", publish::isFinishing);
		// Exactly one upload: the captured file itself.
		assertEquals(1, uploaded().size());
		assertArrayEquals(Files.readAllBytes(shot.toPath()), uploaded().get(0));
		giveBack(feed, publish);
		waitUntil("the new state", () -> feed.dynamicList.size() == 1);
		assertEquals("Snap", feed.dynamicList.get(0).getDynamicContent());
	}

	@Test
	public void d6_photoViewerShowsTheTappedPictureAndATapCloses() throws Exception {
		me = register(ME, "pw1234");
		// Two pictures with distinct colours, so the viewer's page can be matched to the tapped
		// one.
		post(me, "Two pictures", picture("a.jpg", 0xff3366cc), picture("b.jpg", 0xffcc6633));
		MainStateActivity feed = feed(ME, 1);
		ViewGroup pics = (ViewGroup) row(feed, 0).findViewById(R.id.dynamic_pic_layout);
		// Child 1 of the first cell shows the second picture, b.jpg, whose colour 0xffcc6633 gives
		// red 0xcc and blue 0x33.
		ImageView thumb = (ImageView) ((ViewGroup) pics.getChildAt(0)).getChildAt(1);
		// The thumbnail shows its picture as soon as it is downloaded.
		waitUntil("the thumbnail", () -> Math.abs(Color.red(centre(thumb)) - 0xcc) <= 8
				&& Math.abs(Color.blue(centre(thumb)) - 0x33) <= 8);
		thumb.performClick();
		MainPhotoActivity viewer = next(feed);
		// Tapping the second thumbnail passes index 1 to the viewer.
		assertEquals(1, viewer.getIntent().getIntExtra("index", -1));

		ImageView page = (ImageView) viewer.pageViews.get(1).findViewById(R.id.MeImageView);
		waitUntil("the picture", () -> page.getDrawable() instanceof BitmapDrawable);
		int pixel = centre(page);
		assertEquals(0xcc, Color.red(pixel), 8);
		assertEquals(0x33, Color.blue(pixel), 8);

		// A down and an up at the same point form a tap, which must close the viewer.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(viewer.isFinishing());
	}

	/** The colour in the middle of the bitmap an image view shows (0 when it shows none). */
	private static int centre(ImageView v) {
		// 0 never passes the colour checks (red 0 against 0xcc), so waiting on centre() also waits
		// for a bitmap to appear.
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Signs in and opens the friends' states from the Discover tab, as its entry does; waits for count states. */
	private MainStateActivity feed(String phone, int count) throws Exception {
		signIn(phone, "pw1234");
		Activity discover = open(new Intent(app(), MainDiscoverActivity.class));
		discover.findViewById(R.id.discover_friends_state).performClick();
		MainStateActivity feed = next(discover);
		// An empty feed never fills its list, so the empty-feed toast is what marks it as loaded.
		if (count == 0) {
			waitForToast("还没有发布动态哦");
		} else {
			waitUntil("the feed", () -> feed.dynamicList.size() == count);
		}
		return feed;
	}

	/** From the publish screen's add cell, picks the first n photos in the album picker. */
	private MainPublishStateAlbumActivity pick(MainPublishStateActivity publish, int n) throws Exception {
		publish.picGrid.performItemClick(publish.picGrid, 0, 0);
		publish.picPopup.getContentView().findViewById(R.id.btn_choose_album).performClick();
		MainPublishStateAlbumActivity picker = next(publish);
		// Waits until the picker has read every photo in the gallery before tapping.
		waitUntil("the album", () -> picker.allPaths.size() == PhoneProviders.Gallery.photos.length);
		layout(picker, 720, 1280);
		GridView grid = (GridView) picker.findViewById(R.id.myGrid);
		// getChildAt counts only laid-out children, so each of the first n cells must fit in the
		// 720x1280 layout.
		for (int i = 0; i < n; i++) {
			grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
		}
		return picker;
	}

	/** The list row of the index-th state (after the list's header), laid out as shown. */
	private static View row(Activity screen, int index) {
		layout(screen, 720, 1280);
		ListView list = list(screen);
		// Maps a state index to a child view: with one header and the first visible position at 0,
		// index 0 is child 1.
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The text a view of the index-th state's row shows. */
	private static String shown(Activity screen, int index, int id) {
		return ((TextView) row(screen, index).findViewById(id)).getText().toString();
	}

	/** Me and another user registered on the server, as the register screen does. */
	private void users() {
		me = register(ME, "pw1234");
		friend = register(FRIEND, "pw1234");
	}

	/** Me and my friend: I asked over the chat server and the friend accepted. */
	private void friends() throws Exception {
		users();
		befriend(me, friend);
	}

	/** Publishes a state of userId with the app's upload call, as the publish screen sends it; its id. */
	private static int post(int userId, String text, File... pics) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		// The text is URL-encoded as a form field, the same way the publish screen sends it.
		p.put("dynamicContent", URLEncoder.encode(text, "utf-8"));
		String url = ApiClient.server("http://sports-api.example/adsport/") + "/addPersonDynamic.html?userID=" + userId;
		// With no pictures the file list is empty and only the text is sent.
		String reply = ApiClient.getInstance().uploadFiles(url, "file", new ArrayList<File>(Arrays.asList(pics)), p, "utf-8");
		// The reply is parsed as the created state, and its id is returned for later lookups.
		return ApiClient.getInstance().parseDynamic(reply).getDynamic().getDynamicId();
	}

	/** userId comments on a state; the comment's id. */
	private static int comment(int userId, int state, String text) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("dynamicId", "" + state);
		p.put("userID", "" + userId);
		p.put("dynamicReContent", text);
		return new ApiClient().addOneDynamicComment(p).getDynamicComments().getDynamicCommentsId();
	}

	/** The author deletes a state. */
	private static void delete(int userId, int state) {
		HashMap<String, String> p = new HashMap<String, String>();
		// idLists carries a single state id here.
		p.put("idLists", "" + state);
		p.put("userID", "" + userId);
		// A null success in the reply fails the test right here instead of later.
		assertNotNull(new ApiClient().deleteUserDynamic(p).getSuccess());
	}

	/** A user's states as the server has them. */
	private static List<DynamicInfo> statesOnServer(int userId) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + userId);
		p.put("offsetid", "0");
		// Only the first page of up to 10 is read; the tests post far fewer states.
		p.put("pagesizenum", "10");
		return new ApiClient().getAllPersonDynamic(p).getDynamicList();
	}

	private static DynamicInfo stateOnServer(int userId, int state) {
		for (DynamicInfo d : statesOnServer(userId)) {
			if (d.getDynamicId() == state) {
				return d;
			}
		}
		// A missing state fails the test with its id instead of a NullPointerException.
		throw new AssertionError("no state " + state);
	}

	/** A state's comments as the server has them. */
	private static List<DynamicCommentsInfo> comments(int userId, int state) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("userID", "" + userId);
		p.put("dynamicId", "" + state);
		p.put("offsetid", "0");
		// First page of up to 10 comments, more than any test adds.
		p.put("pagesizenum", "10");
		return new ApiClient().getOneDynamicComments(p).getCommentsList();
	}

	/** The pictures the server received for states, in order. */
	private static List<byte[]> uploaded() {
		List<byte[]> out = new ArrayList<byte[]>();
		// The map is read under the lock on Store.class; only keys under /files/dynamic/ count as
		// state pictures.
		synchronized (Store.class) {
			for (Map.Entry<String, byte[]> e : Store.files.entrySet()) {
				if (e.getKey().startsWith("/files/dynamic/")) {
					out.add(e.getValue());
				}
			}
		}
		return out;
	}

	/** How many of a state's pictures the app has downloaded into its picture cache. */
	private static int downloaded(DynamicInfo d) {
		int n = 0;
		for (Object o : d.getDynamicPicInfo()) {
			String url = ((DynamicPicInfo) o).getDynamicPicName();
			// The cache file is named dynamicDir plus the encoded picture URL plus ".jpg"; a
			// missing file has length 0 and is not counted.
			n += new File(AppConstants.dynamicDir + CodecUtil.encode(url) + ".jpg").length() > 0 ? 1 : 0;
		}
		return n;
	}
}
