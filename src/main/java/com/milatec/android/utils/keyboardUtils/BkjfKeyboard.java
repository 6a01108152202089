/*
 * Shows a custom keyboard in a popup for an EditText, chosen by the EditText's tag string.
 * getKeyboardByType builds each keyboard once per tag, caches it and on every lookup rebinds the
 * current listener and tag. display makes that keyboard's view the container's only child and
 * shows the popup at the bottom of the window or of the EditText's root. The button and shortcut
 * setters reach the same cached keyboards.
 */
package com.milatec.android.utils.keyboardUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.HashMap;

public class BkjfKeyboard extends PopupWindow {

    /**
     * Cache of keyboards by tag string, filled by getKeyboardByType with no removal in this class.
     */
    public HashMap<String, IKeyboardView> keyboardViews = new HashMap<>();
    public Window window;
    /**
     * Read on each display call, so a changed label appears the next time a keyboard is displayed.
     */
    public CharSequence actionLabel;
    /**
     * Bound to a keyboard on each lookup, so a later change also reaches keyboards already cached.
     */
    public OnActionListener actionListener;
    public ViewGroup container;
    public boolean attachActivity = true;

    public BkjfKeyboard(Window window, ViewGroup container, int width, int height, boolean attach) {
        super(container, width, height);
        this.container = container;
        attachActivity = attach;
        this.window = window;
    }

    /**
     * Display the keyboard on the EditText. The keyboard is decided by the EditText's tag.
     * @param editText the EditText the keyboard is shown for
     */
    public void display(final EditText editText) {
        // The EditText must carry a tag; a null tag throws at toString.
        final IKeyboardView keyboardView = getKeyboardByType(editText.getTag().toString());
        keyboardView.setActionLabel(actionLabel);
        // Removes the previous keyboard so the container holds only the current one.
        container.removeAllViews();
        container.addView(keyboardView.getKeyboardView());
        if (!isShowing()) {
            try {
                if (attachActivity) {// attach to the activity
                    // Offsets the popup upward from the window's bottom by
                    // KeyboardUtils.getNavigationBarHeight(window).
                    showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, KeyboardUtils.getNavigationBarHeight
                            (window));
                } else {// attach to the parent view
                    IBinder ib = editText.getWindowToken();
                    // Without a live window token the popup cannot be shown, so nothing is
                    // displayed.
                    if (ib == null || !ib.isBinderAlive()) return;
                    Rect outRect = new Rect();
                    editText.getRootView().getGlobalVisibleRect(outRect);
                    Context context = editText.getContext();
                    Resources res = context.getApplicationContext().getResources();
                    DisplayMetrics metrics = res.getDisplayMetrics();
                    // For example a root bottom of 1800 on a 1920-pixel screen gives 120.
                    int height = metrics.heightPixels - outRect.bottom;
                    // setAttachedInDecor exists only from API level 22, so older versions skip
                    // this call.
                    if (Build.VERSION.SDK_INT >= 22) {
                        setAttachedInDecor(false);
                    }
                    setTouchable(true);
                    showAtLocation(editText, Gravity.BOTTOM | Gravity.LEFT, 0, height);
                    // Reapplies the popup's own width and height after it is shown.
                    update(getWidth(), getHeight());
                }
            } catch (Exception ignored) {// 显示失败时忽略
            }
        }
    }


    public void setImeActionLabel(CharSequence actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setOnKeyboardActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public final IKeyboardView getKeyboardByType(String raws) {
        // A null tag yields null without touching the cache.
        if (raws == null) {
            return null;
        }
        String flag = raws;
        IKeyboardView keyboardView = keyboardViews.get(raws);
        if (keyboardView == null) {
            // Both "number" and "idNumber" get a NumberKeyboardView; any other tag, such as
            // "digital", goes to KeyboardUtils, and its failure becomes a RuntimeException.
            switch (raws) {
                case NumberInputType.INPUT_TYPE_NUMBER:
                    keyboardView = new NumberKeyboardView(window);
                    keyboardViews.put(raws, keyboardView);
                    break;
                case NumberInputType.INPUT_TYPE_ID_NUMBER:
                    keyboardView = new NumberKeyboardView(window);
                    keyboardViews.put(raws, keyboardView);
                    break;
                default:
                    try {
                        keyboardView = (IKeyboardView) KeyboardUtils.getKeyboardViewFromInputType(raws, window);
                        keyboardViews.put(raws, keyboardView);
                    } catch (Exception e) {
                        throw new RuntimeException("cannot recognize tag，please refer the doc", e);
                    }
            }
        }
        // Also runs for cached keyboards, so each lookup reapplies the current listener and tag.
        keyboardView.setOnActionListener(actionListener);
        keyboardView.setKeyFlag(flag);
        return keyboardView;
    }

    /**
     * 设置确定按钮默认背景
     */
    public void setButtonBgDefault(String keyFlag) {

        // keyFlag must resolve to a NumberKeyboardView, such as "number", or the cast throws; the
        // lookup builds and caches the keyboard if it is new.
        final NumberKeyboardView keyboardView = (NumberKeyboardView) getKeyboardByType(keyFlag);
        keyboardView.setBtnDoneBackground();
    }

    /**
     * 确定设置背景
     */
    public void setButtonBgSure(String keyFlag) {
        final NumberKeyboardView keyboardView = (NumberKeyboardView) getKeyboardByType(keyFlag);
        keyboardView.setSureBtnDoneBackground();
    }

    /**
     * 设置是否显示快捷输入键
     * @param flag true 显示快捷键,false 不显示快捷键只供输入数值
     */
    public void setShortcutInput(String keyFlag, boolean flag) {
        final NumberKeyboardView keyboardView = (NumberKeyboardView) getKeyboardByType(keyFlag);
        keyboardView.setShortcutInput(flag);
    }
}
