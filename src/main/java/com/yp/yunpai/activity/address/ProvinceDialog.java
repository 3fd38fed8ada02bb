/*
 * Shows a bottom sheet with three linked wheels for choosing province, city and region from a
 * bundled city.json asset. The constructor builds the views and then loads the data, which fills
 * all three wheels in a cascade: setCityDataToView refills the city wheel and calls
 * setRegionDataToView. Turning a wheel refills the wheels below it, and the selection is kept in
 * three string fields. The OK button passes those fields to the callback listener.
 */
package com.yp.yunpai.activity.address;

import android.content.Context;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.yp.yunpai.R;
import com.yp.yunpai.utils.BSUtils;
import com.yp.yunpai.views.baseBottomView.BaseBottomView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers build it, call show, and register a listener to receive the choice when OK is pressed.
 */
public class ProvinceDialog {
    private Context context;
    private BaseBottomView bottomView;

    /**
     * Current selection, updated by every wheel change and refill; OK reports these values as they
     * stand.
     */
    private String cityValue, regionValue, provinceValue;
    private List<String> provinceDataList, cityDataList, regionDataList;
    /**
     * Array copies of the lists, because the picker takes its displayed values as String arrays.
     */
    private String[] provinceDataStrings, cityDataStrings, regionDataStrings;
    /**
     * Province name to its city names, in file order.
     */
    private Map<String, List<String>> cityDataMap;
    /**
     * Province name joined to city name, mapped to that city's region names.
     */
    private Map<String, List<String>> regionDataMap;
    private NumberPickerView provincePickerView, cityPickerView, regionPickerView;
    private OnProvinceCallbackListener callbackListener;

    public ProvinceDialog(Context context) {
        this.context = context;
        // initView must run first, since loading writes into the pickers it finds.
        try {
            initView();
            loadCityData();
        } catch (IOException e) {
            // Load errors are only printed; the dialog is still built, and show needs only the
            // bottom view.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        bottomView = new BaseBottomView(context, R.layout.dialog_city_layout);
        // Not cancelable, so the sheet closes only through the cancel or OK buttons.
        bottomView.setCancelable(false);
        bottomView.findViewById(R.id.view_province_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismiss();
            }
        });

        bottomView.findViewById(R.id.view_province_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, OK just closes the sheet.
                if (callbackListener != null) {
                    callbackListener.onSelected(provinceValue, cityValue, regionValue);
                }
                bottomView.dismiss();
            }
        });

        provincePickerView = (NumberPickerView) bottomView.findViewById(R.id.view_province_province_pickerView);
        provincePickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The new wheel index is also the index into provinceDataList, because the wheel
                // shows that list in the same order.
                provinceValue = provinceDataList.get(newVal);
                setCityDataToView(provinceValue);
            }
        });

        cityPickerView = (NumberPickerView) bottomView.findViewById(R.id.view_province_city_pickerView);
        cityPickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Reads the city through provinceValue, which was set when the province wheel last
                // changed.
                cityValue = getCityAreaListByProvince(provinceValue).get(newVal);
                setRegionDataToView(cityValue);
            }
        });

        regionPickerView = (NumberPickerView) bottomView.findViewById(R.id.view_province_region_pickerView);
        regionPickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The region list index lines up with the wheel only when the list is non-empty;
                // an empty list is shown as one blank entry.
                regionValue = getRegionListByCity(cityValue).get(newVal);
            }
        });
    }

    /**
     * Each top-level entry has "name" and "child". Each city has "name" and an optional "child"
     * that maps keys to region names. LinkedHashMap keeps file order. Regions are keyed by province
     * name plus city name, so cities of the same name in two provinces keep their own lists.
     */
    private void loadCityData() throws IOException, JSONException {
        provinceDataList = new ArrayList<>();
        cityDataMap = new LinkedHashMap<>();
        regionDataMap = new LinkedHashMap<>();

        // Reads the whole asset into one string before parsing.
        String jsonStr = BSUtils.getJSONDataFromAssets(context, "city.json");
        JSONObject dataObject = new JSONObject(jsonStr);

        // Top-level keys are used only to reach each province object; only names are kept.
        Iterator<String> provinceIterator = dataObject.keys();
        while (provinceIterator.hasNext()) {
            String key = provinceIterator.next();
            JSONObject provinceObject = dataObject.getJSONObject(key);
            provinceDataList.add(provinceObject.getString("name"));

            // Every province must have a "child" object, or getJSONObject throws and loading
            // stops.
            JSONObject cityObject = provinceObject.getJSONObject("child");
            Iterator<String> cityIterator = cityObject.keys();
            List<String> cityList = new ArrayList<>();
            while (cityIterator.hasNext()) {
                String cityKey = cityIterator.next();
                JSONObject c = cityObject.getJSONObject(cityKey);
                cityList.add(c.getString("name"));

                if (c.has("child")) {
                    JSONObject regionObject = c.getJSONObject("child");
                    Iterator<String> regionIterator = regionObject.keys();
                    List<String> regionList = new ArrayList<>();
                    while (regionIterator.hasNext()) {
                        String regionKey = regionIterator.next();
                        String regionValue = regionObject.getString(regionKey);
                        // Entries equal to this literal are left out of the region wheel.
                        if (!"市辖区".equals(regionValue)) {
                            regionList.add(regionValue);
                        }
                    }
                    // For example province "A" with city "B" stores its regions under "AB", the
                    // same key getRegionListByCity builds.
                    regionDataMap.put(provinceObject.getString("name") + c.getString("name"), regionList);
                } else {
                    // A city without regions gets a single blank entry, so the region wheel still
                    // has a row.
                    List<String> regionList = new ArrayList<>();
                    regionList.add(" ");
                    regionDataMap.put(provinceObject.getString("name") + c.getString("name"), regionList);
                }
            }
            cityDataMap.put(provinceObject.getString("name"), cityList);
        }

        // Manual copy into an array sized to the list.
        provinceDataStrings = new String[provinceDataList.size()];
        for (int i = 0; i < provinceDataList.size(); i++) {
            provinceDataStrings[i] = provinceDataList.get(i);
        }
        provincePickerView.setDisplayedValues(provinceDataStrings);
        // The highest index is length minus one, so 3 provinces give values 0 to 2.
        provincePickerView.setMaxValue(provinceDataStrings.length - 1);
        // Takes whatever index the wheel currently shows, so the first load starts at that entry.
        provinceValue = provinceDataStrings[provincePickerView.getValue()];
        setCityDataToView(provinceDataStrings[provincePickerView.getValue()]);
    }

    /**
     * Replaces the city wheel's values and selects through to the region wheel.
     */
    private void setCityDataToView(String provinceToken) {
        cityDataList = getCityAreaListByProvince(provinceToken);
        cityDataStrings = new String[cityDataList.size()];
        for (int i = 0; i < cityDataList.size(); i++) {
            cityDataStrings[i] = cityDataList.get(i);
        }
        // The extra true argument is part of the picker library's refill call when the value list
        // changes length.
        cityPickerView.setDisplayedValues(cityDataStrings, true);
        cityPickerView.setMaxValue(cityDataStrings.length - 1);
        // Reads the city wheel's index after the refill, so cityValue matches what the wheel
        // shows.
        cityValue = cityDataStrings[cityPickerView.getValue()];
        setRegionDataToView(cityValue);
    }

    private void setRegionDataToView(String cityToken) {
        regionDataList = getRegionListByCity(cityToken);
        // An empty region list, as when every entry was filtered out, is shown as one blank entry.
        if(regionDataList.isEmpty()){
            regionDataStrings = new String[1];
            regionDataStrings[0] = " ";
        }else {
            regionDataStrings = new String[regionDataList.size()];
            for (int i = 0; i < regionDataList.size(); i++) {
                regionDataStrings[i] = regionDataList.get(i);
            }
        }

        regionPickerView.setDisplayedValues(regionDataStrings, true);
        regionPickerView.setMaxValue(regionDataStrings.length - 1);
        // With the blank fallback, regionValue becomes " " rather than a name.
        regionValue = regionDataStrings[regionPickerView.getValue()];
    }

    /**
     * Nothing happens when the bottom view was not created.
     */
    public void show() {
        if (bottomView != null) {
            bottomView.show();
        }
    }

    /**
     * Looks the city up under the current province. Returns null for a name not in the map.
     */
    private List<String> getRegionListByCity(String city) {
        // Depends on provinceValue being current; for example a city "B" under province "A" is
        // found under "AB".
        return regionDataMap.get(provinceValue + city);
    }


    /**
     * Returns null for a province name not in the map.
     */
    private List<String> getCityAreaListByProvince(String province) {
        return cityDataMap.get(province);
    }

    /**
     * 回调接口
     */
    public interface OnProvinceCallbackListener {
        /**
         * Receives the three current values; region may be " " for cities with no regions.
         */
        void onSelected(String province, String city, String region);
    }

    /**
     * set Callback listener
     *
     * @param callbackListener
     */
    public void setCallbackListener(OnProvinceCallbackListener callbackListener) {
        // Replaces any earlier listener; only the last one set is called.
        this.callbackListener = callbackListener;
    }
}
