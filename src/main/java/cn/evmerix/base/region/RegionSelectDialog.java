/*
 * Dialog fragment with three cascading NumberPickers for province, city and area, filled from
 * RegionDatabase. createContentView opens the database. It fills the pickers either from ids
 * passed through newInstanceWithRegion or from the first province and its first city. It then
 * wires listeners in initView, so changing a province reloads cities and areas, and changing a
 * city reloads areas. Each picker's value is an index into the matching list field, which the
 * listeners replace as they reload. The positive button reports the chosen ids and names, and
 * onDestroy closes the database.
 */
package cn.evmerix.base.region;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.NumberPicker;

import cn.evmerix.base.R;

import java.util.List;

public class RegionSelectDialog extends AppCompatDialogFragment {
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker areaPicker;

    /**
     * Opened in createContentView and kept open until onDestroy so the listeners can query it.
     */
    private RegionDatabase database;

    private List<Region> provinces; //全部省
    private List<Region> cities; //当前省下的城市
    private List<Region> areas; //当前城市下的城区

    private int selectedIndex;

    private OnRegionSelectedListener listener;

    /**
     * Stores the three ids as arguments so the dialog opens with that region preselected; a
     * cityAreaId of 0 or less hides the area picker.
     */
    public static RegionSelectDialog newInstanceWithRegion(int provinceId, int cityId, int cityAreaId) {
        RegionSelectDialog dialog = new RegionSelectDialog();
        Bundle args = new Bundle();
        args.putInt("provinceId", provinceId);
        args.putInt("cityId", cityId);
        args.putInt("cityAreaId", cityAreaId);
        dialog.setArguments(args);
        return dialog;
    }

    public static RegionSelectDialog newInstance() {
        return new RegionSelectDialog();
    }

    /**
     * Returns this so the call can be chained after newInstance; with no listener, the positive
     * button only closes the dialog.
     */
    public RegionSelectDialog setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择区域").setView(createContentView())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            Region province = provinces.get(provincePicker.getValue()),
                                    city = cities.get(cityPicker.getValue());
                            String areaName = "";
                            int areaId = 0;
                            // When the area picker is hidden, areas is not read and the area is
                            // reported as id 0 with an empty name.
                            if (areaPicker.getVisibility() == View.VISIBLE) {
                                Region area = areas.get(areaPicker.getValue());
                                areaId = area.getId();
                                areaName = area.getName();
                            }

                            listener.onRegionSelected(province.getId(), city.getId(), areaId, province.getName(), city.getName(), areaName);
                        }
                    }
                });
        return builder.create();
    }

    public View createContentView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_region, null);
        provincePicker = view.findViewById(R.id.provinceView);
        cityPicker = view.findViewById(R.id.cityView);
        areaPicker = view.findViewById(R.id.areaView);

        database = new RegionDatabase(getActivity());

        provinces = database.queryProvinces();

        if (getArguments() != null && getArguments().containsKey("provinceId")) {
            int provinceId = getArguments().getInt("provinceId");
            int cityId = getArguments().getInt("cityId");
            int cityAreaId = getArguments().getInt("cityAreaId");
            // The city list comes from the stored city's own parentid rather than from provinceId,
            // and an id absent from the table comes back as an empty Region with id 0.
            Region city = database.queryById(cityId);
            Region province = database.queryById(provinceId);

            cities = database.queryByParentId(city.getParentId());

            setupPicker(cityPicker, cities, city.getId());
            setupPicker(provincePicker, provinces, province.getId());

            // Areas are looked up only for a positive area id; otherwise areas stays unset and the
            // picker is hidden.
            if (cityAreaId > 0) {
                Region area = database.queryById(cityAreaId);

                areas = database.queryByParentId(area.getParentId());
                if (areas.size() > 0)
                    setupPicker(areaPicker, areas, area.getId());
                else
                    areaPicker.setVisibility(View.INVISIBLE);
            } else {
                areaPicker.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no arguments, the first province and its first city are shown, which needs both
            // lists to be non-empty.
            cities = database.queryByParentId(provinces.get(0).getId());
            areas = database.queryByParentId(cities.get(0).getId());
            setupPicker(cityPicker, cities);
            setupPicker(areaPicker, areas);
            setupPicker(provincePicker, provinces);
        }

        initView();

        return view;
    }

    private void initView() {
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is an index into provinces, because setupPicker maps labels to list
                // positions starting at 0.
                Region province = provinces.get(newVal);

                cities = database.queryByParentId(province.getId());
                // The city picker resets to its first entry, so areas are loaded for cities.get(0)
                // and not for the previous city.
                setupPicker(cityPicker, cities);

                areas = database.queryByParentId(cities.get(0).getId());

                if (areas.size() > 0) {
                    setupPicker(areaPicker, areas);
                    areaPicker.setVisibility(View.VISIBLE);
                } else {
                    areaPicker.setVisibility(View.INVISIBLE);
                }
            }
        });

        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Region city = cities.get(newVal);

                areas = database.queryByParentId(city.getId());

                if (areas.size() > 0) {
                    areaPicker.setVisibility(View.VISIBLE);
                    setupPicker(areaPicker, areas);
                } else {
                    areaPicker.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setupPicker(NumberPicker picker, List<Region> list) {
        setupPicker(picker, list, -1);
    }

    /**
     * Shows the list names as labels and selects the position whose id equals selectedId, or
     * position 0 if no id matches.
     */
    private void setupPicker(NumberPicker picker, List<Region> list, int selectedId) {
        String[] items = new String[list.size()];
        int selectedIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
            if (list.get(i).getId() == selectedId) {
                selectedIndex = i;
            }
        }

        // Value and max drop to 0 before the labels are swapped, so the picker never looks up a
        // label past the end of a shorter array. For example, going from 20 cities at value 15 to
        // a list of 5 would otherwise ask for label 15.
        picker.setValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(items);
        picker.setMaxValue(items.length - 1);
        picker.setMinValue(0);
        picker.setValue(selectedIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the connection opened in createContentView; after this, the picker listeners
        // can no longer query it.
        database.close();
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName);
    }
}
