/*
 * Runs tasks on one pool of ten threads. A task that the pool rejects, for example after shutdown,
 * is printed and never runs.
 */
package com.milatec.android.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 
 * <pre>
 * 任务执行器
 * </pre>
 */
public class TaskExecutor {

	public ExecutorService executorService = Executors.newFixedThreadPool(10);

	/**
	 * 执行异步任务
	 * 
	 * @param task
	 */
	public void excecute(AbsTask<?> task) {
		try {
			executorService.execute(task);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 立即停止所有任务
	 */
	public void shutdown() {
		// shutdownNow interrupts running tasks and drops the queued ones.
		executorService.shutdownNow();
	}
}
