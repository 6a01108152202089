package com.milatec.android.service.push.handler;

import android.content.Context;

/**
 *   推送处理   抽象类
 */
public abstract class PushHandler {
    /**
     * @param context    上下文环境
     * @param response   数据交互的字符串
     * @param isRealTime 是否是实时数据
     */
    public abstract void handler(Context context, String response, boolean isRealTime);
}
