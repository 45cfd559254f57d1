// Stand-in for the city picker's callback (com.desmond.citypicker.callback): called with the picked city.
package com.desmond.citypicker.callback;

import com.desmond.citypicker.bean.BaseCity;

public interface IOnCityPickerCheckedCallBack {

    void onCityPickerChecked(BaseCity city);
}
