package com.milatec.android.utils.queue;

import java.util.List;

/**
 * 回调接口
 */
public interface QueueListener<T> {
	/**
	 * 处理栈或队列的数据
	 * @param items 所有待处理的（T)对象
	 * @param currentT 当前对象（T）
	 */
	 void execute(List<T> items,T currentT);
	/**
	 * 判断是否继续处理
	 * @param items 所有待处理的（T)对象
	 * @return 返回true 表示继续处理，false 表示继续等待
	 */
	boolean isContinue(List<T> items);
}
