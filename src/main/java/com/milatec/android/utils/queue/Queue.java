/*
 * Thread-backed queue or stack. add stores an item and starts a worker thread when none is
 * running, and the worker passes items one at a time to a QueueListener. Before each item the
 * worker asks the listener whether to continue; if not, it sleeps and retries, and it gives up
 * after enough waits. A later add restarts the worker once it has exited.
 */
package com.milatec.android.utils.queue;

import com.milatec.android.utils.logger.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列和栈的封装
 * 调用方法
 * Queue<xxx> queue = new Queue<xxx>(QUEUE_TYPE, listener);
 * queue.add((T)xxx);
 */
@SuppressWarnings("unused")
public class Queue<T> {


	public interface QUEUE_TYPE { //队列类型
		int QUEUE = 1; //队列
		int STACK = 2; //栈
	}

	public Thread worker; 		//调度线程
	public QueueListener listener; 		//回调接口

	public int queueType =  QUEUE_TYPE.QUEUE; 	//队列类型，默认是队列
	public List<T> items = null; //缓存队列或堆栈

	public int waitCount = 0; // 如果是等待状态，当前的等待次数
	/**
	 * At 500 ms per sleep, exiting after more than 1000 waits means about 500 seconds of refusals.
	 */
	public int maxWaitCount = 1000; // 如果大于1000次，则线程结束，下一次添加时重新开启线程

	/**
	 * 队列
	 * @param listener 队列或堆栈处理接口
	 */
	public Queue(QueueListener<T> listener){
		this.listener = listener;
		initQueue();
	}

	/**
	 * 队列
	 * @param listener 队列或堆栈处理接口
	 */
	public Queue(int queueType,QueueListener<T> listener){
		this.queueType = queueType;
		this.listener = listener;
		initQueue();
	}


	public void initQueue(){
		items = new ArrayList<T>();
	}

	/**
	 * 增加待处理的对象
	 * @param item 参数对象
	 */
	public synchronized void add(T item){
		 getItems().add(item);
		 //判断是否启动了线程
		 if(worker == null || !worker.isAlive()){
			 worker = new Thread(new QueueWorker());
			 worker.start();
		 }
	}

	/// 获取队列。
	public final synchronized List<T> getItems() {
	     if (items == null) {
	         items = new ArrayList<T>();
	     }
			 return items;
	}

	/// 获取下一个Item（队列取首个，栈取末个）。
	public final synchronized T peek(){
		T item = null;
		if(items != null && items.size() > 0){
			if(queueType == QUEUE_TYPE.QUEUE) //队列
				item = items.get(0);
			else //堆栈
				item = items.get(items.size() -1);
		}
		return item;
	}

	/// 删除一个Item。
	public final synchronized void poll(){
		if(items != null && items.size() > 0){
			if(queueType == QUEUE_TYPE.QUEUE) //队列
				items.remove(0);
			else //堆栈
				items.remove(items.size() -1);
		}
	}
	/**
	 * 队列处理类
	 */
	public class QueueWorker implements Runnable{


		@Override
		public void run() {

			try {

				while (true) {
					synchronized (Queue.this) {
						// worker is cleared under the same lock that add holds, so an item added
						// at this point is either seen on the next pass or starts a new thread.
						if (items == null || items.size() == 0) {
							worker = null;
							return;
						}
					}
					if(listener.isContinue(items)){
						L.i("正在播放。。。");
						waitCount = 0;
						//处理下一条
						T obj = peek();
						// The item is removed before execute runs, so the list handed to the
						// listener no longer contains it.
						poll();
						if(obj != null){
							listener.execute(items,obj); //处理查询到的对象
						}
					}
					else{
						waitCount++;
						L.i("等待中。。。" + waitCount);
						Thread.sleep(500);

						if(waitCount > maxWaitCount) // 如果1000次(500秒)还不播放的，则线程退出
						{
							waitCount = 0;
							return;
						}
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
