/*
 * Spinner listener for the residence city: each selection maps its position, within the currently
 * stored residence province, to a city code that it writes to the activity.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.controller.data.AddressData;

/** Residence city: stores the code of the picked city. */
final class AccountEditAddressCityListener implements AdapterView.OnItemSelectedListener {
    final AccountEditActivity activity;

    AccountEditAddressCityListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The province index is looked up from addressProvinceCode, so that code must already be
        // set, as the province listener does before it installs this listener.
        activity.addressCityCode = AddressData.cityCode(AddressData.indexOfProvince(activity.addressProvinceCode), position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
