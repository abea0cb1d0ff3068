/*
 * Runs the main screen: it picks one of three vehicles and turns two typed addresses into a trip
 * estimate. chooseVehicle keeps vehicleType and the selected button in step with the rates and
 * dimension fragments it swaps in. planTrip checks both fields, then geocodes the pickup, and
 * geocodes the drop only inside that answer. getDistance sends both coordinate pairs to the
 * distance service and, on success, fills the static DataHolder before starting the chosen
 * estimate screen. Book now and book later differ only in that screen class, so both paths share
 * the same checks and data.
 */
package com.obratec.ezloading.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obratec.ezloading.Fragment.Ace_DiamentionFragemnt;
import com.obratec.ezloading.Fragment.Bolero_DiamentionFragemnt;
import com.obratec.ezloading.Fragment.TataDiamentionFragemnt;
import com.obratec.ezloading.Fragment.Vehicle_OneFragment;
import com.obratec.ezloading.Fragment.Vehicle_ThreeFragment;
import com.obratec.ezloading.Fragment.Vehicle_TwoFragment;
import com.obratec.ezloading.Model.DataHolder;
import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.Controller;
import com.obratec.ezloading.Other.GeocodingLocation;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;
import com.obratec.ezloading.Response.DistanceAPI_Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: choose a vehicle (its rates and dimensions show below), then plan a trip between two
 * addresses. Both are geocoded one after the other (GeocodingLocation keeps one result at a
 * time), the distance service measures the trip, DataHolder takes it all and the estimate screen
 * opens, for now or for later.
 */
public class Home extends AppCompatActivity implements View.OnClickListener {
    private static final String ABOUT_URL = "http://terms.example/app/about.html";
    Button btn_ace, btn_bolero, btn_tata, btn_booknow, btn_booklater, btn_bookings;
    TextView tv_about;
    EditText et_pickup, et_drop;
    /**
     * The car_list id of the chosen vehicle: "1", "2" or "3" in list order.
     */
    String vehicleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Keeps the keyboard hidden on entry even though the address fields can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findID();

        // The check only warns; the screen is still set up, and its calls then end in the
        // connection toast if they fail.
        Controller controller = (Controller) getApplication();
        if (!controller.isConnectingToInternet()) {
            controller.showAlertDialog(this, "No Internet Connection", Controller.msg, false);
        }

        btn_ace.setOnClickListener(this);
        btn_bolero.setOnClickListener(this);
        btn_tata.setOnClickListener(this);
        btn_booknow.setOnClickListener(this);
        btn_booklater.setOnClickListener(this);
        btn_bookings.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        // Selecting the first vehicle here fills vehicleType and both frames before any trip can
        // be planned.
        chooseVehicle(btn_ace);
    }

    private void findID() {
        btn_ace = findViewById(R.id.btn_ace);
        btn_bolero = findViewById(R.id.btn_bolero);
        btn_tata = findViewById(R.id.btn_tata);
        btn_booknow = findViewById(R.id.btn_booknow);
        btn_booklater = findViewById(R.id.btn_booklater);
        btn_bookings = findViewById(R.id.btn_bookings);
        tv_about = findViewById(R.id.tv_about);
        et_pickup = findViewById(R.id.et_pickup);
        et_drop = findViewById(R.id.et_drop);
    }

    @Override
    public void onClick(View v) {
        // All three vehicle buttons share one path; chooseVehicle tells them apart.
        if (v == btn_ace || v == btn_bolero || v == btn_tata) {
            chooseVehicle(v);
        } else if (v == btn_booknow) {
            planTrip(Estimate.class);
        } else if (v == btn_booklater) {
            planTrip(Estimate_BookLater.class);
        } else if (v == btn_bookings) {
            startActivity(new Intent(Home.this, MyBookings.class));
        } else if (v == tv_about) {
            // The "ver" entry is set to "about" before the web view opens the about page.
            MySharedPref.saveData(getApplicationContext(), "ver", "about");
            Intent intent = new Intent(Home.this, WebViewActivity.class);
            intent.putExtra("NAV_URL", ABOUT_URL);
            startActivity(intent);
        }
    }

    /**
     * Any view that is not the first two buttons falls to the third vehicle; this holds because
     * only the three vehicle buttons reach this method.
     */
    private void chooseVehicle(View button) {
        Fragment rates, dimension;
        if (button == btn_ace) {
            vehicleType = "1";
            rates = new Vehicle_OneFragment();
            dimension = new Ace_DiamentionFragemnt();
        } else if (button == btn_bolero) {
            vehicleType = "2";
            rates = new Vehicle_TwoFragment();
            dimension = new Bolero_DiamentionFragemnt();
        } else {
            vehicleType = "3";
            rates = new Vehicle_ThreeFragment();
            dimension = new TataDiamentionFragemnt();
        }
        // Each button is set from its own test, so exactly one of the three ends up selected, also
        // when the same button is pressed twice.
        btn_ace.setSelected(button == btn_ace);
        btn_bolero.setSelected(button == btn_bolero);
        btn_tata.setSelected(button == btn_tata);
        // Both replacements go in one transaction, so the rates and the dimensions of the new
        // vehicle appear together.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_vehicle, rates)
                .replace(R.id.frame_dimension, dimension)
                .commit();
    }

    /**
     * estimateScreen is the class to start once the distance is known: Estimate for now,
     * Estimate_BookLater for later.
     */
    private void planTrip(final Class<?> estimateScreen) {
        final String pickup = et_pickup.getText().toString();
        final String drop = et_drop.getText().toString();
        // Only a completely empty field is refused; the pickup is checked first, so one error
        // shows at a time.
        if (pickup.equalsIgnoreCase("")) {
            et_pickup.setError("Please Enter Pickup Address");
        } else if (drop.equalsIgnoreCase("")) {
            et_drop.setError("Please Enter Drop Address");
        } else {
            // The drop lookup starts only from the pickup handler, so a failed pickup stops the
            // chain before the drop is looked up.
            GeocodingLocation.getAddressFromLocation(pickup, this, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    final String pickPoint = point(message);
                    if (pickPoint != null) {
                        GeocodingLocation.getAddressFromLocation(drop, Home.this, new Handler() {
                            @Override
                            public void handleMessage(Message message) {
                                String dropPoint = point(message);
                                if (dropPoint != null) {
                                    // Each point is split on "##": "12.5##76.25" gives {"12.5",
                                    // "76.25"}, latitude first.
                                    getDistance(pickup, drop, pickPoint.split("##"), dropPoint.split("##"), estimateScreen);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The geocoder's "lat##lon", or null after showing its "Address: ..." text.
     */
    private String point(Message message) {
        // The handler's bundle carries the result under "address".
        String address = message.getData().getString("address");
        // Any text starting with "Address: " is treated as a failure message, and everything else
        // is taken as the coordinate pair.
        if (address.startsWith("Address: ")) {
            Toast.makeText(Home.this, address, Toast.LENGTH_LONG).show();
            return null;
        }
        return address;
    }

    private void getDistance(final String pickup, final String drop, final String[] pick, final String[] dropAt,
                             final Class<?> estimateScreen) {
        // Coordinates go as "lat,lon" strings, so {"12.5", "76.25"} becomes "12.5,76.25"; the key
        // comes from the distance_key string resource.
        AppConfig.loadInterface().GetDistance(pick[0] + "," + pick[1], dropAt[0] + "," + dropAt[1],
                getString(R.string.distance_key)).enqueue(new Callback<DistanceAPI_Response>() {
            @Override
            public void onResponse(Call<DistanceAPI_Response> call, Response<DistanceAPI_Response> response) {
                if (response.isSuccessful()) {
                    // Only the first row's first element is read, since one origin and one
                    // destination were sent.
                    DistanceAPI_Response.Element element = response.body().getRows().get(0).getElements().get(0);
                    // DataHolder is static. Every field is written before the estimate screen
                    // starts, and the addresses are kept as typed, not in geocoded form.
                    DataHolder.setSourceadd(pickup);
                    DataHolder.setDestinationadd(drop);
                    DataHolder.setPicklat(Double.parseDouble(pick[0]));
                    DataHolder.setPicklon(Double.parseDouble(pick[1]));
                    DataHolder.setDroplat(Double.parseDouble(dropAt[0]));
                    DataHolder.setDroplon(Double.parseDouble(dropAt[1]));
                    // vehicleType is read at reply time, so changing the vehicle while the
                    // requests run changes the booking.
                    DataHolder.setVehicletype(vehicleType);
                    DataHolder.setStrDistance(element.getDistance().getText());
                    DataHolder.setStrTime(element.getDuration().getText());
                    // An unsuccessful reply shows nothing, and the user can press the button
                    // again.
                    startActivity(new Intent(Home.this, estimateScreen));
                }
            }

            @Override
            public void onFailure(Call<DistanceAPI_Response> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(Home.this, "Please Check Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
