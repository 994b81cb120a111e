package com.daltedex;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class ThreadFactories {
	/**
	 * Thread that runs its task at background priority.
	 */
	private static class PriorityThread extends Thread {

		public PriorityThread(Runnable r) {
			super(r);
		}

		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			super.run();
		}
	}

	/**
	 * Thread factory that creates background priority threads.
	 */
	static class PriorityThreadFactory implements ThreadFactory {

		@Override
		public Thread newThread(Runnable r) {
			return new PriorityThread(r);
		}
	};
}
