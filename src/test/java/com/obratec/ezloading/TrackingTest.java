/*
 * Covers what the user meets after booking: the ongoing and completed lists, push payloads
 * arriving by broadcast, the tracking screen in each payload state, the driver's marker moving,
 * and the bill. Every test starts with a logged-in user and stubbed replies for request 5's
 * details, the driver's profile and the distance service, then changes single answers to steer a
 * screen. The payload's key picks what the tracking screen does, and its request_id picks which
 * request is loaded. Every tracking screen is recorded so its polling timer can be stopped
 * afterwards.
 */
package com.obratec.ezloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obratec.ezloading.Activity.Bill;
import com.obratec.ezloading.Activity.Home;
import com.obratec.ezloading.Activity.MyBookings;
import com.obratec.ezloading.Activity.TrackingActivity;
import com.obratec.ezloading.Adapter.Preivous_Adapter;
import com.obratec.ezloading.Model.Previous_Result;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.Response.Previous_response;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrackingTest extends AppTestBase {
    /**
     * String.format fills in the key; request_id is always 5, matching the stubbed request
     * details.
     */
    private static final String PAYLOAD = "{\"key\":\"%s\",\"request_id\":\"5\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<TrackingActivity> opened = new ArrayList<>();

    private static String driverAt(double lat, double lon) {
        // Coordinates are appended as doubles, so 18.5302 is sent as "18.5302".
        return ok("{\"id\":\"1\",\"username\":\"Ravi Patil\",\"mobile\":\"900000001\",\"image\":\"\",\"lat\":\"" + lat
                + "\",\"lon\":\"" + lon + "\",\"vehicle\":\"Tata Ace\",\"model\":\"MH12 AB 1234\"}");
    }

    @Before
    public void bookedTrip() {
        loggedIn();
        // The details give the pickup and drop points, the code shown as "OTP - 4821", the
        // distance and the total that the bill later uses.
        answers.put("get_request_details", ok("{\"pickup_lat\":\"18.52\",\"pickup_lon\":\"73.85\",\"dropoff_lat\":\"19.07\","
                + "\"dropoff_lon\":\"72.87\",\"code\":\"4821\",\"pick_address\":\"Pune\",\"drop_address\":\"Mumbai\","
                + "\"accept_driver_id\":\"1\",\"km\":\"12.5\",\"total_amount\":\"650.0\"}"));
        answers.put("get_profile", driverAt(18.53, 73.86));
        // One row with one element, which is all that RoutePath reads.
        answers.put(DISTANCE, "{\"rows\":[{\"elements\":[{\"distance\":{\"text\":\"12.5 km\"},\"duration\":{\"text\":\"25 mins\"}}]}]}");
    }

    /** The tracking screen polls the driver's position until it is destroyed, and most tests leave it open. */
    @After
    public void stopPolling() throws Exception {
        // The timer field is private, so it is read by reflection and cancelled for every screen
        // opened, finished or not.
        Field timer = TrackingActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        for (TrackingActivity tracking : opened) {
            ((Timer) timer.get(tracking)).cancel();
        }
    }

    private TrackingActivity track(Intent intent) {
        TrackingActivity tracking = start(TrackingActivity.class, intent);
        opened.add(tracking);
        return tracking;
    }

    private static Intent payload(String key) {
        // The payload travels as the message extra, the same extra that the notification's tap
        // intent carries.
        return new Intent().putExtra("message", String.format(PAYLOAD, key));
    }

    private static GoogleMap map(TrackingActivity tracking) {
        // A one-slot array carries the map out of the callback. idle lets getMapAsync deliver it;
        // if it does not, null is returned.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tracking.getSupportFragmentManager().findFragmentById(R.id.mapmainfragment))
                .getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        return map[0];
    }

    private int polls() {
        // Counts every get_profile request so far, from the first load and from the timer alike.
        int count = 0;
        for (okhttp3.mockwebserver.RecordedRequest request : requests) {
            count += request.getRequestUrl().encodedPath().endsWith("get_profile") ? 1 : 0;
        }
        return count;
    }

    private static View row(final RecyclerView list, int index) throws Exception {
        waitFor(() -> {
            // The list is measured and laid out on each try, so rows bound after a reply arrives
            // show up as children.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > index;
        });
        return list.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ongoingBookingsTrackAPayloadKeptForLater() throws Exception {
        answers.put("get_user_ongoing_order", ok("[{\"pick_address\":\"Pune\",\"drop_address\":\"Mumbai\",\"total_amount\":"
                + "\"650.0\",\"vehicle_type\":\"Tata Ace\",\"date_time\":\"2026-12-16 14:05\"}]"));
        MyBookings bookings = start(MyBookings.class, null);
        // The list is requested with user id 7, which comes from the stored login.
        assertEquals("7", request("get_user_ongoing_order").getRequestUrl().queryParameter("user_id"));
        View row = row((RecyclerView) bookings.findViewById(R.id.rec_future), 0);
        assertEquals("Pune", text(row, R.id.tv_future_source));
        // The price shows a rupee sign and a space before the amount.
        assertEquals("₹ 650.0", text(row, R.id.tv_price));
        assertEquals("2026-12-16 14:05", text(row, R.id.tv_future_date));
        row.findViewById(R.id.btn_track).performClick();
        Intent open = next(bookings);
        assertEquals(TrackingActivity.class.getName(), open.getComponent().getClassName());

        // The request id comes from the payload stored under message, which the screen removes
        // once it has read it.
        MySharedPref.saveData(app, "message", String.format(PAYLOAD, "Request Start"));
        final TrackingActivity tracking = track(open);
        assertEquals("5", request("get_request_details").getRequestUrl().queryParameter("request_id"));
        assertNull(MySharedPref.getData(app, "message", null));
        waitFor(() -> "OTP - 4821".equals(text(tracking, R.id.tv_otp)));
        assertTrue(shown(tracking, R.id.tv_otp));
        assertTrue(shown(tracking, R.id.btn_usercancel));

        // Clearing the recorded requests lets the second screen, opened with from set to bookings,
        // show that it makes its own details request.
        requests.clear();
        MySharedPref.saveData(app, "message", String.format(PAYLOAD, "Request Start"));
        track(new Intent(open).putExtra("from", "bookings"));
        assertEquals("5", request("get_request_details").getRequestUrl().queryParameter("request_id"));
    }

    @Test
    public void bookingListsFailingAfterTheScreenHasGoneShowNothing() throws Exception {
        // The completed-list call is held until the screen has been destroyed, then dropped.
        // settled waits for its failure callback, which must show no toast.
        CountDownLatch release = failLater();
        ActivityController<MyBookings> screen = Robolectric.buildActivity(MyBookings.class).setup();
        click(screen.get(), R.id.btn_completed);
        screen.pause().stop().destroy();
        release.countDown();
        settled();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void completedBookingsShowPaymentModeAndPaidOrPay() throws Exception {
        // Order 3 is unpaid with no payment type; order 4 is paid with type CASE.
        answers.put("get_user_complete_order", ok("[{\"id\":\"3\",\"order_number\":\"EZ1003\",\"pick_address\":\"Pune\","
                + "\"drop_address\":\"Mumbai\",\"total_amount\":\"600\",\"vehicle_type\":\"Bolero\",\"date\":\"2026-12-15\","
                + "\"time\":\"10:00\",\"payment_status\":\"Pending\",\"payment_type\":\"\"},{\"id\":\"4\",\"order_number\":"
                + "\"EZ1004\",\"pick_address\":\"Wakad\",\"drop_address\":\"Hadapsar\",\"total_amount\":\"450\",\"vehicle_type\":"
                + "\"Tata Ace\",\"date\":\"2026-12-14\",\"time\":\"09:30\",\"payment_status\":\"Paid\",\"payment_type\":\"CASE\"}]"));
        MyBookings bookings = start(MyBookings.class, null);
        click(bookings, R.id.btn_completed);
        RecyclerView list = bookings.findViewById(R.id.rec_previous);
        View pending = row(list, 0);
        View paid = row(list, 1);
        assertEquals("Bill No. - EZ1003", text(pending, R.id.tv_bill_no));
        assertEquals("2026-12-15 10:00", text(pending, R.id.tv_previous_date));
        // An empty type leaves only the label, and an unpaid order shows Pay instead of Paid.
        assertEquals("Payment Mode - ", text(pending, R.id.paymentmode));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.btn_paid).getVisibility());
        // A stored type of CASE is displayed as CASH.
        assertEquals("Payment Mode - CASH", text(paid, R.id.paymentmode));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_paid).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.btn_pay).getVisibility());

        pending.findViewById(R.id.btn_pay).performClick();
        Intent bill = next(bookings);
        assertEquals(Bill.class.getName(), bill.getComponent().getClassName());
        // Pay opens the bill for that row's order id, here 3.
        assertEquals("3", bill.getStringExtra("request_ID"));

        // The same reply is parsed with Gson and its first order moved to the end, so row 0 is
        // rebound from the unpaid order to the paid one. Pay must be hidden again rather than kept
        // from the earlier binding.
        List<Previous_Result> swapped = new Gson().fromJson(answers.get("get_user_complete_order"), Previous_response.class).getResult();
        swapped.add(swapped.remove(0));
        ((Preivous_Adapter) list.getAdapter()).updateList(swapped);
        View reused = row(list, 0);
        assertEquals("Bill No. - EZ1004", text(reused, R.id.tv_bill_no));
        assertEquals(View.GONE, reused.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void pushedPayloadBecomesANotificationThatOpensTrackingAndARegistrationIdIsKept() {
        String payload = String.format(PAYLOAD, "booking Accept");
        // A received message is stored under message and raised as a notification whose text is
        // the payload's key. Its tap intent opens tracking with the whole payload.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", payload));
        // A registration broadcast stores its id as regId, the value that the login request sends
        // as register_id.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("registration_id", "reg-9"));
        idle();
        assertEquals(payload, MySharedPref.getData(app, "message", null));
        assertEquals("reg-9", MySharedPref.getData(app, "regId", null));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("booking Accept", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TrackingActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(payload, tap.getStringExtra("message"));
    }

    @Test
    public void acceptedBookingShowsRouteDriverAndCodeAndCanBeCancelled() throws Exception {
        // This GPS fix becomes the start of the first route line.
        locatedAt(18.50, 73.80);
        final TrackingActivity tracking = track(payload("booking Accept"));
        final GoogleMap map = map(tracking);
        // Three markers means pickup, drop and the driver's truck, which is the third. The test
        // waits for them and for the distance text, since both are filled asynchronously.
        waitFor(() -> map.getMarkers().size() == 3 && "12.5 km".equals(text(tracking, R.id.tv_distance)));
        assertTrue(ShadowToast.showedToast("Your Request Has Been Accepted"));
        assertEquals("OTP - 4821", text(tracking, R.id.tv_otp));
        assertTrue(shown(tracking, R.id.lay_view));
        assertEquals("Pick Location - Pune", map.getMarkers().get(0).getTitle());
        assertEquals("Drop Location - Mumbai", map.getMarkers().get(1).getTitle());
        // The first line starts at the user's position, and the second ends at the drop point.
        assertEquals(18.50, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(19.07, map.getPolylines().get(1).getPoints().get(1).latitude, 1e-9);
        assertEquals("25 mins", text(tracking, R.id.tv_duration));
        assertEquals("25 mins", text(tracking, R.id.tv_duration_ext));
        assertEquals("Ravi Patil", text(tracking, R.id.tv_drivername));
        assertEquals("Tata Ace", text(tracking, R.id.tv_vehicel_name));
        assertEquals("MH12 AB 1234", text(tracking, R.id.tv_model_number));
        // The camera is centred on the driver from the profile reply, not on the user.
        assertEquals(18.53, map.getCameraTarget().latitude, 1e-9);
        // The payload's request id is also saved to preferences.
        assertEquals("5", MySharedPref.getData(app, "request_id", null));

        // Call opens the dialler with the driver's mobile. The view link opens a dialog with both
        // addresses, which its done button closes.
        click(tracking, R.id.img_call);
        Intent dial = next(tracking);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:900000001", dial.getData().toString());
        click(tracking, R.id.tv_view);
        Dialog addresses = ShadowDialog.getLatestDialog();
        assertEquals("Source :- Pune", ((TextView) addresses.findViewById(R.id.tv_sourceAdd)).getText().toString());
        assertEquals("Destination :- Mumbai", ((TextView) addresses.findViewById(R.id.tv_destinationAdd)).getText().toString());
        addresses.findViewById(R.id.btn_dialog_done).performClick();
        assertFalse(addresses.isShowing());
        // Moving the camera away first shows that the location button recentres on the driver, at
        // longitude 73.86.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        click(tracking, R.id.getlocation);
        assertEquals(73.86, map.getCameraTarget().longitude, 1e-9);
        // The cross hides the driver panel.
        click(tracking, R.id.img_cross);
        assertFalse(shown(tracking, R.id.rel_driverview));

        // A refused cancel is toasted and keeps the screen open. An accepted one finishes it, and
        // the request carries request_id 5 and user_status Reject.
        answers.put("cancelled_by_user", refused("This ride can't be cancelled"));
        click(tracking, R.id.btn_usercancel);
        waitFor(() -> "This ride can't be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        answers.put("cancelled_by_user", ok("\"Your ride is cancelled\""));
        click(tracking, R.id.btn_usercancel);
        waitFor(tracking::isFinishing);
        HttpUrl cancel = request("cancelled_by_user").getRequestUrl();
        assertEquals("5", cancel.queryParameter("request_id"));
        assertEquals("Reject", cancel.queryParameter("user_status"));
    }

    @Test
    public void truckMovesOnlyWhenTheDriverIsMoreThan50MetresAway() throws Exception {
        // distFrom returns kilometres. One degree of longitude at latitude 20 is about 111.2 × cos
        // 20°, roughly 104.5 km, and 0.001° of latitude is about 0.111 km.
        assertEquals(104.5, TrackingActivity.distFrom(20, 73, 20, 74), 0.05);
        assertEquals(0.111, TrackingActivity.distFrom(20, 73, 20.001, 73), 0.001);
        ActivityController<TrackingActivity> screen = Robolectric.buildActivity(TrackingActivity.class, payload("booking Accept")).setup();
        final TrackingActivity tracking = screen.get();
        opened.add(tracking);
        final GoogleMap map = map(tracking);
        // At least two polls have run before the position changes, so the next poll is the first
        // to see it.
        waitFor(() -> map.getMarkers().size() == 3 && polls() >= 2);
        Marker truck = map.getMarkers().get(2);
        answers.put("get_profile", driverAt(18.5302, 73.86));
        waitFor(() -> polls() >= 3);
        // settled lets the poll's reply be handled, and four seconds of looper time let any marker
        // movement finish.
        settled();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // 18.5302 is 0.0002° north, about 22 m, which is within 50 m, so the truck stays at 18.53.
        assertEquals(18.53, truck.getPosition().latitude, 1e-9);
        answers.put("get_profile", driverAt(18.532, 73.86));
        waitFor(() -> polls() >= 4);
        settled();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // 18.532 is 0.002° north, about 222 m, so the truck moves there.
        assertEquals(18.532, truck.getPosition().latitude, 1e-4);

        screen.pause().stop().destroy();
        // Half a second lets a poll already in flight land. No request in the next four seconds
        // shows that destroying the screen stopped its timer.
        Thread.sleep(500);
        int polled = polls();
        Thread.sleep(4000);
        assertEquals(polled, polls());
    }

    @Test
    public void pickedRejectedAndCompletedPayloads() throws Exception {
        // With the profile refused there is no driver position. The picked screen still shows its
        // panel, hides cancel and OTP, and survives the location button.
        answers.put("get_profile", refused("User not found"));
        final TrackingActivity picked = track(payload("Request Picked"));
        request("get_request_details");
        request("get_profile");
        click(picked, R.id.getlocation);
        assertTrue(shown(picked, R.id.lay_view));
        assertFalse(shown(picked, R.id.btn_usercancel));
        assertFalse(shown(picked, R.id.tv_otp));

        TrackingActivity rejected = track(payload("Request Reject"));
        // Reject finishes at once and returns to Home; Complete finishes and opens the bill for
        // the payload's request id.
        assertTrue(rejected.isFinishing());
        assertEquals(Home.class.getName(), next(rejected).getComponent().getClassName());

        TrackingActivity completed = track(payload("Request Complete"));
        assertTrue(completed.isFinishing());
        Intent bill = next(completed);
        assertEquals(Bill.class.getName(), bill.getComponent().getClassName());
        assertEquals("5", bill.getStringExtra("request_ID"));
    }

    @Test
    public void billShowsTheTripAndIsPaidInCashOnce() throws Exception {
        final Bill bill = start(Bill.class, new Intent().putExtra("request_ID", "5"));
        // The bill loads request 5's details, and its total, pickup and distance appear once the
        // reply is handled.
        waitFor(() -> "Total - ₹ 650.0".equals(text(bill, R.id.tv_amount)));
        assertEquals("Pick - Pune", text(bill, R.id.tv_pick));
        assertEquals("Distance - 12.5 km", text(bill, R.id.tv_km));
        answers.put("add_payment", ok("\"Payment received\""));
        click(bill, R.id.btn_pay);
        waitFor(bill::isFinishing);
        assertEquals(Home.class.getName(), next(bill).getComponent().getClassName());
        HttpUrl paid = request("add_payment").getRequestUrl();
        // Payment sends the total from the details and CASE as its type. Success finishes the
        // screen and opens Home.
        assertEquals("650.0", paid.queryParameter("amount"));
        assertEquals("CASE", paid.queryParameter("payment_type"));

        final Bill again = start(Bill.class, new Intent().putExtra("request_ID", "5"));
        // A second bill for the same request gets a refusal, which is toasted while the screen
        // stays open.
        answers.put("add_payment", refused("This bill can't be paid"));
        click(again, R.id.btn_pay);
        waitFor(() -> "This bill can't be paid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
