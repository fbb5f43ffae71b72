/*
 * Spinner listener for the hometown city: each selection maps its position, within the province
 * whose code is stored in provinceCode, to a city code saved on the activity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.controller.data.AddressData;

/** Hometown city: stores the code of the picked city. */
final class AccountEditCityListener implements AdapterView.OnItemSelectedListener {
    final AccountEditActivity activity;

    AccountEditCityListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is read against the city list of whatever province provinceCode names at
        // this moment.
        activity.cityCode = AddressData.cityCode(AddressData.indexOfProvince(activity.provinceCode), position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
