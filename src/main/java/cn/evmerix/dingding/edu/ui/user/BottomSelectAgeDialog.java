/*
 * A bottom sheet that shows the string array passed as the "array" argument in a NumberPicker and
 * reports the chosen index to a listener. onCreateView reads that argument, then initView sets the
 * picker's range, its displayed strings and button clicks, and hides the picker's divider through
 * reflection. Each scroll stores the new index in position, and the confirm button passes that
 * index to onSure along with the dialog.
 */
package cn.evmerix.dingding.edu.ui.user;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.evmerix.dingding.edu.R;

import java.lang.reflect.Field;

public class BottomSelectAgeDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    NumberPicker picker;
    /**
     * 年龄数组
     */
    private String[] ages;
    private Dialog mDialog;
    private TextView cancelView, sureView;

    /**
     * Holds the index last reported by the picker's change listener. It starts at 0, matching the
     * picker's initial value, so confirming without scrolling sends 0.
     */
    private int position;
    private OnAgeSelectListener listener;

    /**
     * A null argument is ignored and any listener set earlier is kept.
     */
    public void setOnAgeSelectListener(OnAgeSelectListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_select_age_fragment, container);

        mDialog = getDialog();
        // The caller must supply a String array under "array", because initView reads its length.
        if (null != getArguments()) {
            ages = getArguments().getStringArray("array");
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        picker = view.findViewById(R.id.numberPicker);
        cancelView = view.findViewById(R.id.tvCanel);
        sureView = view.findViewById(R.id.tvSure);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);


        // The picker shows indices while ages supplies the labels. For example, five ages give
        // values 0 to 4, each displayed as ages[i]. Wrapping is off, so the wheel stops at both
        // ends, and blocking descendant focus stops the entries from being edited by keyboard.
        picker.setMaxValue(ages.length - 1);
        picker.setMinValue(0);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setDisplayedValues(ages);
        makeDividerTransparent(picker);


        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                position = newVal;
            }
        });


    }

    /**
     * Scans NumberPicker's declared fields for one with this name and replaces its drawable with a
     * transparent color, then stops at the first match. If no field has that name, nothing
     * changes. The listed exceptions are printed and otherwise ignored.
     */
    private void makeDividerTransparent(NumberPicker picker) {
        // 分割线透明
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.transparent)));

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, both buttons do nothing and the sheet stays open. Closing it is
        // left to the listener, which receives the dialog.
        switch (view.getId()) {
            case R.id.tvCanel:
                if (null != listener) {
                    listener.onCancel(mDialog);
                }
                break;
            case R.id.tvSure:
                if (null != listener) {
                    listener.onSure(mDialog, position);
                }
                break;
        }
    }

    public interface OnAgeSelectListener {
        void onSure(Dialog dialog, int position);

        void onCancel(Dialog dialog);
    }
}
