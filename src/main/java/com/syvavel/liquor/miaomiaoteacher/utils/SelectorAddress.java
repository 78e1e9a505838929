/*
 * Loads the province, city and district tree from a raw JSON resource, works out where the wheels
 * start, then builds the bottom dialog. The constructor keeps that order because selectStart reads
 * mProvinces and the dialog fills its wheels from the indexes. The three index fields are the
 * shared state: wheel listeners write them and reset the lower levels to 0, the show methods
 * cascade province to city to district to refill the wheels, and getAddress reads them on confirm.
 * Entries with no children are dropped at load, so every province has a city and every city a
 * district, which keeps index 0 valid at each level.
 */
package com.syvavel.liquor.miaomiaoteacher.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.lornenex.liquorslib.view.datetime.NumberPickerView;
import com.lornenex.liquorslib.view.window.DialogView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：three wheels (province, city, district) at the bottom of the screen, read from
 * res/raw/region.json. It opens on the place given to the constructor; 确定 hands the chosen
 * place to the listener as one string, e.g. "辽宁省沈阳市浑南区".
 */
public class SelectorAddress {

    private final Context mContext;
    /**
     * Filled only by loadRegions, in the JSON's order, and not changed afterwards.
     */
    private final List<Province> mProvinces = new ArrayList<>();

    /**
     * Index into mProvinces, then into that province's cities, then into that city's districts;
     * each is only valid for the level above it, so it is reset to 0 whenever that level changes.
     */
    private int mProvinceIndex;
    private int mCityIndex;
    private int mDistrictIndex;

    /**
     * Assigned inside convert, so they are null until the dialog has inflated its layout; the show
     * methods run only from there and from the wheel listeners.
     */
    private NumberPickerView mProvincePicker;
    private NumberPickerView mCityPicker;
    private NumberPickerView mDistrictPicker;

    private DialogView mDialog;
    private OnAddressListener mListener;

    /**
     * Data must be loaded before selectStart searches it, and the indexes must be set before
     * initDialog builds wheels from them; empty or unreadable data makes this constructor throw
     * IllegalStateException.
     */
    public SelectorAddress(Context context, String province, String city, String district) {
        mContext = context;
        loadRegions();
        selectStart(province, city, district);
        initDialog();
    }

    /**
     * The listener may stay null; 确定 then only closes the dialog.
     */
    public void setOnAddressListener(OnAddressListener listener) {
        mListener = listener;
    }

    public void showView() {
        mDialog.show();
    }

    public interface OnAddressListener {
        void onAddress(String address);
    }

    private void initDialog() {
        mDialog = new DialogView(mContext, R.layout.dialog_selector_address, DialogView.BOTTOM) {
            @Override
            public void convert(View view) {
                mProvincePicker = view.findViewById(R.id.selector_address_province);
                mCityPicker = view.findViewById(R.id.selector_address_city);
                mDistrictPicker = view.findViewById(R.id.selector_address_district);

                setupPicker(mProvincePicker);
                setupPicker(mCityPicker);
                setupPicker(mDistrictPicker);

                // One call fills all three wheels, since showProvinces calls showCities, which
                // calls showDistricts.
                showProvinces();

                mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // The old city and district indexes may be out of range for the new
                        // province (e.g. city 5 where only 3 exist), which would throw in
                        // showCities; 0 always exists because empty lists were dropped at load.
                        mProvinceIndex = newVal;
                        mCityIndex = 0;
                        mDistrictIndex = 0;
                        showCities();
                    }
                });

                mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // A new city gets its own district list, so the old district index is
                        // reset for the same reason.
                        mCityIndex = newVal;
                        mDistrictIndex = 0;
                        showDistricts();
                    }
                });

                mDistrictPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // The district is the last level, so only the index changes and nothing is
                        // refilled.
                        mDistrictIndex = newVal;
                    }
                });

                view.findViewById(R.id.selector_address_outside).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping outside the panel closes without reporting a choice.
                        dismiss();
                    }
                });

                view.findViewById(R.id.selector_address_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                view.findViewById(R.id.selector_address_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is built from the indexes, which dismiss does not touch, so
                        // closing first still reports the choice.
                        dismiss();
                        if (mListener != null) {
                            mListener.onAddress(getAddress());
                        }
                    }
                });
            }
        };
    }

    private void setupPicker(NumberPickerView picker) {
        // The wheels are turned, not typed into.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Set here for the first show; setValues sets it again after each range change.
        picker.setWrapSelectorWheel(false);
    }

    private void showProvinces() {
        String[] names = new String[mProvinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mProvinces.get(i).name;
        }
        // Wheel values are positions 0..n-1, so the picker value doubles as the list index.
        setValues(mProvincePicker, names, mProvinceIndex);
        showCities();
    }

    private void showCities() {
        List<City> cities = mProvinces.get(mProvinceIndex).cities;
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).name;
        }
        setValues(mCityPicker, names, mCityIndex);
        showDistricts();
    }

    private void showDistricts() {
        // Relies on both indexes being in range, which the listeners keep by resetting lower
        // levels.
        List<String> districts = mProvinces.get(mProvinceIndex).cities.get(mCityIndex).districts;
        setValues(mDistrictPicker, districts.toArray(new String[0]), mDistrictIndex);
    }

    /**
     * NumberPicker checks the displayed values against the range, so they are cleared before the
     * range changes.
     */
    private void setValues(NumberPickerView picker, String[] values, int index) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // values is never empty here, because load drops empty lists, so the max is at least 0.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Set only after the new range exists, so an index such as 3 is not clamped against the
        // old range.
        picker.setValue(index);
        // Changing the range makes NumberPicker recompute wrapping, so it is switched off again.
        picker.setWrapSelectorWheel(false);
    }

    private String getAddress() {
        Province province = mProvinces.get(mProvinceIndex);
        City city = province.cities.get(mCityIndex);
        // Names are joined with no separator, e.g. "辽宁省" + "沈阳市" + "浑南区".
        return province.name + city.name + city.districts.get(mDistrictIndex);
    }

    /**
     * Starts on the given place; a name the data does not hold falls back to the first entry.
     */
    private void selectStart(String province, String city, String district) {
        // Defaults first, so a name that matches nothing leaves 0; a null name also never matches,
        // since equals is called on the data's name.
        mProvinceIndex = 0;
        mCityIndex = 0;
        mDistrictIndex = 0;
        for (int i = 0; i < mProvinces.size(); i++) {
            if (mProvinces.get(i).name.equals(province)) {
                mProvinceIndex = i;
                break;
            }
        }
        // The city is searched only in the chosen province, which may be the fallback one, so a
        // city from a different province also falls back to 0.
        List<City> cities = mProvinces.get(mProvinceIndex).cities;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).name.equals(city)) {
                mCityIndex = i;
                break;
            }
        }
        List<String> districts = cities.get(mCityIndex).districts;
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).equals(district)) {
                mDistrictIndex = i;
                break;
            }
        }
    }

    /**
     * region.json: [{"name": province, "city": [{"name": city, "area": [district, ...]}, ...]}, ...]
     */
    private void loadRegions() {
        // Parse errors and read errors both end in the catch below, so a bad file never leaves a
        // half-usable picker.
        try {
            JSONArray provinces = new JSONArray(readRaw(R.raw.region));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject p = provinces.getJSONObject(i);
                Province province = new Province(p.getString("name"));
                JSONArray cities = p.getJSONArray("city");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    City city = new City(c.getString("name"));
                    JSONArray areas = c.getJSONArray("area");
                    for (int k = 0; k < areas.length(); k++) {
                        city.districts.add(areas.getString(k));
                    }
                    // A city with no districts is skipped, so index 0 of its list always exists
                    // later.
                    if (!city.districts.isEmpty()) {
                        province.cities.add(city);
                    }
                }
                // Likewise, a province whose cities were all skipped is dropped.
                if (!province.cities.isEmpty()) {
                    mProvinces.add(province);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("region data unreadable", e);
        }
        // Valid JSON holding no usable entries also fails, since every index 0 would then be out
        // of range.
        if (mProvinces.isEmpty()) {
            throw new IllegalStateException("region data empty");
        }
    }

    private String readRaw(int id) throws IOException {
        InputStream in = mContext.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the stream; each chunk of up to 4096 bytes is
            // appended as read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are gathered, keeps a multi-byte character split
            // across two reads intact.
            return out.toString("UTF-8");
        } finally {
            // Closed even when a read throws.
            in.close();
        }
    }

    /**
     * One node of the loaded tree; cities keeps the file's order, which is also the wheel's order.
     */
    private static class Province {
        final String name;
        final List<City> cities = new ArrayList<>();

        Province(String name) {
            this.name = name;
        }
    }

    /**
     * Leaf level of the tree: districts are plain names, read straight into the third wheel.
     */
    private static class City {
        final String name;
        final List<String> districts = new ArrayList<>();

        City(String name) {
            this.name = name;
        }
    }
}
