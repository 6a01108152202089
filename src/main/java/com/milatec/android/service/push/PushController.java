/*
 * Routes incoming push messages from every channel to the HandlerPushMessage for that channel.
 * Receivers call handlePush, which posts the Message to a Handler created in init; until init has
 * run, messages are dropped. The Handler checks the login state and SystemUtil.isRunActivity, then
 * uses msg.what to pick a handler plus the type and scheDateID arguments. Each handler keeps its
 * own thread pool, so channels run independently, but customPushHandler2 and customPushHandler3
 * each serve two message codes and share their state between them.
 */
package com.milatec.android.service.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;

public class PushController {
    public static PushController instance;
    public Handler handler;
    public boolean initialized = false;

    public HandlerPushMessage jpushHandler;
    public HandlerPushMessage baiduHandler;
    public HandlerPushMessage customPushHandler;
    public HandlerPushMessage customPushHandler2;
    public HandlerPushMessage customPushHandler3;
    public HandlerPushMessage xiaomiHandler;

    public PushController() {
        jpushHandler = new HandlerPushMessage("JPUSH");
        baiduHandler = new HandlerPushMessage("BAIDU");
        customPushHandler = new HandlerPushMessage("CUSTOM_PUSH");
        customPushHandler2 = new HandlerPushMessage("CUSTOM_PUSH");
        customPushHandler3 = new HandlerPushMessage("CUSTOM_PUSH");
        xiaomiHandler = new HandlerPushMessage(("XIAOMI"));
    }

    /**
     * Lazily creates the single instance; the synchronized recheck stops two first callers from
     * each building one.
     */
    public static PushController getInstance() {
        if (instance == null) {
            synchronized (PushController.class) {
                if (instance == null) {
                    instance = new PushController();
                }
            }
        }
        return instance;
    }


    public void init() {
        if (!initialized) {
            // The no-argument Handler binds to the calling thread's Looper, so init must run on a
            // thread that has one, such as the main thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String token = BaseApplication.getInstance().getToken();
                    // Messages are ignored when no user is logged in or when
                    // SystemUtil.isRunActivity returns true. Every case expects a Context in obj
                    // and the payload under push_content.
                    if (msg != null && !StringUtils.strIsEmtry(token) && !SystemUtil.isRunActivity()) {
                        // Example: a what value of 6 goes to customPushHandler2 with type 1 and
                        // scheDateID 2; the type becomes the last argument of the socket
                        // acknowledgement.
                        switch (msg.what) {
                            case 1: {
                                baiduHandler.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 3, 0);
                            }
                            break;
                            case 2: {
                                jpushHandler.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 2, 0);
                            }
                            break;
                            case 3: {
                                customPushHandler.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 1, 0);
                            }
                            break;
                            case 4: {
                                customPushHandler2.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 1, 1);

                            }
                            break;
                            case 5: {
                                xiaomiHandler.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 5, 0);
                            }
                            break;
                            case 6: {
                                customPushHandler2.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 1, 2);
                            }
                            break;
                            case 7: {
                                customPushHandler3.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 1, 3);
                            }
                            break;
                            case 8: {
                                customPushHandler3.processCustomMessage((Context) msg.obj, msg.getData().getString("push_content"), 1, 4);
                            }
                            break;
                        }
                    }
                }
            };
            // Setting the flag makes later init calls keep the existing Handler.
            initialized = true;
        }

    }


    public synchronized void handlePush(Message msg) {
        if (handler != null && initialized) {
            handler.sendMessage(msg);
        }
    }

}
