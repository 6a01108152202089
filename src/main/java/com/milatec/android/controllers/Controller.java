/*
 * Base for controllers that run requests on a background inbox thread and hand results back to
 * registered IActivity listeners. start creates and starts two HandlerThreads and the outbox
 * Handler, but leaves inBoxHandler unset, so a subclass must assign it. A message sent to
 * outBoxHandler is copied and reposted to notifyHandler, which calls refresh on each registered
 * listener. dispose quits both loopers, so it needs start to have run first.
 */
package com.milatec.android.controllers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.milatec.android.tasks.TaskExecutor;
import com.milatec.android.ui.IActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Controller {
	public List<IActivity> lsIActivities = new ArrayList<IActivity>();

	public Iterator<IActivity> iActivityIterator;
	public Handler inBoxHandler;
	public Handler outBoxHandler;

	public HandlerThread inBoxHandlerThread;
	public HandlerThread outBoxHandlerThread;

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the Controller, and refresh runs there. The list is copied under the controller
	 * lock so that listeners can register or unregister during refresh without a
	 * ConcurrentModificationException.
	 */
	public Handler notifyHandler = new Handler() {
		@Override
		public synchronized void handleMessage(Message msg) {
			List<IActivity> snapshot;
			synchronized (Controller.this) {
				snapshot = new ArrayList<IActivity>(lsIActivities);
			}
			Iterator<IActivity> it = snapshot.iterator();
			while (it.hasNext()) {
				IActivity ac = it.next();
				ac.refresh(msg);
			}
		}
	};

	public TaskExecutor taskExecutor;

	public Handler getInBoxHandler() {
		return inBoxHandler;
	}

	public Handler getOutBoxHandler() {
		return outBoxHandler;
	}

	public synchronized void addIActivity(IActivity iActivity) {
		// Duplicates by equals are ignored, so each listener is refreshed once per message.
		if (!lsIActivities.contains(iActivity)) {
			lsIActivities.add(iActivity);
		}
	}

	public synchronized void removeIActivity(IActivity iActivity) {
		iActivityIterator = lsIActivities.iterator();
		while (iActivityIterator.hasNext()) {
			IActivity ac = iActivityIterator.next();
			if (ac.equals(iActivity)) {
				iActivityIterator.remove();
			}
		}
	}

	public void start() {
		inBoxHandlerThread = new HandlerThread("Controll IRequest");
		outBoxHandlerThread = new HandlerThread("Controll Task");

		inBoxHandlerThread.start();
		outBoxHandlerThread.start();

		outBoxHandler = new Handler(outBoxHandlerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// The Looper recycles the incoming message once handleMessage returns, so its
				// contents are copied into a new Message before it passes to notifyHandler.
				final Message nmsg = outBoxHandler.obtainMessage();
				nmsg.copyFrom(msg);
				notifyHandler.sendMessage(nmsg);
			}
		};
		taskExecutor = new TaskExecutor();

	}

	public void dispose() {
		inBoxHandlerThread.getLooper().quit();
		outBoxHandlerThread.getLooper().quit();
		lsIActivities.clear();
		taskExecutor.shutdown();
	}
}
