package com.obratec.ezloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.obratec.ezloading.Activity.Estimate;
import com.obratec.ezloading.Activity.Estimate_BookLater;
import com.obratec.ezloading.Activity.Home;
import com.obratec.ezloading.Activity.Login;
import com.obratec.ezloading.Activity.MyBookings;
import com.obratec.ezloading.Activity.RequestWaiting_Activity;
import com.obratec.ezloading.Activity.WebViewActivity;
import com.obratec.ezloading.Fragment.Bolero_DiamentionFragemnt;
import com.obratec.ezloading.Model.DataHolder;
import com.obratec.ezloading.Other.Controller;
import com.obratec.ezloading.Other.MySharedPref;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TripTest extends AppTestBase {
    private static final String CARS = ok("[" + car("1", "Tata Ace", "250") + "," + car("2", "Bolero", "400") + ","
            + car("3", "Tata 407", "700") + "]");
    private static final String FARE = "{\"status\":\"1\",\"car_name\":\"Tata Ace\",\"car_image\":\"\",\"estimate_fare\":400.0,"
            + "\"per_helper_charge\":\"100\",\"insurance_policy_charge\":\"50\"}";
    private static final String PROFILE = ok("{\"id\":\"7\",\"username\":\"Asha\",\"email\":\"asha@example.com\",\"mobile\":\"9876543210\"}");

    private static String car(String id, String name, String charge) {
        return "{\"id\":\"" + id + "\",\"car_name\":\"" + name + "\",\"image\":\"\",\"min_charge\":\"" + charge
                + "\",\"rate_per_km\":\"12\",\"per_helper_charge\":\"100\",\"insurance_policy_charge\":\"50\"}";
    }

    @Test
    public void homeWithoutConnectionShowsTheAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        start(Home.class, null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Controller.msg, shadowOf(alert).getMessage().toString());
    }

    @Test
    public void planATripWithTheChosenVehicleThroughToTheEstimate() throws Exception {
        loggedIn();
        answers.put("car_list", CARS);
        answers.put(DISTANCE, "{\"rows\":[{\"elements\":[{\"distance\":{\"text\":\"150.2 km\"},\"duration\":{\"text\":\"300 mins\"}}]}]}");
        final Home home = start(Home.class, null);
        waitFor(() -> "Tata Ace".equals(text(home, R.id.tv_vehiclenames)));
        assertEquals("Vehicle Charge - ₹ 250", text(home, R.id.tv_rate));
        click(home, R.id.btn_bolero);
        waitFor(() -> "Bolero".equals(text(home, R.id.tv_vehiclenames)));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_dimension) instanceof Bolero_DiamentionFragemnt);

        click(home, R.id.btn_booknow);
        assertEquals("Please Enter Pickup Address", error(home, R.id.et_pickup));
        type(home, R.id.et_pickup, "Pune");
        click(home, R.id.btn_booknow);
        assertEquals("Please Enter Drop Address", error(home, R.id.et_drop));
        type(home, R.id.et_drop, "Atlantis");
        click(home, R.id.btn_booknow);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Address: Atlantis"));
        assertNull(last(DISTANCE));

        type(home, R.id.et_drop, "Mumbai");
        click(home, R.id.btn_booknow);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Estimate.class.getName(), next(home).getComponent().getClassName());
        HttpUrl asked = request(DISTANCE).getRequestUrl();
        assertEquals("18.5204,73.8567", asked.queryParameter("origins"));
        assertEquals("19.076,72.8777", asked.queryParameter("destinations"));
        assertEquals(home.getString(R.string.distance_key), asked.queryParameter("key"));
        assertEquals("2", DataHolder.getVehicletype());
        assertEquals("Mumbai", DataHolder.getDestinationadd());
        assertEquals(72.8777, DataHolder.getDroplon(), 1e-9);
        assertEquals("150.2 km", DataHolder.getStrDistance());
        assertEquals("300 mins", DataHolder.getStrTime());

        type(home, R.id.et_pickup, "Pune");
        click(home, R.id.btn_booklater);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Estimate_BookLater.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.btn_bookings);
        assertEquals(MyBookings.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void vehiclesLeftOutOfTheListOrFailingAfterHomeHasGoneLeaveTheRatesBlank() throws Exception {
        loggedIn();
        answers.put("car_list", ok("[]"));
        ActivityController<Home> screen = Robolectric.buildActivity(Home.class).setup();
        Home home = screen.get();
        click(home, R.id.btn_bolero);
        click(home, R.id.btn_tata);
        settled();
        assertEquals("", text(home, R.id.tv_vehiclenames));
        assertEquals("", text(home, R.id.tv_rate));

        CountDownLatch release = failLater();
        click(home, R.id.btn_ace);
        click(home, R.id.btn_tata);
        screen.pause().stop().destroy();
        release.countDown();
        settled();
    }

    @Test
    public void fareFollowsHelpersAndInsurance() throws Exception {
        Estimate estimate = estimate(Estimate.class);
        click(estimate, R.id.checkboxhelper);
        assertEquals("₹ 500.0", text(estimate, R.id.totalfare_home));
        assertTrue(shown(estimate, R.id.rel_addhelper));
        click(estimate, R.id.add_item);
        assertEquals("₹ 600.0", text(estimate, R.id.totalfare_home));
        click(estimate, R.id.checkboxinsurance);
        assertEquals("₹ 650.0", text(estimate, R.id.totalfare_home));
        click(estimate, R.id.remove_item);
        click(estimate, R.id.remove_item);
        assertEquals("1", text(estimate, R.id.iteam_amount));
        assertEquals("₹ 550.0", text(estimate, R.id.totalfare_home));
        click(estimate, R.id.add_item);
        click(estimate, R.id.checkboxhelper);
        assertEquals("₹ 450.0", text(estimate, R.id.totalfare_home));
        assertEquals("1", text(estimate, R.id.iteam_amount));
        click(estimate, R.id.checkboxinsurance);
        assertEquals("₹ 400.0", text(estimate, R.id.totalfare_home));

        click(estimate, R.id.checkboxhelper);
        type(estimate, R.id.iteam_amount, "4");
        click(estimate, R.id.add_item);
        assertEquals("5", text(estimate, R.id.iteam_amount));
        assertEquals("₹ 900.0", text(estimate, R.id.totalfare_home));
        type(estimate, R.id.iteam_amount, "");
        click(estimate, R.id.remove_item);
        assertEquals("4", text(estimate, R.id.iteam_amount));
        assertEquals("₹ 800.0", text(estimate, R.id.totalfare_home));
    }

    @Test
    public void bookNowSendsTheTripAndOpensTheWaitingScreen() throws Exception {
        final Estimate estimate = estimate(Estimate.class);
        assertEquals("12.5", request("estimate_fare").getRequestUrl().queryParameter("km"));
        answers.put("get_profile", PROFILE);
        click(estimate, R.id.btncontinue);
        waitFor(() -> "Please Select Packet".equals(ShadowToast.getTextOfLatestToast()));
        ((Spinner) estimate.findViewById(R.id.spnpacket)).setSelection(7);
        click(estimate, R.id.btncontinue);
        waitFor(() -> "Please Enter Description".equals(ShadowToast.getTextOfLatestToast()));

        type(estimate, R.id.edtpacketd, "Sofa and two chairs");
        click(estimate, R.id.checkboxhelper);
        click(estimate, R.id.add_item);
        answers.put("request_nearbuy_driver", ok("{\"id\":\"5\"}"));
        click(estimate, R.id.btncontinue);
        waitFor(estimate::isFinishing);
        assertEquals(RequestWaiting_Activity.class.getName(), next(estimate).getComponent().getClassName());
        HttpUrl sent = request("request_nearbuy_driver").getRequestUrl();
        assertEquals("7", sent.queryParameter("user_id"));
        assertEquals("1", sent.queryParameter("vehicle_type"));
        assertEquals("Pune", sent.queryParameter("pick_address"));
        assertEquals("19.076", sent.queryParameter("dropoff_lat"));
        assertEquals("2", sent.queryParameter("helper"));
        assertEquals("No", sent.queryParameter("insurance_policy"));
        assertEquals("600.0", sent.queryParameter("total_amount"));
        assertEquals("Furniture", sent.queryParameter("package_type"));
        assertEquals("NOW", sent.queryParameter("type"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sent.queryParameter("date"));
    }

    @Test
    public void noMobileNumberAsksForOneAndUnknownUserGoesToLogin() throws Exception {
        Estimate estimate = estimate(Estimate.class);
        ((Spinner) estimate.findViewById(R.id.spnpacket)).setSelection(1);
        type(estimate, R.id.edtpacketd, "Plywood");
        answers.put("get_profile", ok("{\"id\":\"7\",\"username\":\"Asha\",\"email\":\"asha@example.com\",\"mobile\":\"\"}"));
        click(estimate, R.id.btncontinue);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submitt).performClick();
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ed_numb)).setText("9876543210");
        answers.put("update_profile", ok("\"Profile updated\""));
        answers.put("request_nearbuy_driver", refused("No driver available near you"));
        dialog.findViewById(R.id.btn_submitt).performClick();
        waitFor(() -> "No Driver Available near by You Please Try In Some Time".equals(ShadowToast.getTextOfLatestToast()));
        HttpUrl update = request("update_profile").getRequestUrl();
        assertEquals("9876543210", update.queryParameter("mobile"));
        assertEquals("Asha", update.queryParameter("username"));

        answers.put("get_profile", refused("User not found"));
        click(estimate, R.id.btncontinue);
        waitFor(estimate::isFinishing);
        assertEquals(Login.class.getName(), next(estimate).getComponent().getClassName());
        assertNull(MySharedPref.getData(estimate, "ldata", null));
    }

    @Test
    public void bookLaterSendsThePickedDateAndTime() throws Exception {
        final Estimate_BookLater later = estimate(Estimate_BookLater.class);
        ((Spinner) later.findViewById(R.id.spnpacket)).setSelection(3);
        type(later, R.id.edtpacketd, "Bricks");
        answers.put("get_profile", PROFILE);
        answers.put("request_nearbuy_driver", refused("No driver available near you"));
        click(later, R.id.btncontinue);
        HttpUrl unpicked = request("request_nearbuy_driver").getRequestUrl();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), unpicked.queryParameter("date"));
        requests.clear();

        click(later, R.id.img_date);
        AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dateDialog).getView()).updateDate(2027, 2, 5);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5-3-2027", text(later, R.id.et_Day));
        assertEquals("12:30 AM", pickTime(later, 0, 30));
        assertEquals("12:00 PM", pickTime(later, 12, 0));
        assertEquals("2:05 PM", pickTime(later, 14, 5));

        click(later, R.id.checkboxhelper);
        type(later, R.id.iteam_amount, "");
        click(later, R.id.add_item);
        type(later, R.id.iteam_amount, "3");
        click(later, R.id.add_item);
        assertEquals("₹ 800.0", text(later, R.id.totalfare_home));
        answers.put("request_nearbuy_driver", ok("{\"id\":\"6\"}"));
        click(later, R.id.btncontinue);
        waitFor(later::isFinishing);
        HttpUrl sent = request("request_nearbuy_driver").getRequestUrl();
        assertEquals("5-3-2027", sent.queryParameter("date"));
        assertEquals("2:05 PM", sent.queryParameter("time"));
        assertEquals("4", sent.queryParameter("helper"));
        assertEquals("800.0", sent.queryParameter("total_amount"));
        assertEquals("LATER", sent.queryParameter("type"));
        assertEquals("Construction", sent.queryParameter("package_type"));
        assertEquals(RequestWaiting_Activity.class.getName(), next(later).getComponent().getClassName());
    }

    private static String pickTime(Estimate_BookLater later, int hour, int minute) {
        click(later, R.id.img_time);
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(hour, minute);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return text(later, R.id.et_Time);
    }

    @Test
    public void waitingScreenClosesOnOkAndOnTheCross() {
        RequestWaiting_Activity waiting = start(RequestWaiting_Activity.class, null);
        click(waiting, R.id.btn_ok);
        assertTrue(waiting.isFinishing());
        waiting = start(RequestWaiting_Activity.class, null);
        click(waiting, R.id.img_crooss);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void aboutShowsItsPageAndVersionAndGoesBackThroughItsHistory() {
        loggedIn();
        Home home = start(Home.class, null);
        click(home, R.id.tv_about);
        Intent about = next(home);
        WebViewActivity page = start(WebViewActivity.class, about);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://terms.example/app/about.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shown(page, R.id.tv_version));
        assertEquals("Version - 1.0", text(page, R.id.tv_version));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://terms.example/app/team.html");
        assertEquals("http://terms.example/app/team.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        click(page, R.id.rel_menu);
        assertTrue(page.isFinishing());
        assertNull(MySharedPref.getData(page, "ver", null));
    }

    /** The estimate screen for a trip that Home put in DataHolder, once the fare has come. */
    private <T extends android.app.Activity> T estimate(Class<T> screen) throws Exception {
        loggedIn();
        DataHolder.setSourceadd("Pune");
        DataHolder.setDestinationadd("Mumbai");
        DataHolder.setPicklat(18.5204);
        DataHolder.setPicklon(73.8567);
        DataHolder.setDroplat(19.076);
        DataHolder.setDroplon(72.8777);
        DataHolder.setVehicletype("1");
        DataHolder.setStrDistance("12.5 km");
        DataHolder.setStrTime("25 mins");
        answers.put("estimate_fare", FARE);
        final T estimate = start(screen, null);
        waitFor(() -> "₹ 400.0".equals(text(estimate, R.id.totalfare_home)));
        assertEquals("Tata Ace", text(estimate, R.id.vehiclename));
        return estimate;
    }
}
