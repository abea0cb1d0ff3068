/*
 * Drives the sign-in side of the app against the mock server set up by AppTestBase: launch, login,
 * sign-up with its terms page, code verification, password reset and the Controller application.
 * Each test stubs a path in answers, types and clicks, then checks field errors, toasts, the next
 * started screen and what was sent. Most tests first show that local validation sends nothing,
 * then feed a refused reply and see its message, then an accepted reply that moves on.
 */
package com.obratec.ezloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obratec.ezloading.Activity.ForgetPassword_Activity;
import com.obratec.ezloading.Activity.Home;
import com.obratec.ezloading.Activity.Login;
import com.obratec.ezloading.Activity.OTP;
import com.obratec.ezloading.Activity.Registration;
import com.obratec.ezloading.Activity.TermAndCondition;
import com.obratec.ezloading.Other.Controller;
import com.obratec.ezloading.Other.MySharedPref;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherIsLoginAndAStoredLoginOpensHomeAtOnce() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        // The stored login must exist before start, because start runs the screen through setup
        // and the very next assertion finds Home already requested.
        loggedIn();
        Login login = start(Login.class, launch);
        assertEquals(Home.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInWithEmptyFieldsThenWrongThenRightPassword() throws Exception {
        // The registration id and the GPS fix are in place before the screen starts; they come
        // back as the register_id, lat and lon query parameters of the login request.
        MySharedPref.saveData(app, "regId", "reg-1");
        locatedAt(18.5, 73.8);
        Login login = start(Login.class, null);
        click(login, R.id.btn_login);
        assertEquals("Please Enter Email or Mobile", error(login, R.id.et_email));
        type(login, R.id.et_email, "asha@example.com");
        click(login, R.id.btn_login);
        assertEquals("Please Enter Password", error(login, R.id.et_password));
        // Both validation failures are caught on the device, so no request has reached the server
        // yet.
        assertTrue(requests.isEmpty());

        answers.put("login", refused("Wrong password"));
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reply shows the server's message and stores no login.
        assertNull(MySharedPref.getData(login, "ldata", null));

        answers.put("login", ok("{\"id\":\"7\",\"username\":\"Asha\"}"));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // request returns the latest login call, which is the accepted one. The password travels
        // in the form body, while every other field is a query parameter.
        RecordedRequest sent = request("login");
        assertEquals("asha@example.com", sent.getRequestUrl().queryParameter("email"));
        assertNull(sent.getRequestUrl().queryParameter("password"));
        assertEquals("password=secret1", sent.getBody().readUtf8());
        assertEquals("reg-1", sent.getRequestUrl().queryParameter("register_id"));
        assertEquals("18.5", sent.getRequestUrl().queryParameter("lat"));
        assertEquals("73.8", sent.getRequestUrl().queryParameter("lon"));
        assertEquals("USER", sent.getRequestUrl().queryParameter("type"));
        // The result object is stored as ldata exactly as sent, which is the same form that
        // loggedIn stores.
        assertEquals("{\"id\":\"7\",\"username\":\"Asha\"}", MySharedPref.getData(login, "ldata", null));
        assertEquals(Home.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void locationOffAsksToOpenTheSettings() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both location providers off, the screen raises a dialog at start. Once the looper
        // runs, its positive button opens the system location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Login login = start(Login.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(login).getAction());
    }

    @Test
    public void signUpChecksItsFieldsShowsTheTermsAndOpensTheCodeScreen() throws Exception {
        Login login = login();
        click(login, R.id.tv_signup);
        Registration signup = start(Registration.class, next(login));
        click(signup, R.id.btn_signup);
        assertEquals("Please Enter Username", error(signup, R.id.et_username));
        type(signup, R.id.et_username, "Asha");
        type(signup, R.id.et_phone, "9876543210");
        type(signup, R.id.et_password, "12345");
        type(signup, R.id.et_confpassword, "12345");
        click(signup, R.id.btn_signup);
        // A five-character password is refused by toast, because six characters are needed.
        assertEquals("Password Should Be 6 Character", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.et_password, "secret1");
        type(signup, R.id.et_confpassword, "secret2");
        // The mismatch error appears right after typing, without any click, so the confirm field
        // is checked as its text changes.
        assertEquals("Please Enter Confirm Password", error(signup, R.id.et_confpassword));
        click(signup, R.id.checkbok);
        ((EditText) signup.findViewById(R.id.et_confpassword)).setError(null);
        // The error was cleared by hand, so this click shows that sign-up itself re-checks the
        // mismatch even with the terms box ticked.
        click(signup, R.id.btn_signup);
        assertEquals("Please Enter Confirm Password", error(signup, R.id.et_confpassword));
        // Unticking the box and matching the passwords leaves only the terms check to fail.
        click(signup, R.id.checkbok);
        type(signup, R.id.et_confpassword, "secret1");
        click(signup, R.id.btn_signup);
        assertEquals("Please Accept term's and condition's", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());

        click(signup, R.id.lay_tc);
        Intent terms = next(signup);
        assertEquals(TermAndCondition.class.getName(), terms.getComponent().getClassName());
        // The terms screen is started from the intent that the link produced, and its web view
        // loads a fixed page.
        WebView page = start(TermAndCondition.class, terms).findViewById(R.id.webView);
        assertEquals("http://terms.example/app/tnc.html", shadowOf(page).getLastLoadedUrl());

        answers.put("signup", refused("This mobile number is already registered"));
        // Ticking the box again lets the request go out. A duplicate-number refusal is toasted
        // first, then an accepted reply with id 12 follows.
        click(signup, R.id.checkbok);
        click(signup, R.id.btn_signup);
        waitFor(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        answers.put("signup", ok("{\"id\":\"12\"}"));
        click(signup, R.id.btn_signup);
        // The reply arrives asynchronously, so the test waits for a started screen instead of
        // checking right after the click.
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(OTP.class.getName(), next(signup).getComponent().getClassName());
        assertEquals("12", MySharedPref.getData(app, "userID", null));
        assertEquals("9876543210", request("signup").getRequestUrl().queryParameter("mobile"));
        assertEquals("password=secret1", request("signup").getBody().readUtf8());
    }

    @Test
    public void codeScreenVerifiesOrResends() throws Exception {
        // The code screen takes its user from the stored userID, which resend_otp sends as
        // user_id.
        MySharedPref.saveData(app, "userID", "12");
        OTP otp = start(OTP.class, null);
        click(otp, R.id.btn_verify);
        assertEquals("Please Enter Code", error(otp, R.id.et_otp));
        assertTrue(requests.isEmpty());

        // The result is a JSON string, and its text becomes the toast.
        answers.put("resend_otp", ok("\"A new code has been sent\""));
        click(otp, R.id.btn_resend);
        waitFor(() -> "A new code has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12", request("resend_otp").getRequestUrl().queryParameter("user_id"));

        answers.put("varify_otp", refused("Invalid code"));
        type(otp, R.id.et_otp, "1111");
        click(otp, R.id.btn_verify);
        waitFor(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open; only an accepted code finishes it and returns to
        // Login.
        assertFalse(otp.isFinishing());
        answers.put("varify_otp", ok("\"Verified\""));
        click(otp, R.id.btn_verify);
        waitFor(otp::isFinishing);
        assertEquals(Login.class.getName(), next(otp).getComponent().getClassName());
        assertEquals("1111", request("varify_otp").getRequestUrl().queryParameter("code"));
    }

    @Test
    public void forgottenPasswordGoesBackToLoginOrShowsTheMessage() throws Exception {
        Login login = login();
        click(login, R.id.tv_forget);
        ForgetPassword_Activity forget = start(ForgetPassword_Activity.class, next(login));
        // An empty field is flagged before any request is made. A refused reply toasts the
        // server's message, and an accepted one finishes the screen and opens Login.
        click(forget, R.id.btn_submit);
        assertEquals("Please Enter Number", error(forget, R.id.ed_emailID));
        answers.put("forget_password", refused("No account with this email or mobile number"));
        type(forget, R.id.ed_emailID, "nobody@example.com");
        click(forget, R.id.btn_submit);
        waitFor(() -> "No account with this email or mobile number".equals(ShadowToast.getTextOfLatestToast()));
        answers.put("forget_password", ok("\"Sent\""));
        click(forget, R.id.btn_submit);
        waitFor(forget::isFinishing);
        assertEquals(Login.class.getName(), next(forget).getComponent().getClassName());
    }

    @Test
    public void controllerIsTheApplicationWithItsConnectionCheckAlertAndStores() {
        Login login = login();
        Controller controller = (Controller) login.getApplication();
        // The connection check follows the default network's active state, which the shadow
        // switches off next.
        assertTrue(controller.isConnectingToInternet());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertFalse(controller.isConnectingToInternet());

        // With null as the last argument, the alert shows its message but hides the positive
        // button.
        controller.showAlertDialog(login, "Offline", Controller.msg, null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Error...", shadowOf(alert).getMessage().toString());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        // ISLogin and getfirstlogin round-trip a value. saveProfileInSP fills the id, email and
        // mobile, while getuserMobnumber reads something that call leaves unset and so returns an
        // empty string.
        controller.ISLogin(login, "yes");
        assertEquals("yes", controller.getfirstlogin(login));
        controller.saveProfileInSP(login, "7", "Asha", "asha@example.com", "9876543210", "load", "R1", "a.png");
        assertEquals("7", controller.getuserid(login));
        assertEquals("asha@example.com", controller.getemailId(login));
        assertEquals("9876543210", controller.getuserMobno(login));
        assertEquals("", controller.getuserMobnumber(login));
    }

    /**
     * Starts Login with no intent and no stored login.
     */
    private Login login() {
        return start(Login.class, null);
    }
}
