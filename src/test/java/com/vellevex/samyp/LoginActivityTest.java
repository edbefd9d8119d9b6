/*
 * Checks LoginActivity against ShopServer. A registered phone and password open HomeActivity and
 * store the user's id, name and phone in Configuration. A wrong password shows a toast and starts
 * nothing. A phone that is too short is refused on the form before any request is sent.
 */
package com.vellevex.samyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ShopTestBase {

    /** Logs in before the push service saved a token, as on a first start. */
    static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_signup).performClick();
        return login;
    }

    @Test
    public void registeredPhoneAndPasswordOpenHome() {
        login("9876543210", "secret1");
        open(HomeActivity.class);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Login saves these user fields from the server, so later screens can read them from
        // Configuration.
        assertEquals("1", Configuration.getValue(app, Constant.USER_ID));
        assertEquals("Asha Rao", Configuration.getValue(app, Constant.NAME));
        assertEquals("9876543210", Configuration.getValue(app, Constant.MOBILE));
    }

    @Test
    public void wrongPasswordFails() {
        login("9876543210", "wrong");
        // The failure toast follows the server's answer, so the test waits for it.
        waitFor(() -> "Failed to login.Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void shortPhoneSetsTheErrorAndSendsNothing() {
        // Five digits fail the form check, which sets an error on the field and sends no request.
        LoginActivity login = login("98765", "secret1");
        idle();
        assertEquals("Enter phone number", ((EditText) login.findViewById(R.id.input_name)).getError().toString());
        assertTrue(server.requests.isEmpty());
    }
}
