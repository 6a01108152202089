/*
 * Lays out eight InputItemView slots for a licence plate and moves editing focus between them as
 * characters are typed or deleted. An outside keyboard calls inputting or deleting on the current
 * slot. The slot reports back through modeChangeListener, which either emits the finished plate or
 * opens the next unfinished slot. It also reports through inputPositionChangedListener, which
 * settles the slot being left, records currentInputPosition and tells inputTypeChangedListener
 * which characters the new slot takes. Common plates use slots 0–6 and new energy plates use slots
 * 0–7; setup leaves every slot waiting with position 0.
 */
package com.milatec.android.costumcontrol;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milatec.android.R;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号码键盘
 * bit 位 input view
 *
 */

public class CarPlateInputView extends FrameLayout {
    /**
     * Because these two finals have constant initializers, they can serve as the case labels
     * below; being private, callers elsewhere pass the raw values 0 and 1 to changeCarInputType.
     */
    private final int TYPE_COMMON = 0;//普通车牌

    private final int TYPE_NEW_ENERGY = 1;//新能源车牌

    /**
     * 当前输入的type
     */
    public int carInputType = TYPE_COMMON;

    /**
     * 输入车牌号码的view
     */
    public List<InputItemView> inputItemViews;

    /**
     * 当前对应的输入位置
     */
    public int currentInputPosition = 0;


    /**
     * 车牌输入完成监听
     */
    public OnGetCarPlateListener getCarPlateListener;
    /**
     * 输入模式变化监听
     */
    public InputItemView.onModeChangeListener modeChangeListener;

    /**
     * 当前输入车牌位
     */
    public InputItemView.OnInputPositionChangedListener inputPositionChangedListener;


    /**
     * 车牌输入类型监听
     */
    public OnInputTypeChangedListener inputTypeChangedListener;

    public CarPlateInputView(Context context) {
        this(context, null);
    }

    public CarPlateInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarPlateInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must hold InputItemViews with ids view_input_00 to view_input_07; a slot's list
     * index is its position, and every index-based method here relies on that order.
     */
    public final void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_view_car_plate_input, this);

        inputItemViews = new ArrayList<>();
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_00));
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_01));
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_02));
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_03));
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_04));
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_05));
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_06));
        inputItemViews.add((InputItemView) findViewById(R.id.view_input_07));


        // Both listeners are built before the loop below attaches them, and they read carInputType
        // and currentInputPosition at call time, not when created.
        modeChangeListener = new InputItemView.onModeChangeListener() {
            @Override
            public void onInputFinished(int position) {
                // The slot has already switched itself to finish mode before this call, so the
                // check counts it. E.g. on a common plate with slots 0–5 finished, typing into
                // slot 6 completes the plate and the listener gets the 7 characters; with slot 3
                // still waiting, slot 3 is reopened instead.
                if (isCarPlateInputFinished(inputItemViews)) {
                    String carPlate = buildCarPlateFromInputs(inputItemViews, carInputType);
                    if (getCarPlateListener != null) {
                        getCarPlateListener.onGetCarPlate(carPlate);
                    }
                } else {
                    int nextPosition = getNextInputPosition(inputItemViews);
                    if (nextPosition == -1) {
                        // Reached when getNextInputPosition finds no unfinished slot (for a known
                        // type the check above already excludes that) or when carInputType is
                        // neither type.
                        ToastUtils.toastShort(BaseApplication.getInstance().getApplicationContext(), "数据异常，请重试~");
                    } else {
                        InputItemView nextItemView = inputItemViews.get(nextPosition);
                        // An empty next slot opens with a blinking cursor; a filled one opens in
                        // replace mode so its character stays visible until overwritten. Either
                        // call reports the new position through inputPositionChangedListener.
                        if (TextUtils.isEmpty(nextItemView.getText())) {
                            nextItemView.toInputMode();
                        } else {
                            nextItemView.toReplaceMode();
                        }
                    }
                }
            }

            @Override
            public void onDeleteFinished(int position) {
                // currentInputPosition still names the slot just cleared, because toWaitingMode
                // sends no position change; toInputMode on the chosen slot then clears its
                // character, so deleting from an empty slot also erases the one before it.
                inputItemViews.get(getPreviousPosition(inputItemViews, currentInputPosition)).toInputMode();
            }
        };

        inputPositionChangedListener = new InputItemView.OnInputPositionChangedListener() {
            @Override
            public void onInputPositionChanged(int position) {
                onPositionChanged(position);
            }
        };

        // setPosition must come before any mode change so notifications carry the right index;
        // toWaitingMode sends none, so currentInputPosition stays 0 after setup.
        for (int i = 0; i < inputItemViews.size(); i++) {
            InputItemView inputItemView = inputItemViews.get(i);
            inputItemView.setPosition(i);
            inputItemView.toWaitingMode();
            inputItemView.setOnModeChangeListener(modeChangeListener);
            inputItemView.setOnInputPositionChangedListener(inputPositionChangedListener);
        }
    }

    /**
     * 根据车牌类型拼接车牌号
     *
     * @param inputItemViews 车牌号码键盘
     * @return 车牌号码字符串
     */
    public final String buildCarPlateFromInputs(List<InputItemView> inputItemViews, int carPlateType) {
        StringBuffer stringBuffer = new StringBuffer();

        int length = 0;

        // An unknown type leaves length 0 and yields an empty string; the type comes from the
        // argument, not from carInputType.
        switch (carPlateType) {
            case TYPE_COMMON:
                length = 7;
                break;
            case TYPE_NEW_ENERGY:
                length = 8;
                break;
        }

        for (int i = 0; i < length; i++) {
            stringBuffer.append(inputItemViews.get(i).getText());
        }
        return stringBuffer.toString();
    }

    /**
     * 切换车牌类型
     *
     * @param inputType 车牌类型
     */
    public void changeCarInputType(int inputType) {
        carInputType = inputType;
        switch (carInputType) {
            case TYPE_COMMON:
                // Slot 7 is only hidden: its mode and character remain and count again if the type
                // returns to new energy. When the first seven slots are done, slot 6 goes to
                // replace mode, which makes it current and triggers onInputCNEnd.
                findViewById(R.id.view_input_07).setVisibility(View.GONE);
                if (isCarPlateInputFinished(inputItemViews)) {
                    inputItemViews.get(6).toReplaceMode();
                }
                break;
            case TYPE_NEW_ENERGY:
                // Showing slot 7 does not move focus, so the plate is reported only after later
                // input finishes slot 7 too.
                findViewById(R.id.view_input_07).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 修改键盘 车牌的默认属性值
     *
     * @param carPlateNo 车牌号
     */
    public void setDefaultCarPlate(String carPlateNo) {
        // carPlateNo must not be null; lengths other than 7 or 8 are ignored. Each character is
        // written in finish mode; e.g. an 8-character plate fills slots 0–7 whatever carInputType
        // is. Slot 2 then takes replace mode, which makes it current and asks for letters and
        // numbers.
        if (carPlateNo.length() == 8 || carPlateNo.length() == 7) {
            for (int i = 0; i < carPlateNo.length(); i++) {
                inputItemViews.get(i).toFinishMode();
                inputItemViews.get(i).setText(String.valueOf(carPlateNo.charAt(i)));
            }
            inputItemViews.get(2).toReplaceMode();
        }
    }

    /**
     * 检测车牌输入是否完成
     *
     * @param inputItemViews 车牌键盘
     * @return 是否完成
     */
    public boolean isCarPlateInputFinished(List<InputItemView> inputItemViews) {
        int finishedPosition;
        // An unknown type never counts as finished.
        switch (carInputType) {
            case TYPE_COMMON:
                finishedPosition = 7;
                break;
            case TYPE_NEW_ENERGY:
                finishedPosition = 8;
                break;
            default:
                return false;
        }
        // 检测车牌号是否录入完成
        for (int i = 0; i < finishedPosition; i++) {
            if (inputItemViews.get(i).getCurrentMode() != InputItemView.FINISH_MODE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取下个输入的位置
     *
     * @param inputItemViews 车牌键盘
     * @return 根据位置获取
     */
    public int getNextInputPosition(List<InputItemView> inputItemViews) {
        // Returns the lowest slot in use that is not in finish mode, or -1 when all are finished
        // or the type is unknown (verifyPosition -1 skips the loop).
        int verifyPosition;
        switch (carInputType) {
            case TYPE_COMMON:
                verifyPosition = 7;
                break;
            case TYPE_NEW_ENERGY:
                verifyPosition = 8;
                break;
            default:
                verifyPosition = -1;
        }
        for (int i = 0; i < verifyPosition; i++) {
            if (inputItemViews.get(i).getCurrentMode() != InputItemView.FINISH_MODE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 处理当前选中车牌号码
     *
     * @param currentInputPosition 当前选中的车牌号码位数
     */
    public void onPositionChanged(int currentInputPosition) {
        // The old slot is settled before the field is overwritten, since updateInputItemMode needs
        // the previous index. This runs from inside the new slot's toInputMode or toReplaceMode,
        // so that slot's mode is already set.
        updateInputItemMode(this.currentInputPosition, currentInputPosition);
        this.currentInputPosition = currentInputPosition;
        notifyInputTypeChanged(this.currentInputPosition, inputTypeChangedListener);
    }

    /**
     * 进行输入类型变更通知（根据车辆类型不同）- Different for CarInputType,different for currentInputPosition
     *
     * @param currentInputPosition 当前选中车牌号码的位数
     * @param inputTypeListener    车牌输入监听
     */
    public final void notifyInputTypeChanged(int currentInputPosition, OnInputTypeChangedListener inputTypeListener) {
        if (inputTypeListener != null) {
            // Slot 7 falls to the default branch and takes letters and numbers. Without a listener
            // nothing is sent, but onPositionChanged has still recorded the position.
            switch (currentInputPosition) {
                case 0:
                    inputTypeListener.onInputProvince();
                    break;
                case 1:
                    inputTypeListener.onInputLetterOnly();
                    break;
                case 6:
                    if (carInputType == TYPE_COMMON) {
                        inputTypeListener.onInputCNEnd();
                    } else {
                        inputTypeListener.onInputLetterAndNumber();
                    }
                    break;
                default:
                    inputTypeListener.onInputLetterAndNumber();
                    break;
            }
        }
    }

    /**
     * 更新输入框模式（根据位置参数判断）
     *
     * @param lastPosition 最后一次的下标  - The last time Index
     * @param position     当前位置         - Current position
     */
    public final void updateInputItemMode(int lastPosition, int position) {
        // A slot left in input, replace or waiting mode becomes waiting if empty or finished if it
        // holds a character; e.g. leaving a replaced slot showing 'A' marks it finished. Finished
        // slots are left alone, and a call with the same index does nothing.
        if (lastPosition != position) {
            InputItemView lastItemView = inputItemViews.get(lastPosition);
            switch (lastItemView.getCurrentMode()) {
                case InputItemView.FINISH_MODE:
                    break;
                default:
                    if (TextUtils.isEmpty(lastItemView.getText())) {
                        lastItemView.toWaitingMode();
                    } else {
                        lastItemView.toFinishMode();
                    }
                    break;
            }
        }
    }

    /**
     * 设置键盘输入第一个位置
     *
     * @param firstInputPosition 第一个输入位置
     */
    public void setFirstInputPosition(int firstInputPosition) {
        // The index must be 0–7; toInputMode clears that slot and, through the position listener,
        // sets currentInputPosition and the keyboard type.
        inputItemViews.get(firstInputPosition).toInputMode();
    }

    /**
     * 设置输入类型监听器监听
     *
     * @param inputTypeListener 监听
     */
    public void setOnInputTypeChangedListener(OnInputTypeChangedListener inputTypeListener) {
        inputTypeChangedListener = inputTypeListener;
    }

    /**
     * 车牌号输入中
     *
     * @param inputText 车牌号字符串
     */
    public void inputting(String inputText) {
        // The size guard stops an out-of-range currentInputPosition from throwing; the slot itself
        // decides what the text does.
        if (inputItemViews.size() > currentInputPosition) {
            InputItemView currentInput = inputItemViews.get(currentInputPosition);
            currentInput.onInputting(inputText);
        }
    }

    /**
     * 处理车牌输入 删除状态
     */
    public void deleting() {
        if (inputItemViews.size() > currentInputPosition) {
            inputItemViews.get(currentInputPosition).onDeleting();
        }
    }

    /**
     * 获取当前位置的前一位置
     *
     * @param inputItemViews       车牌键盘
     * @param currentInputPosition 当前位置
     * @return 返回上一位置
     */
    public int getPreviousPosition(List<InputItemView> inputItemViews, int currentInputPosition) {
        // Prefers the nearest finished slot before the current one, e.g. current 3 with 0–2
        // finished gives 2. Otherwise it takes the highest finished slot after it among the slots
        // in use (7 on common plates), e.g. current 0 with 4 and 5 finished gives 5. With none
        // finished it returns 0.
        int previousPosition = -1;
        boolean isFirstFinished = false;
        for (int i = currentInputPosition - 1; i >= 0; i--) {
            if (inputItemViews.get(i).getCurrentMode() == InputItemView.FINISH_MODE) {
                previousPosition = i;
                isFirstFinished = true;
                break;
            }
        }

        if (isFirstFinished) {
            //当前位置之前有已完成的项，返回该项
            return previousPosition;
        } else {
            //否则就判断当前位置的后一位
            boolean isSecondFinished = false;
            for (int i = (carInputType == TYPE_COMMON ? 7 : inputItemViews.size()) - 1; i > currentInputPosition; i--) {
                if (inputItemViews.get(i).getCurrentMode() == InputItemView.FINISH_MODE) {
                    previousPosition = i;
                    isSecondFinished = true;
                    break;
                }
            }

            if (isSecondFinished) {
                return previousPosition;
            } else {
                return 0;
            }
        }
    }

    public void setOnGetCarPlateListener(OnGetCarPlateListener getCarPlateListener) {
        this.getCarPlateListener = getCarPlateListener;
    }

    /**
     * 车牌输入监听
     */
    public interface OnGetCarPlateListener {
        /**
         * Receives the 7- or 8-character plate each time input finishes the last unfinished slot
         * in use.
         */
        void onGetCarPlate(String carPlate);
    }

    /**
     * 车牌输入位置变化监听
     */
    public interface OnInputTypeChangedListener {
        /**
         * 当前输入省份
         */
        void onInputProvince();

        /**
         * 当前输入字母
         */
        void onInputLetterOnly();

        /**
         * 当前输入字母/数字
         */
        void onInputLetterAndNumber();

        /**
         * 当前输入为中文字符
         */
        void onInputCNEnd();
    }
}
