/*
 * Stand-in for cocos2d-x's Cocos2dxHelper, the engine's audio bridge. No sound is played; it keeps
 * whether background music plays, which the engine's native side starts and the activity pauses.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	private static boolean sBackgroundMusicPlaying = false;

	/**
	 * The path and loop flag are ignored here, whereas cocos2d-x plays that file.
	 */
	public static void playBackgroundMusic(final String path, final boolean isLoop) {
		sBackgroundMusicPlaying = true;
	}

	public static boolean isBackgroundMusicPlaying() {
		return sBackgroundMusicPlaying;
	}

	public static void pauseBackgroundMusic() {
		sBackgroundMusicPlaying = false;
	}
}
