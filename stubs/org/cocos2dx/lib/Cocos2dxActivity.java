/*
 * Stand-in for cocos2d-x's Cocos2dxActivity, the engine's activity. The engine and its renderer are
 * not rebuilt here: this is a plain activity that the game's activity extends.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
