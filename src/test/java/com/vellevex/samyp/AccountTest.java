/*
 * Drives the account screens end to end in Robolectric against the shop server held by the test
 * base. It covers sign-up through the Aadhaar, OTP and registration screens, login, password
 * reset, and an unreachable server. The static helpers build the login screen after deliverToken,
 * click through to a screen, fill EditTexts by id and read their errors. Each test checks both the
 * screens and the server's stored users and request paths.
 */
package com.vellevex.samyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;
import com.vellevex.samyp.stub.ShopServer;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestBase {

    static LoginActivity login() {
        deliverToken();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicks a view on a fresh login screen and returns the screen of class screen that the click
     * started, as resolved by open.
     */
    static <T extends Activity> T fromLogin(int link, Class<T> screen) {
        login().findViewById(link).performClick();
        return open(screen);
    }

    /**
     * fields alternates view id and text, e.g. (R.id.a, "x", R.id.b, "y") sets two fields before
     * the button is clicked; an odd count throws ArrayIndexOutOfBoundsException and a wrong type
     * throws ClassCastException.
     */
    static void fill(Activity a, int button, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        a.findViewById(button).performClick();
    }

    static String error(Activity a, int field) {
        CharSequence e = ((EditText) a.findViewById(field)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Returns a code that surely differs from code: "1234" maps to "4321" and anything else to
     * "1234".
     */
    static String wrong(String code) {
        return code.equals("1234") ? "4321" : "1234";
    }

    static OtpActivity toOtp(String phone) {
        AdhaarActivity adhaar = fromLogin(R.id.l_layout, AdhaarActivity.class);
        fill(adhaar, R.id.adhaar_submit, R.id.adhaar_number, "456789012345", R.id.adhaar_phone, phone);
        return open(OtpActivity.class);
    }

    @Test
    public void registeringANewPhoneLetsItLogIn() {
        String phone = "9000000001";
        OtpActivity otp = toOtp(phone);
        fill(otp, R.id.submitbtn, R.id.otptext, server.user(phone).otp);
        fill(open(RegistrationActivity.class), R.id.reg_submit, R.id.reg_name, "Meera Iyer",
                R.id.reg_address, "7 Lake Road, Chennai", R.id.reg_password, "newpass1");
        // Reaching LoginActivity shows registration got status 1 back, so the server record
        // checked below is already updated.
        LoginActivity login = open(LoginActivity.class);
        ShopServer.User u = server.user(phone);
        assertEquals(Arrays.asList("Meera Iyer", "7 Lake Road, Chennai", "newpass1", "456789012345"),
                Arrays.asList(u.name, u.address, u.pass, u.adhaar));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("7 Lake Road, Chennai", Configuration.getValue(app, Constant.ADDRESS));
        fill(login, R.id.btn_signup, R.id.input_name, phone, R.id.input_password, "newpass1");
        open(HomeActivity.class);
        // Logging in stores the server's id for this user as the USER_ID setting.
        assertEquals(u.id, Configuration.getValue(app, Constant.USER_ID));
    }

    @Test
    public void wrongOtpSetsTheErrorAndOpensNothing() {
        String phone = "9000000002";
        OtpActivity otp = toOtp(phone);
        fill(otp, R.id.submitbtn, R.id.otptext, wrong(server.user(phone).otp));
        // idle lets any queued work run before the checks that nothing started and no verify
        // request was sent.
        idle();
        assertEquals("Please enter correct otp", error(otp, R.id.otptext));
        assertNull(nextStarted());
        assertFalse(server.requests.contains("/shop/devweb/otpverify.php"));
        // The Aadhaar step created this user, but without a verified OTP its password stays empty.
        assertEquals("", server.user(phone).pass);
    }

    @Test
    public void adhaarRefusesBadFieldsAndATakenPhone() {
        AdhaarActivity a = fromLogin(R.id.l_layout, AdhaarActivity.class);
        fill(a, R.id.adhaar_submit, R.id.adhaar_number, "45678901234", R.id.adhaar_phone, "9000000003");
        assertEquals("Enter 12 digit Aadhaar number", error(a, R.id.adhaar_number));
        fill(a, R.id.adhaar_submit, R.id.adhaar_number, "456789012345", R.id.adhaar_phone, "900000000");
        assertEquals("Enter 10 digit mobile number", error(a, R.id.adhaar_phone));
        idle();
        assertTrue(server.requests.isEmpty());
        // Only the phone is refilled. The valid Aadhaar number from the previous fill stays in its
        // field, so the form passes the local checks and reaches the server. The server refuses
        // the taken number and keeps its two users.
        fill(a, R.id.adhaar_submit, R.id.adhaar_phone, "9876543210");
        toast("This number is already registered");
        assertEquals(2, server.users.size());
        assertNull(nextStarted());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        String phone = "9876543210";
        ForgotPasswordActivity f = fromLogin(R.id.forgot_layout, ForgotPasswordActivity.class);
        fill(f, R.id.forgot_submit, R.id.forgot_phone, phone);
        // The reset fields are shown asynchronously, after the server accepts the phone.
        waitFor(() -> f.findViewById(R.id.reset_layout).getVisibility() == View.VISIBLE);
        fill(f, R.id.reset_submit, R.id.forgot_code, server.user(phone).otp, R.id.forgot_new_password, "fresh22");
        waitFor(f::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("fresh22", server.user(phone).pass);
        // A fresh login screen each time: the old password is refused and the new one opens
        // HomeActivity.
        fill(login(), R.id.btn_signup, R.id.input_name, phone, R.id.input_password, "secret1");
        toast("Failed to login.Please try again.");
        assertNull(nextStarted());
        fill(login(), R.id.btn_signup, R.id.input_name, phone, R.id.input_password, "fresh22");
        open(HomeActivity.class);
    }

    @Test
    public void resetRefusesAnUnknownPhoneAndAWrongCode() {
        String phone = "9876543210";
        ForgotPasswordActivity f = fromLogin(R.id.forgot_layout, ForgotPasswordActivity.class);
        fill(f, R.id.forgot_submit, R.id.forgot_phone, "9000000009");
        toast("This number is not registered");
        assertEquals(View.GONE, f.findViewById(R.id.reset_layout).getVisibility());
        fill(f, R.id.forgot_submit, R.id.forgot_phone, phone);
        waitFor(() -> f.findViewById(R.id.reset_layout).getVisibility() == View.VISIBLE);
        fill(f, R.id.reset_submit, R.id.forgot_code, wrong(server.user(phone).otp), R.id.forgot_new_password, "fresh22");
        waitFor(() -> error(f, R.id.forgot_code) != null);
        assertEquals("Wrong code", error(f, R.id.forgot_code));
        assertFalse(f.isFinishing());
        assertEquals("secret1", server.user(phone).pass);
        // A wrong code stops the flow before the password update endpoint is ever requested.
        assertFalse(server.requests.contains("/shop/devweb/updatepass.php"));
    }

    @Test
    public void unreachableServerSaysTryAgainAndHidesTheProgress() throws Exception {
        LoginActivity login = login();
        String port = System.getProperty("http.proxyPort");
        int closed;
        // Binding to port 0 takes a free port and closing the socket frees it again, so nothing
        // listens there when the proxy is pointed at it and the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            fill(login, R.id.btn_signup, R.id.input_name, "9876543210", R.id.input_password, "secret1");
            // The progress shows as soon as the click sends the request, before the failure comes
            // back.
            assertEquals(View.VISIBLE, login.progressBar.getVisibility());
            toast("Try again");
        } finally {
            // Restored in finally so later tests reach the server again even if an assertion
            // fails.
            System.setProperty("http.proxyPort", port);
        }
        idle();
        assertNotEquals(View.VISIBLE, login.progressBar.getVisibility());
        assertNull(nextStarted());
        assertTrue(server.requests.isEmpty());
    }
}
