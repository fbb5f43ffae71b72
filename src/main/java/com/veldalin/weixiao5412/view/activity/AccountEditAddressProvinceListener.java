/*
 * Runs on each residence-province pick: it records the code, rebuilds the city spinner from that
 * province's cities and reattaches the city listener, then tries to reselect the stored city.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.controller.data.AddressData;
import com.veldalin.weixiao5412.view.adapter.StringSpinnerAdapter;

/**
 * Residence province: stores the province code and fills the city spinner with its cities, keeping the stored
 * city when it belongs to that province.
 */
final class AccountEditAddressProvinceListener implements AdapterView.OnItemSelectedListener {
    final AccountEditActivity activity;

    AccountEditAddressProvinceListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This is set before the city listener is attached, because that listener derives the
        // province index from this code.
        activity.addressProvinceCode = AddressData.provinceCode(position);
        activity.addressCityAdapter = new StringSpinnerAdapter(AddressData.cities(position), activity);
        activity.addressCitySpinner.setAdapter(activity.addressCityAdapter);
        activity.addressCitySpinner.setOnItemSelectedListener(activity.addressCitySelectedListener);
        // addressCityCode still holds the earlier city here; a negative index means that city is
        // not in this province, and the selection is then left as the new adapter shows it.
        int city = AddressData.indexOfCity(position, activity.addressCityCode);
        if (city >= 0)
            activity.addressCitySpinner.setSelection(city);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
