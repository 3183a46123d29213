/*
 * Sends the chosen list under "choosed_list" and sets the request code. IntentConfig.startActivity
 * then uses startActivityForResult when the context is an Activity and the code is 0 or more.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tieba.face.data.FaceData;

import java.util.ArrayList;

/** Opens the picture picker with the pictures already chosen; it returns "choosed_list". */
public class PickFaceTabActivityConfig extends IntentConfig {
    public PickFaceTabActivityConfig(Context context, int requestCode, ArrayList<FaceData> choosedList) {
        super(context);
        getIntent().putExtra("choosed_list", choosedList);
        setRequestCode(requestCode);
    }
}
