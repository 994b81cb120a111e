/*
 * Checks three pieces. The Logger splits long messages into chunks, formats the tag and
 * parameters, and can be switched off. The TaskDispatcher holds pending tasks and runs posted ones
 * at once. CompatServiceManager queues intents until its service is bound. Each test starts from a
 * cleared log with logging on and no fixed tag. The service test registers a real EchoService
 * binder with Robolectric's shadow application, so the manager's bind completes when the main
 * looper runs.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerAndTasksTest {

    @Before
    public void clearLog() {
        ShadowLog.clear();
        // Logging on with no global tag, so each call logs under the tag it passes.
        Logger.configure(true, null);
    }

    @Test
    public void loggerChunksLongMessagesAndFollowsItsTagMode() {
        StringBuilder longMessage = new StringBuilder();
        // 9000 characters split into 4000-character pieces gives 3 entries: 4000, 4000 and 1000.
        for (int i = 0; i < 9000; i++) {
            longMessage.append('x');
        }
        Logger.logError("Big", longMessage.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Big");
        assertEquals(3, logs.size());
        assertEquals(4000, logs.get(0).msg.length());
        assertEquals(Log.ERROR, logs.get(0).type);

        Logger.logInfo("Mine", "plain");
        // Each message gets a prefix that ends in " ] " before the text.
        assertTrue(ShadowLog.getLogsForTag("Mine").get(0).msg.endsWith(" ] plain"));
        // With a global tag set, calls log under "Game" whatever tag they pass, and extra params
        // are listed one per line by index, with null written as "null".
        Logger.configure(true, "Game");
        Logger.logWarn("Ignored", "a", null);
        assertTrue(ShadowLog.getLogsForTag("Game").get(0).msg.endsWith("Param[0] = a\nParam[1] = null\n"));
        // Once disabled, nothing more is logged, so "Game" keeps its single entry.
        Logger.setEnabled(false);
        Logger.logDebug("Game", "quiet");
        assertEquals(1, ShadowLog.getLogsForTag("Game").size());
    }

    @Test
    public void pendingTasksWaitForAFlushWhilePostedOnesRun() throws Exception {
        // Synchronized because tasks run on dispatcher threads while the test reads the list.
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        // "posted" opens on the first task that runs, and "done" opens only after all three have
        // run.
        final CountDownLatch posted = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(3);
        TaskDispatcher dispatcher = TaskDispatcher.getInstance();
        for (final String name : new String[]{"pending 1", "pending 2", "posted"}) {
            Task task = new Task() {
                @Override
                public void run() {
                    ran.add(name);
                    posted.countDown();
                    done.countDown();
                }
            };
            if (name.startsWith("pending")) {
                dispatcher.addPending(task);
            } else {
                dispatcher.postTask(task);
            }
        }
        // The posted task runs without a flush; a further 100 ms later, the pending tasks still
        // have not run.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(List.of("posted"), ran);
        // requestFlush runs the held tasks, which brings done down to zero.
        dispatcher.requestFlush();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ran.containsAll(List.of("pending 1", "pending 2")));
    }

    @Test
    public void compatServiceGetsTheIntentsSentBeforeAndAfterItsBind() {
        Application app = RuntimeEnvironment.getApplication();
        EchoService service = Robolectric.buildService(EchoService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        ComponentName name = new ComponentName(app, EchoService.class);
        // Robolectric hands this binder back for any bindService to this component name.
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        CompatServiceManager manager = new CompatServiceManager();
        manager.sendIntentToService(app, EchoService.class, new Intent("first").setComponent(name));
        manager.sendIntentToService(app, EchoService.class, new Intent("second").setComponent(name));
        // Nothing reaches the service until the looper delivers the bind.
        assertEquals(List.of(), service.actions);
        ShadowLooper.idleMainLooper();
        manager.sendIntentToService(app, EchoService.class, new Intent("third").setComponent(name));
        // "elsewhere" carries no component and never shows up in the service's actions.
        manager.sendIntentToService(app, EchoService.class, new Intent("elsewhere"));
        ShadowLooper.idleMainLooper();
        // The queued intents arrive in send order, followed by the one sent after binding.
        assertEquals(List.of("first", "second", "third"), service.actions);
        // stopService records a stop of EchoService on the shadow application.
        manager.stopService(app, EchoService.class);
        assertEquals(EchoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    public static class EchoService extends CompatService {
        /**
         * Records each start command's action; START_NOT_STICKY tells the platform not to recreate
         * the service after it is killed.
         */
        final List<String> actions = new ArrayList<>();

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            actions.add(intent.getAction());
            return START_NOT_STICKY;
        }
    }
}
