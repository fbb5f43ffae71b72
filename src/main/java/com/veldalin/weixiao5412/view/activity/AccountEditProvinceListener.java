package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.controller.data.AddressData;
import com.veldalin.weixiao5412.view.adapter.StringSpinnerAdapter;

/**
 * Hometown province: stores the province code and fills the city spinner with its cities, keeping the stored
 * city when it belongs to that province.
 */
final class AccountEditProvinceListener implements AdapterView.OnItemSelectedListener {
    final AccountEditActivity activity;

    AccountEditProvinceListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.provinceCode = AddressData.provinceCode(position);
        activity.cityAdapter = new StringSpinnerAdapter(AddressData.cities(position), activity);
        activity.citySpinner.setAdapter(activity.cityAdapter);
        activity.citySpinner.setOnItemSelectedListener(activity.citySelectedListener);
        int city = AddressData.indexOfCity(position, activity.cityCode);
        if (city >= 0)
            activity.citySpinner.setSelection(city);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
