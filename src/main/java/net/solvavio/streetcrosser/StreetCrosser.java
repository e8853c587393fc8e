/*
 * Runs the native game inside a Cocos2d-x activity and gives the game code static helpers for
 * saved settings, social links, ads and analytics. onCreate stores the running activity in the
 * static instance field. Every helper that reads preferences, opens a URL or shows an ad goes
 * through that field, so onCreate must run before any of them. All saved values live in one
 * private preferences file, each under its own short key. The like and follow helpers open a page
 * and also record a token that unlocks a free character.
 */
package net.solvavio.streetcrosser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.appflood.AppFlood;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class StreetCrosser extends Cocos2dxActivity {

	static{
		// Loads the native library when the class is first initialized, so the native game code is
		// available before any activity instance is created.
		System.loadLibrary( "streetcrossercpp" ); 

	}



	/**
	 * Set in onCreate and null until then; the static helpers below dereference it without
	 * checking.
	 */
	public static StreetCrosser instance;
	/**
	 * Preference keys in the shared file; a value's setter and getter must use the same key to
	 * find each other's data.
	 */
	public static String SHOW_TUTORIAL = "aaaa";	
	public static String HIGH_SCORE = "aaab";
	public static String GAME_VERSION = "aaac";
	public static String FREE_RUNNERS= "aaad";
	public static String NEXT_MORAL = "aaae";
	public static String RUNNER_INDEX = "aaaf";

	/**
	 * Tokens stored in the free-runner list; getNumberOfCharacters counts only entries that equal
	 * one of these four, ignoring case.
	 */
	private static String FB_SOLVAVIO = "FBN";
	private static String FB_NUTONE = "FBU";
	private static String TT_SOLVAVIO = "TTW";
	private static String TT_NUTONE= "TTE";

	private static String FB_SOLVAVIO_PAGE = "https://www.facebook.com/solvavio";
	private static String FB_NUTONE_PAGE = "https://www.facebook.com/nutone";
	private static String TT_SOLVAVIO_PAGE = "https://twitter.com/solvavio";
	private static String TT_NUTONE_PAGE = "https://twitter.com/nutone";

	private static String STORE_PAGE = "https://play.google.com/store/apps/details?id=net.solvavio.streetcrosser";
	private static String FB_SHARE_PAGE = "https://www.facebook.com/sharer/sharer.php?u=";
	private static String TT_SHARE_PAGE = "https://twitter.com/intent/tweet?text=";
	private static String SHARE_TEXT = "My high score crossing the street: ";
	
	private String appFloodAppId = "YOUR_APPFLOOD_APP_ID";
	private String appFloodSecret = "YOUR_APPFLOOD_SECRET";
	private String flurryAppId = "YOUR_FLURRY_APP_ID";

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState);
		instance = this;
		AppFlood.initialize(this, appFloodAppId, appFloodSecret, 4);
	}
	
	@Override
	protected void onStart()
	   {
	      super.onStart();
	      // Sessions open on each start and close on each stop, so each one spans the time the
	      // activity is visible.
	      FlurryAgent.onStartSession(this, flurryAppId);
	   }
	@Override
	   protected void onStop()
	   {
	      super.onStop();
	      FlurryAgent.onEndSession(this);
	   }
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Music is paused only if it is playing, and nothing in onResume starts it again.
		if( Cocos2dxHelper.isBackgroundMusicPlaying() )
			Cocos2dxHelper.pauseBackgroundMusic();
	}
	
	
	public static void setSkipTutorialState( boolean skipTutorial )
	{
		// commit writes synchronously, so the value is saved before the method returns.
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);	
		SharedPreferences.Editor editor = pref.edit();		
		editor.putBoolean( StreetCrosser.SHOW_TUTORIAL, skipTutorial );
        editor.commit();
	}
	
	public static boolean getSkipTutorialState()
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);
		// Returns false if the key was never written.
		return pref.getBoolean( StreetCrosser.SHOW_TUTORIAL, false );
	}
	
	public static void setHighScore( int currentHighScore )
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);	
		SharedPreferences.Editor editor = pref.edit();		
		editor.putInt( StreetCrosser.HIGH_SCORE, currentHighScore );
		editor.commit();
	}
	
	public static int getHighScore()
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);
		return pref.getInt( StreetCrosser.HIGH_SCORE, 0 );
	}
	
	public static void setGameVersion( int gameVersion )
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);	
		SharedPreferences.Editor editor = pref.edit();		
		editor.putInt( StreetCrosser.GAME_VERSION, gameVersion );
		editor.commit();
	}
	
	public static int getGameVersion()
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);
		return pref.getInt( StreetCrosser.GAME_VERSION, 0 );
	}
	
	public static void setNewFreeCharacter( String charName )
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);
		// The list is stored as tokens, each followed by "_". An empty list splits to one empty
		// entry, so the first token always gets appended. For example, "" becomes "FBN_" and then
		// "FBN_TTW_".
		String listOfFreeChars = pref.getString( StreetCrosser.FREE_RUNNERS, "" );
		String[] freeChars = listOfFreeChars.split("_");
		
		boolean exists = false;
		// The loop stops at the first match. Because the comparison ignores case, "fbn" counts as
		// a duplicate of "FBN" and is not added again.
		for( int i =0; i < freeChars.length && !exists ; i++)
		{
			exists = charName.equalsIgnoreCase(freeChars[i]);
		}
		
		if( !exists )
		{
			listOfFreeChars = listOfFreeChars.concat( charName +"_");
			SharedPreferences.Editor editor = pref.edit();	
			editor.putString( StreetCrosser.FREE_RUNNERS, listOfFreeChars );
			editor.commit();
		}
	}

	public static int getNumberOfCharacters()
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);
		String listOfFreeChars = pref.getString( StreetCrosser.FREE_RUNNERS, "" );
		// split drops the trailing empty entry, so "FBN_TTW_" gives two entries and the method
		// returns 2.
		String[] freeChars = listOfFreeChars.split("_");
		
		int numChars = 0;
		for( int i = 0; i < freeChars.length; i ++) 
		{
			if( freeChars[i].equalsIgnoreCase(FB_SOLVAVIO) || freeChars[i].equalsIgnoreCase(FB_NUTONE) || freeChars[i].equalsIgnoreCase(TT_SOLVAVIO) || freeChars[i].equalsIgnoreCase(TT_NUTONE) )
			{
				numChars ++;
			}
		}
		return numChars;
	}
	
	public static void setNextShowMoralNumber( int nextNumber )
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);	
		SharedPreferences.Editor editor = pref.edit();		
		editor.putInt( StreetCrosser.NEXT_MORAL, nextNumber );
		editor.commit();
	}
	
	public static int getNextShowMoralNumber()
	{
		SharedPreferences pref = instance.getSharedPreferences("StreetCrosser", MODE_PRIVATE);
		return pref.getInt( StreetCrosser.NEXT_MORAL, 0 );
	}
	
	public static void publishToScoreToFacebook( int highScore )
	{
		// The store link and the score text are encoded separately, so the link becomes the share
		// target and the text goes in the quote parameter.
		openURL( FB_SHARE_PAGE + Uri.encode( STORE_PAGE ) + "&quote=" + Uri.encode( SHARE_TEXT + highScore ) );
	}
	
	public static void likeOnFacebook( boolean isSolvavio )
	{
		openURL( isSolvavio ? FB_SOLVAVIO_PAGE : FB_NUTONE_PAGE );
		// The token is recorded as soon as the page is opened, no matter what the user does there.
		setNewFreeCharacter( isSolvavio ? FB_SOLVAVIO : FB_NUTONE );
	}
	
	public static void publishScoreToTwitter( int highScore )
	{
		// The score text and the store link are joined by a space and encoded together as the
		// tweet text.
		openURL( TT_SHARE_PAGE + Uri.encode( SHARE_TEXT + highScore + " " + STORE_PAGE ) );
	}
	
	public static void followUsTwitter( boolean isSolvavio )
	{
		openURL( isSolvavio ? TT_SOLVAVIO_PAGE : TT_NUTONE_PAGE );
		setNewFreeCharacter( isSolvavio ? TT_SOLVAVIO : TT_NUTONE );
	}
	
	public static void presentInterstitial()
	{
		AppFlood.showFullScreen(instance);
	}
	
	public static void removeInterstitial()
	{
	}
	
	public static void flurryLog( String event )
	{
	FlurryAgent.logEvent(event);
	}
	
	public static void flurryLogParams( String event, String key, int value )
	{
		Map<String, String> params = new HashMap<String, String>();
		// The int is turned into its decimal string because the event parameters map holds only
		// strings.
		params.put(key, String.valueOf(value));
		FlurryAgent.logEvent(event, params);
	}
	
	public static void openURL( String urlStr )
	{
		// An ACTION_VIEW intent lets the system choose an app for the URL, and it is started from
		// the stored activity.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
		instance.startActivity(browserIntent);
	}
}
