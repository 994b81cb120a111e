// Stand-in for the Cocos2d-x engine's JS bridge (org.cocos2dx.lib), an engine that is not rebuilt
// here. It runs no JavaScript: it keeps each script it is handed, so that a run can read them.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Runs nothing, unlike the engine; returns 1.
     */
    public static int evalString(String script) {
        scripts.add(script);
        return 1;
    }

    /** The scripts evaluated so far, oldest first. */
    public static List<String> getScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }
}
