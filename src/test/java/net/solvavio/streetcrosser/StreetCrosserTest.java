/*
 * Runs the StreetCrosser activity under Robolectric and checks its static methods by what they
 * leave behind: entries the SDK stubs write to the log, intents the activity starts, and values
 * kept in its preferences. Each test builds a fresh activity, calls the static methods, then reads
 * the results back through logs() or nextUrl(). In the AppFlood and FlurryAgent logs, entry 0 is
 * the call made during setup, so later calls start at index 1.
 */
package net.solvavio.streetcrosser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StreetCrosserTest {

	/**
	 * Collects the message texts logged under the tag, oldest first, so a test can check both what
	 * each SDK call received and the order of the calls.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/**
	 * Drives a new activity through create, start and resume and returns it. A second call in the
	 * same test makes a second activity, which savedValuesReadBackOnASecondStart relies on.
	 */
	private static StreetCrosser start() {
		return Robolectric.buildActivity(StreetCrosser.class).setup().get();
	}

	/**
	 * Takes the next intent from the queue of started activities, so successive calls read the
	 * intents in the order they were started. It checks that the intent is a VIEW intent before
	 * returning its data URL.
	 */
	private static String nextUrl(StreetCrosser activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startsTheGame() {
		StreetCrosser activity = start();
		assertSame(activity, StreetCrosser.instance);
		// Setup makes exactly one AppFlood call, initialize, with these keys and ad type 4.
		assertEquals(List.of("initialize appId=YOUR_APPFLOOD_APP_ID secretKey=YOUR_APPFLOOD_SECRET adType=4"),
				logs("AppFlood"));
	}

	@Test
	public void analyticsSessionFollowsTheGame() {
		ActivityController<StreetCrosser> controller = Robolectric.buildActivity(StreetCrosser.class).setup();
		// Setup starts exactly one session. After pause and stop, the second FlurryAgent entry is
		// the session end.
		assertEquals(List.of("onStartSession apiKey=YOUR_FLURRY_APP_ID"), logs("FlurryAgent"));
		controller.pause().stop();
		assertEquals("onEndSession", logs("FlurryAgent").get(1));
	}

	@Test
	public void pauseStopsPlayingMusicOnly() {
		ActivityController<StreetCrosser> controller = Robolectric.buildActivity(StreetCrosser.class).setup();
		Cocos2dxHelper.playBackgroundMusic("background.mp3", true);
		controller.pause();
		assertFalse(Cocos2dxHelper.isBackgroundMusicPlaying());
		// Resuming and pausing again without starting any music leaves the music off.
		controller.resume().pause();
		assertFalse(Cocos2dxHelper.isBackgroundMusicPlaying());
	}

	@Test
	public void unsetValuesReadAsDefaults() {
		// Robolectric gives each test empty preferences, so every getter falls back to its
		// default.
		start();
		assertFalse(StreetCrosser.getSkipTutorialState());
		assertEquals(0, StreetCrosser.getHighScore());
		assertEquals(0, StreetCrosser.getGameVersion());
		assertEquals(0, StreetCrosser.getNextShowMoralNumber());
		assertEquals(0, StreetCrosser.getNumberOfCharacters());
	}

	@Test
	public void savedValuesReadBackOnASecondStart() {
		start();
		StreetCrosser.setSkipTutorialState(true);
		StreetCrosser.setHighScore(42);
		StreetCrosser.setGameVersion(3);
		StreetCrosser.setNextShowMoralNumber(7);
		StreetCrosser.setNewFreeCharacter("TTW");
		// A new activity instance still reads the values back, so they are kept in preferences and
		// not only in the first activity.
		start();
		assertTrue(StreetCrosser.getSkipTutorialState());
		assertEquals(42, StreetCrosser.getHighScore());
		assertEquals(3, StreetCrosser.getGameVersion());
		assertEquals(7, StreetCrosser.getNextShowMoralNumber());
		assertEquals(1, StreetCrosser.getNumberOfCharacters());
	}

	@Test
	public void freeRunnerIsStoredOnceWhateverItsCase() {
		StreetCrosser activity = start();
		StreetCrosser.setNewFreeCharacter("FBN");
		StreetCrosser.setNewFreeCharacter("fbn");
		StreetCrosser.setNewFreeCharacter("TTE");
		// The calls are FBN, then fbn, then TTE. The lower-case repeat matches FBN and adds
		// nothing, so two runners are stored as upper-case codes, each followed by an underscore.
		assertEquals(2, StreetCrosser.getNumberOfCharacters());
		assertEquals("FBN_TTE_", activity.getSharedPreferences("StreetCrosser", StreetCrosser.MODE_PRIVATE)
				.getString(StreetCrosser.FREE_RUNNERS, null));
	}

	@Test
	public void otherRunnersAreNotCounted() {
		start();
		StreetCrosser.setNewFreeCharacter("GRANNY");
		// GRANNY is not a code the count accepts, so the count stays 0.
		assertEquals(0, StreetCrosser.getNumberOfCharacters());
	}

	@Test
	public void interstitialIsShownOverTheGame() {
		start();
		StreetCrosser.presentInterstitial();
		StreetCrosser.removeInterstitial();
		// Entry 0 is the initialize call from setup. Entry 1 shows the ad over the StreetCrosser
		// activity, so removeInterstitial logs nothing ahead of it.
		assertEquals("showFullScreen over " + StreetCrosser.class.getName(), logs("AppFlood").get(1));
	}

	@Test
	public void eventsReachAnalytics() {
		start();
		StreetCrosser.flurryLog("GameOver");
		StreetCrosser.flurryLogParams("Score", "points", 120);
		List<String> logs = logs("FlurryAgent");
		assertEquals("logEvent GameOver", logs.get(1));
		// Entry 0 is the session start. The key and int value arrive as a one-entry map, so 120
		// shows as points=120.
		assertEquals("logEvent Score {points=120}", logs.get(2));
	}

	@Test
	public void openURLGoesToTheBrowser() {
		StreetCrosser activity = start();
		StreetCrosser.openURL("https://example.com/page");
		// The URL reaches the VIEW intent unchanged.
		assertEquals("https://example.com/page", nextUrl(activity));
	}

	@Test
	public void likeOpensThePageAndEarnsItsRunnerOnce() {
		StreetCrosser activity = start();
		StreetCrosser.likeOnFacebook(true);
		assertEquals("https://www.facebook.com/solvavio", nextUrl(activity));
		assertEquals(1, StreetCrosser.getNumberOfCharacters());
		// Repeating the same like opens the page again but adds no runner. The other page adds a
		// second runner.
		StreetCrosser.likeOnFacebook(true);
		assertEquals("https://www.facebook.com/solvavio", nextUrl(activity));
		assertEquals(1, StreetCrosser.getNumberOfCharacters());
		StreetCrosser.likeOnFacebook(false);
		assertEquals("https://www.facebook.com/nutone", nextUrl(activity));
		assertEquals(2, StreetCrosser.getNumberOfCharacters());
	}

	@Test
	public void followOpensTheProfileAndEarnsItsRunner() {
		StreetCrosser activity = start();
		StreetCrosser.followUsTwitter(true);
		assertEquals("https://twitter.com/solvavio", nextUrl(activity));
		StreetCrosser.followUsTwitter(false);
		assertEquals("https://twitter.com/nutone", nextUrl(activity));
		// Each profile earns one runner, two in all.
		assertEquals(2, StreetCrosser.getNumberOfCharacters());
	}

	@Test
	public void shareOpensTheServicePageWithTheScore() {
		StreetCrosser activity = start();
		StreetCrosser.publishToScoreToFacebook(1234);
		String facebook = nextUrl(activity);
		// Only the share URL prefix and the score digits are checked, not how the rest of the URL
		// is encoded.
		assertTrue(facebook, facebook.startsWith("https://www.facebook.com/sharer/sharer.php?u="));
		assertTrue(facebook, facebook.contains("1234"));
		StreetCrosser.publishScoreToTwitter(5678);
		String twitter = nextUrl(activity);
		assertTrue(twitter, twitter.startsWith("https://twitter.com/intent/tweet?text="));
		assertTrue(twitter, twitter.contains("5678"));
	}
}
