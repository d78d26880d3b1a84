/*
 * Callback handing over one GeneralDetailData together with an integer size.
 */
package com.android.suncity.callbacks;

import com.android.suncity.model.AccountApiData.GeneralDetailData;

public interface GeneralDetailListener {
    public void onGeneralDetail(GeneralDetailData data, int size);
}
