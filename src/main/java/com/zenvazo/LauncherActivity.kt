package com.zenvazo

import org.cocos2dx.lib.Cocos2dxActivity

/**
 * The game's activity.
 */
class LauncherActivity : Cocos2dxActivity()
