/*
 * Saves each refreshed push registration token under Constant.TOKEN in Configuration, where
 * LoginActivity reads it to send with the login request.
 */
package com.vellevex.samyp;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Configuration.saveValue(getApplicationContext(), Constant.TOKEN,refreshedToken);
    }
}
