/*
 * Lets the user type a vehicle plate on an on-screen keyboard and hands the plate back to the
 * calling activity as a result. A caller launches it with one of the start methods and may pass a
 * current plate. The radio group switches the input view between normal and new-energy modes. The
 * input view reports which kind of character comes next, and the activity swaps keyboard panels to
 * match. A plate handed back by the input view is returned with RESULT_OK; the back text and the
 * back button return RESULT_CANCELED.
 */
package com.milatec.android.ui.seconds_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.costumcontrol.CarPlateInputView;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;

public class ChangCarPlateActivity extends BaseActivity implements IActivity {

    /**
     * One key serves both the incoming default plate and the outgoing result, so the caller reads
     * the chosen plate from the result Intent under this same name.
     */
    private static final String KEY_CAR_PLATE = "key_car_plate";

    /**
     * Caches the layout's views, looked up once from the activity's root view. The getters are
     * private but still usable by the enclosing activity, which reaches every view through them.
     */
    public static class CarPlateViews {
        public RadioGroup carPlateTypeGroup;
        private RadioGroup getCarPlateTypeGroup() {
            return carPlateTypeGroup;
        }

        public CarPlateInputView inputView;
        private CarPlateInputView getInputView() {
            return inputView;
        }

        public LinearLayout letterNumberKeyboard;
        private LinearLayout getLetterNumberKeyboard() {
            return letterNumberKeyboard;
        }

        public LinearLayout provinceKeyboard;
        private LinearLayout getProvinceKeyboard() {
            return provinceKeyboard;
        }

        public LinearLayout charEndKeyboard;
        private LinearLayout getCharEndKeyboard() {
            return charEndKeyboard;
        }

        public LinearLayout numberKeyboard;
        private LinearLayout getNumberKeyboard() {
            return numberKeyboard;
        }

        public ImageButton deleteButton;
        private ImageButton getDeleteButton() {
            return deleteButton;
        }

        public TextView backText;
        private TextView getBackText() {
            return backText;
        }

        public CarPlateViews(View rootView) {
            carPlateTypeGroup = rootView.findViewById(R.id.rg_car_plate_type);
            inputView = rootView.findViewById(R.id.view_input);
            provinceKeyboard = rootView.findViewById(R.id.ll_keyboard_province);
            LinearLayout carPlateContainer = rootView.findViewById(R.id.cl_car_plate_container);
            letterNumberKeyboard = rootView.findViewById(R.id.ll_keyboard_letter_number);
            numberKeyboard = rootView.findViewById(R.id.ll_keyboard_number);
            deleteButton = rootView.findViewById(R.id.btn_delete);
            charEndKeyboard = rootView.findViewById(R.id.ll_keyboard_char_end);
            backText = rootView.findViewById(R.id.back_tv);
        }
    }

    public CarPlateViews views;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_change_car_plate);
        initStatusBar(R.drawable.wepay_appbar_bg);
        init();
        initView();
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        views = new CarPlateViews(getRootView());

        // This listener must be registered before the default-plate check further down, because
        // that RadioGroup.check call fires it and so sets the input view's initial type.
        views.getCarPlateTypeGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_car_plate_type_normal:
                        setNormalInputType();
                        break;
                    case R.id.rb_car_plate_type_new_energy:
                        setNewEnergyInputType();
                        break;
                }
            }
        });

        // Each kind of next character maps to one keyboard arrangement, so panel visibility
        // follows the input view's cursor rather than the user's taps.
        views.getInputView().setOnInputTypeChangedListener(new CarPlateInputView.OnInputTypeChangedListener() {
            @Override
            public void onInputProvince() {
                showPlateInput();
            }

            @Override
            public void onInputLetterOnly() {
                showLetterOnlyKeyboard();
            }

            @Override
            public void onInputLetterAndNumber() {
                showLetterAndNumberKeyboard();
            }

            @Override
            public void onInputCNEnd() {
                showCnEndKeyboard();
            }
        });

        views.getInputView().setFirstInputPosition(0);

        views.getInputView().setOnGetCarPlateListener(new CarPlateInputView.OnGetCarPlateListener() {
            @Override
            public void onGetCarPlate(String carPlate) {
                returnCarPlate(carPlate);
            }
        });

        // A launch through start(Activity, int) carries no extra, so this is null,
        // TextUtils.isEmpty treats it as empty, and the normal type is selected.
        String defaultCarPlate = getIntent().getStringExtra(KEY_CAR_PLATE);
        if (TextUtils.isEmpty(defaultCarPlate)) {
            views.getCarPlateTypeGroup().check(R.id.rb_car_plate_type_normal);
        } else {
            // A non-empty plate is loaded into the input view first, and only then does its length
            // pick the radio button. For example, a 7-character plate falls to the normal branch
            // below.
            views.getInputView().setDefaultCarPlate(defaultCarPlate);
            //  8位车牌按新能源车牌处理
            if (defaultCarPlate.length() == 8) {
                views.getCarPlateTypeGroup().check(R.id.rb_car_plate_type_new_energy);
            } else {
                views.getCarPlateTypeGroup().check(R.id.rb_car_plate_type_normal);
            }
        }

        views.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is handled entirely by the input view; the keyboard panels change only
                // if the input view reports a new input type.
                views.getInputView().deleting();
            }
        });

        views.getBackText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCancelled();
            }
        });
    }

    @Override
    public void refresh(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the activity is resumed. onPause removes it before calling
        // super, so every add is matched by a remove.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
    }

    @Override
    public void onPause() {
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        super.onPause();
    }

    /**
     * Without a plate, the screen opens empty in normal mode; startCode comes back as the request
     * code in the caller's onActivityResult.
     */
    public static void start(Activity context, int startCode) {
        Intent starter = new Intent(context, ChangCarPlateActivity.class);
        context.startActivityForResult(starter, startCode);
    }

    public static void start(Activity context, String carPlate, int startCode) {
        Intent starter = new Intent(context, ChangCarPlateActivity.class);
        starter.putExtra(KEY_CAR_PLATE, carPlate);
        context.startActivityForResult(starter, startCode);
    }

    /**
     * Stores the plate under KEY_CAR_PLATE with RESULT_OK, then finishes, so the result reaches
     * the caller as soon as this screen closes.
     */
    public final void returnCarPlate(String carPlate) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CAR_PLATE, carPlate);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void returnCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The system back press goes through the same cancel path as the back text, so the caller
     * always receives RESULT_CANCELED rather than the default result.
     */
    @Override
    public void onBackPressed() {
        returnCancelled();
    }

    /**
     * The view must be a TextView or a subclass such as Button, because its label text is the
     * character entered; a null view is ignored.
     */
    public void onKeyClick(View view) {
        if (view != null) {
            final String newInput = ((TextView) view).getText().toString();
            onGetInputChar(newInput);
        }
    }

    public void onGetInputChar(final String newInput) {
        views.getInputView().inputting(newInput);
    }

    public final void setNormalInputType() {
        // The input view is given code 0 for normal plates and code 1 for new-energy plates; the
        // radio listener chooses between these two methods.
        views.getInputView().changeCarInputType(0);
    }

    public final void setNewEnergyInputType() {
        views.getInputView().changeCarInputType(1);
    }

    public final void showPlateInput() {
        // Only the province panel is shown here. The letter-number and char-end panels are GONE,
        // while the number panel keeps whatever visibility it had before.
        views.getProvinceKeyboard().setVisibility(View.VISIBLE);
        views.getLetterNumberKeyboard().setVisibility(View.GONE);
        views.getCharEndKeyboard().setVisibility(View.GONE);
    }

    public final void showLetterOnlyKeyboard() {
        views.getProvinceKeyboard().setVisibility(View.GONE);
        views.getLetterNumberKeyboard().setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the digit keys but keeps their space, so the letter
        // keys do not shift position between letter-only and letter-number input.
        views.getNumberKeyboard().setVisibility(View.INVISIBLE);
        views.getCharEndKeyboard().setVisibility(View.GONE);
    }

    public final void showLetterAndNumberKeyboard() {
        views.getProvinceKeyboard().setVisibility(View.GONE);
        views.getLetterNumberKeyboard().setVisibility(View.VISIBLE);
        views.getNumberKeyboard().setVisibility(View.VISIBLE);
        views.getCharEndKeyboard().setVisibility(View.GONE);
    }

    public final void showCnEndKeyboard() {
        views.getProvinceKeyboard().setVisibility(View.GONE);
        views.getLetterNumberKeyboard().setVisibility(View.VISIBLE);
        views.getNumberKeyboard().setVisibility(View.VISIBLE);
        // This is the letter-number arrangement with the char-end panel also shown, so all three
        // non-province panels are visible at once.
        views.getCharEndKeyboard().setVisibility(View.VISIBLE);
    }
}
