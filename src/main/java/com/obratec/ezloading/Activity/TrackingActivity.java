/*
 * Shows one load booking on a map and follows its driver. Everything starts in onMapReady: it
 * centres on the device, then getRequst parses a stored or delivered message and, depending on its
 * key, either leaves the screen or calls getRequestDetail. getRequestDetail draws the markers and
 * two route legs, then chains through acceptedRide to GetProfile. GetProfile places the truck
 * marker in carmarker and starts the shared Timer, whose task calls GetDriverPosition; each answer
 * updates driverlatlng and hands the marker to moveVechile when it has moved far enough. Fields
 * filled by these callbacks, such as request_id, strmobnumber and the addresses, are read later by
 * the click handlers, so they hold null until the matching response has arrived.
 */
package com.obratec.ezloading.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.GPSTracker;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;
import com.obratec.ezloading.Response.GetProfile_Response;
import com.obratec.ezloading.pathandroute.RoutePath;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tracks a booked load on the map. It reads the notification payload, draws the pickup, drop-off
 * and route, then polls the accepted driver's position every 3600 ms, until the screen is
 * destroyed, and animates a truck marker towards it.
 */
public class TrackingActivity extends AppCompatActivity implements OnMapReadyCallback,GoogleMap.OnMapLongClickListener, GoogleMap.OnMapClickListener, View.OnClickListener {

    CircleImageView ci_driverimage;
    TextView tv_drivername;
    TextView tv_vehicel_name;
    TextView tv_model_number;
    /**
     * Driver phone number, set by GetProfile and dialled by img_call.
     */
    String strmobnumber;
    ImageView img_call;
    TextView tv_driver_name;
    RelativeLayout rel_driverview;
    ImageView img_cross;
    /**
     * Bound to R.id.btn_usercancel; its click sends the cancel request, unlike btn_user_cancel,
     * whose click does nothing.
     */
    private Button btn_usercancel;
    TextView tv_view;
    /**
     * Trip code from the request details, shown in tv_otp as "OTP - " plus the code.
     */
    String otpverify;
    private LinearLayout lay_view;
    private GPSTracker tracker;
    /**
     * Device position from getCurrentLocation; used as the start of the first route leg. It stays
     * 0.0 if no fix was ever read.
     */
    double latitude;
    double longitude;
    CircleImageView ci_driver_image;
    TextView tv_otp;
    Button btnlocate;
    /**
     * Both addresses come from getRequestDetail and are only shown by the showAddress dialog.
     */
    String pick_address;
    String drop_address;


    private LatLng currentlatlong;
    double pick_lat, pick_lon, drop_lat, drop_lon;
    TextView tvDistance, tvDuration, tvDuration_Ext;
    private GoogleMap mMap;
    LatLng latLng;
    private Marker currentMarker;
    /**
     * Latest reported driver position, replaced by every poll; the locate button centres on it.
     */
    private LatLng driverlatlng;

    JSONObject data=null;
    /**
     * Set by getRequst from the message and used both for the detail fetch and for cancelling.
     */
    String request_id=null;
    private Button btn_user_cancel;
    String stracceptdriver_id;
    private LatLng oldlatlong = null;
    /**
     * The truck marker added by GetProfile; every poll moves this same marker.
     */
    private Marker carmarker;


    /**
     * Last position the truck marker was sent to, not where it is drawn mid-animation; null until
     * the first poll answers.
     */
    LatLng startPosition = null;


    boolean isMarkerRotating=false;
    /**
     * Created with the activity, so there is one timer per screen; once cancelled in onDestroy it
     * cannot be scheduled again.
     */
    Timer timer = new Timer();

    @Override
    public void onMapClick(LatLng point) {

    }

    @Override
    public void onMapLongClick(LatLng point) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        // Keeps the display awake while the truck is being followed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before the listeners below are attached to them.
        findID();


        /* Initializing Map */
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapmainfragment);
        // Map setup is asynchronous; all request handling waits for onMapReady.
        mapFragment.getMapAsync(this);


        // Button btn_user_cancel click listener
        btn_user_cancel.setOnClickListener(this);

        img_cross.setOnClickListener(this);

        img_call.setOnClickListener(this);
        btn_usercancel.setOnClickListener(this);
        btnlocate.setOnClickListener(this);
        tv_view.setOnClickListener(this);

    }
    private void findID(){
//                                Cancel request by User
        btn_user_cancel = findViewById(R.id.btn_user_cancel);


//        here for driver
        rel_driverview=findViewById(R.id.rel_driverview);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        ci_driverimage = findViewById(R.id.ci_driverimage);
        img_cross = findViewById(R.id.img_cross);
        lay_view=findViewById(R.id.lay_view);
        tv_vehicel_name=findViewById(R.id.tv_vehicel_name);
        tv_model_number=findViewById(R.id.tv_model_number);
        tv_drivername=findViewById(R.id.tv_drivername);
        img_call=findViewById(R.id.img_call);
        btn_usercancel=findViewById(R.id.btn_usercancel);
        tv_view=findViewById(R.id.tv_view);
        ci_driver_image=findViewById(R.id.ci_driver_image);
        tv_otp =findViewById(R.id.tv_otp);
        btnlocate = findViewById(R.id.getlocation);
        tvDistance = findViewById(R.id.tv_distance);
        tvDuration = findViewById(R.id.tv_duration);
        tvDuration_Ext = findViewById(R.id.tv_duration_ext);


    }

    @Override
    public void onClick(View v) {
        if (v == btn_user_cancel) {
            // No action for this button
        }
        else if (v == img_cross) {
            rel_driverview.setVisibility(View.GONE);
        } else if (v == img_call) {
            Intent intent=new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            intent.setData(Uri.parse("tel:"+strmobnumber));
            startActivity(intent);
        } else if (v == btn_usercancel) {
// Cancel request by User
            UserCancel(request_id);
        } else if (v == tv_view) {
            showAddress();
        } else if (v == btnlocate){
            // driverlatlng is set only after GetProfile succeeds; until then there is no driver to
            // show.
            if (mMap != null && driverlatlng != null){
                moveMap(driverlatlng);
            }
        }
    }
    private  void showAddress(){

        // A new dialog is built on each tap, so it shows whatever addresses the last detail
        // response set.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_source_n_destination);
        TextView tv_sourceAdd = dialog.findViewById(R.id.tv_sourceAdd);
        TextView tv_destinationAdd = dialog.findViewById(R.id.tv_destinationAdd);
        Button btn_dialog_done = dialog.findViewById(R.id.btn_dialog_done);

        tv_sourceAdd.setText("Source :- " + pick_address);
        tv_destinationAdd.setText("Destination :- "+ drop_address);

        btn_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        // Stops future polls before the activity is torn down; a poll request already enqueued can
        // still answer afterwards.
        timer.cancel();
        super.onDestroy();
    }

    public  void getRequst(){

        System.out.println("---------------aya-----------------");
        String message =null;
        // Extras without a message, such as a booking opened from the list, leave the stored one.
        if (getIntent().hasExtra("message")) {
            System.out.println("---------------aya-----------------");
             // The intent's copy is overwritten right after reading, so this extra is not parsed
             // again from the same intent.
             message = getIntent().getExtras().getString("message");
            getIntent().putExtra("message", "");
        } else{
            System.out.println("---------------aya-----------------");
            message =MySharedPref.getData(getApplicationContext(), "message", "");
        }
        try {
            // A missing "key" or "request_id" throws JSONException, caught below, so no branch
            // runs and no id is stored.
            data = new JSONObject(message);
            System.out.println("--------------Notification Data------------" + data );
            String key = data.getString("key");

            request_id = data.getString("request_id");
            // Saved before branching, so every key, including reject and complete, records the
            // request id.
            MySharedPref.saveData(getApplicationContext(), "request_id", request_id);
            // Keys are compared exactly. Accept shows cancel and the driver details, Start also
            // shows the OTP, and Picked hides both cancel and OTP; all three then fetch the
            // request details. Any other key only stores the id.
            if(key.equals("booking Accept")) {
                Toast.makeText(getApplicationContext(), "Your Request Has Been Accepted", Toast.LENGTH_SHORT).show();
                 request_id = data.getString("request_id");
                MySharedPref.saveData(getApplicationContext(), "request_id", request_id);

                btn_usercancel.setVisibility(View.VISIBLE);
                lay_view.setVisibility(View.VISIBLE);
                getRequestDetail(request_id);
            } else if (key.equals("Request Picked")) {
                Toast.makeText(getApplicationContext(), "Driver Picked Load", Toast.LENGTH_SHORT).show();
                btn_usercancel.setVisibility(View.GONE);
                lay_view.setVisibility(View.VISIBLE);
                tv_otp.setVisibility(View.GONE);
                getRequestDetail(request_id);
            } else if (key.equals("Request Start")) {
                Toast.makeText(getApplicationContext(), "Driver Is Reaching Location Soon", Toast.LENGTH_SHORT).show();
                btn_usercancel.setVisibility(View.VISIBLE);
                lay_view.setVisibility(View.VISIBLE);
                tv_otp.setVisibility(View.VISIBLE);
                getRequestDetail(request_id);
            } else if(key.equals("Request Reject")) {
                Toast.makeText(getApplicationContext(), "Your Request Has Been Rejected", Toast.LENGTH_SHORT).show();
                // finish() after starting Home means Back does not return to this tracking screen.
                startActivity(new Intent(this, Home.class));
                finish();
            } else if(key.equals("Request Complete")) {
                Toast.makeText(getApplicationContext(), "Your Request Has Been Comleted", Toast.LENGTH_SHORT).show();
                // Bill receives the id under "request_ID".
                Intent intent=new Intent(this, Bill.class);
                intent.putExtra("request_ID",request_id);
                startActivity(intent);

                finish();

            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Request handling waits for the map, because getRequestDetail and GetProfile add markers to
     * mMap, which is null before this point. The current location, the start of the route's
     * first leg, is read here too.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Runs first so latitude and longitude are set before getRequst leads to the route being
        // drawn from them.
        getCurrentLocation();

        // A stored message longer than 5 characters counts as present. It is read, then cleared.
        if (MySharedPref.getData(getApplicationContext(), "message", "").length()>5) {
            System.out.println("---------------sessen aya-----------------");
            // getRequst still prefers an intent "message" extra, so when both exist the stored
            // text is replaced with null without being parsed.
            getRequst();
            MySharedPref.saveData(getApplicationContext(), "message", null);


        }else if (getIntent().getExtras() != null) {
            // The stored message was too short to count, and it is overwritten here whether or not
            // the intent carries a message.
            MySharedPref.saveData(getApplicationContext(), "message", null);
            System.out.println("---------------bundel aya-----------------");
            // Launches with unrelated extras skip getRequst and show only the current location.
            if (getIntent().getExtras().getString("message")!=null) {
                getRequst();
            }


        }else{
            // With no message from either source the screen stays on the current location and no
            // polling starts.
            System.out.println("---------------ni aya-----------------");

        }

    }

    private void getCurrentLocation() {
        GPSTracker tracker = new GPSTracker(this);
        // When no location is available, a settings prompt is shown and latitude and longitude
        // keep their previous values.
        if (tracker.canGetLocation()) {
            latitude = tracker.getLatitude();
            longitude = tracker.getLongitude();
            latLng = new LatLng(latitude, longitude);
            moveMap(latLng);
        } else {
            tracker.showSettingsAlert();
        }
    }

    private void moveMap(LatLng location) {
        // The instant move centres first; the animation then tilts to 45 degrees and zooms to
        // 17.5. mMap must already be set.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(location).tilt(45).zoom(17.5f).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /*Get Request Details */

    private void getRequestDetail(String rid){

        AppConfig.loadInterface().GetUserList(rid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for an error status; the resulting NullPointerException, like
                    // any bad field, is caught below, and drawing stops at that point.
                    String jasonString = response.body().string();
                    JSONObject obj = new JSONObject(jasonString);

                    String status = obj.getString("status");
                    System.out.println("GetUserResponse"+jasonString);
                    // Any status other than "1" is ignored silently, leaving the map as it was.
                    if(status.equals("1")){
                        JSONObject result= obj.getJSONObject("result");
//                                                  Add pick and drop markers
                         pick_lat=Double.parseDouble(result.getString("pickup_lat"));
                         pick_lon=Double.parseDouble(result.getString("pickup_lon"));
                         drop_lat=Double.parseDouble(result.getString("dropoff_lat"));
                         drop_lon=Double.parseDouble(result.getString("dropoff_lon"));
                         otpverify=result.getString("code");
                         pick_address = result.getString("pick_address");
                         drop_address = result.getString("drop_address");
                        tv_otp.setText("OTP - "+otpverify);

                        currentlatlong = new LatLng(latitude, longitude);
                        // Marker bitmaps are scaled to 70 by 80 pixels before use.
                        Bitmap resized_current = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.current_marker)).getBitmap(), 70, 80, false);
                        Bitmap resized_pick = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pick_pin)).getBitmap(), 70, 80, false);
                        mMap.addMarker(new MarkerOptions().position(new LatLng(pick_lat, pick_lon)).
                                draggable(true).icon(BitmapDescriptorFactory.fromBitmap(resized_pick)).title("Pick Location - "+pick_address));
                        Bitmap resized_drop = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.drop_pin)).getBitmap(), 70, 80, false);
                        mMap.addMarker(new MarkerOptions().position(new LatLng(drop_lat, drop_lon)).
                                draggable(true).icon(BitmapDescriptorFactory.fromBitmap(resized_drop)).title("Drop Location - "+drop_address));

                        // Two legs are drawn: device to pickup, then pickup to drop-off. Both are
                        // given the same three TextViews for distance and duration.
                        RoutePath rp = new RoutePath(getApplicationContext(), mMap);
                        rp.setRoutePath(currentlatlong, new LatLng(pick_lat, pick_lon), tvDuration, tvDuration_Ext, tvDistance);
                        rp.setRoutePath(new LatLng(pick_lat, pick_lon), new LatLng(drop_lat, drop_lon), tvDuration, tvDuration_Ext, tvDistance);

                        // Read last, so driver tracking only starts when everything above
                        // succeeded.
                        stracceptdriver_id=result.getString("accept_driver_id");
                        System.out.println("accepted_driver_ID___________"+stracceptdriver_id);
                        acceptedRide();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /*Accpet Ride by Driver */
    private void acceptedRide(){
        GetProfile(stracceptdriver_id);

    }

    private void GetProfile(String id){
        AppConfig.loadInterface().GetProfile(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx answer or a status other than "1" leaves no truck marker and starts no
                // polling.
                if (response.isSuccessful()) {
                    try {

                        String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String status = jsonObject.getString("status");
                        System.out.println("GetProfile"+jsonObject);
                        if (status.equals("1")) {

                            // The same JSON text is parsed a second time with Gson into a typed
                            // object; it is final so the TimerTask can capture it.
                            final GetProfile_Response response_obj = new Gson().fromJson(jsonString, GetProfile_Response.class);

                            tv_drivername.setText(response_obj.getResult().getUsername());
                            tv_vehicel_name.setText(response_obj.getResult().getVehicle());
                            tv_model_number.setText(response_obj.getResult().getModel());
                            strmobnumber = response_obj.getResult().getMobile();
                            System.out.println("number_____________"+strmobnumber);
                            try {

                                // Picasso loads asynchronously and shows usericon if the load
                                // fails; the catch covers exceptions raised while building the
                                // request.
                                Picasso.with(TrackingActivity.this)
                                        .load(response_obj.getResult()
                                                .getImage())
                                        .error(R.drawable.usericon)
                                        .into(ci_driverimage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            double lat = Double.parseDouble(response_obj.getResult().getLat());
                            double lng = Double.parseDouble(response_obj.getResult().getLon());
                            driverlatlng = new LatLng(lat, lng);
                            Bitmap resized = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.map_truck_icon)).getBitmap(), 70, 80, false);
                            // Stored in carmarker so that GetDriverPosition can move this marker
                            // instead of adding new ones.
                            carmarker = mMap.addMarker(new MarkerOptions().position(driverlatlng).
                                    draggable(true).icon(BitmapDescriptorFactory.fromBitmap(resized)).title("Loading Location"));
                            // Same camera move as moveMap, applied to the driver instead of the
                            // device.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(driverlatlng));
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(driverlatlng).tilt(45).zoom(17.5f).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                            // The task runs on the Timer's own background thread. GetDriverPosition only
                            // enqueues a call, so the map work happens in its callback rather than
                            // here.
                            TimerTask pollTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // Uses the id from the profile result, not stracceptdriver_id.
                                    GetDriverPosition(response_obj.getResult().getId());
                                }
                            };

// poll the driver's location starting now and then every 3600 ms, unless the screen has
// already gone and cancelled the timer
                            if (!isDestroyed()) timer.schedule(pollTask, 0L, 3600L);


                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();

            }
        });

    }

    private void GetDriverPosition(String id){
        // Reuses the profile endpoint, but only the coordinates of the answer are used here.
        AppConfig.loadInterface().GetProfile(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String status = jsonObject.getString("status");
                        System.out.println("GetProfile"+jsonObject);
                        if (status.equals("1")) {

                            final GetProfile_Response response_obj = new Gson().fromJson(jsonString, GetProfile_Response.class);

                             // If either coordinate fails to parse, this poll is skipped and the
                             // truck stays where it is.
                             double  lat = 0.0,lng = 0.0;
                            try {
                                lat = Double.parseDouble(response_obj.getResult().getLat());
                                lng = Double.parseDouble(response_obj.getResult().getLon());
                            }catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // Logs every reported position, whether or not the marker moves.
                            Log.e("New ---->",lat + " , " + lng);
                            // Updated before the distance check, so the locate button always
                            // centres on the newest report even when the truck is not animated.
                            driverlatlng = new LatLng(lat, lng);
                            if(carmarker!=null){
                                if(startPosition != null){
                                    double distance = distFrom(startPosition.latitude,startPosition.longitude,driverlatlng.latitude,driverlatlng.longitude);
                                    // The threshold is 0.05 km. A step of 0.001 degrees north is
                                    // about 0.111 km and animates, while 0.0003 degrees is about
                                    // 0.033 km and is skipped. Because startPosition is kept when
                                    // a step is skipped, small steps add up until the total
                                    // distance from the last animated point passes 50 m.
                                    if(distance > 0.05){
                                        moveVechile(carmarker,driverlatlng);
                                        startPosition = driverlatlng;
                                    }
                                }else {
                                    // The first poll only records a baseline; the marker already
                                    // sits at the position GetProfile placed it on.
                                    startPosition = driverlatlng;
                                }
                            }else {
                                // Reached only if polling runs without a truck marker.
                                Toast.makeText(TrackingActivity.this, "Marker is Null", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();

            }
        });
    }







    /*Ride Cancel by User */
    private void UserCancel(String rid){
        // Sends the request id with "Reject" as the action.
        AppConfig.loadInterface().UserCancel(rid,"Reject").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String status = jsonObject.getString("status");
                        // Read before the status check; a missing "result" throws JSONException,
                        // which is caught, so neither finish nor any toast happens.
                        String result = jsonObject.getString("result");
                        System.out.println("user cancel"+jsonObject);
                        if (status.equals("1")) {
                               finish();
                            Toast.makeText(TrackingActivity.this, "Ride Cancel", Toast.LENGTH_SHORT).show();
                        }else {
                            // On failure the server's result text is shown as it is.
                            Toast.makeText(TrackingActivity.this, ""+result , Toast.LENGTH_SHORT).show();
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();

            }
        });

    }



    /**
     * Returns the great-circle (haversine) distance in kilometres. The angle is scaled by an earth
     * radius of 3958.75 miles and then by 1.60934. For a pure north-south step of 0.001 degrees, c
     * is about 1.745e-5 rad, which gives 0.0691 miles, or about 0.111 km; one degree of longitude
     * at 20 degrees north gives about 104.5 km.
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        // For valid coordinates a lies between 0 and 1; identical points give a = 0 and a distance
        // of 0 km.
        double a = Math.pow(Math.sin(dLat/2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng/2), 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double dist = earthRadius * c;

        // miles to kilometres
        double kmConversion = 1.60934;

        return dist * kmConversion;
    }

    /**
     * Slides the marker from where it is drawn now to finalPosition over 3000 ms, one frame every
     * 16 ms, which is about 188 frames. The poll period of 3600 ms is longer, so a new move
     * normally starts after the previous one has ended.
     */
    public void moveVechile(final Marker myMarker, final LatLng finalPosition) {

        // This local shadows the field of the same name and is read from the marker itself, so a
        // move starts from wherever the marker is currently drawn.
        final LatLng startPosition = myMarker.getPosition();

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one; the frames then run on that thread.
        final Handler handler = new Handler();

        final long start = SystemClock.uptimeMillis();

        final long duration = 3000;

        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        handler.post(new Runnable() {
            long elapsed;
            float t;
            float v;
            @Override
            public void run() {
                // Calculate progress using interpolator
                elapsed = SystemClock.uptimeMillis() - start;
                // t is clamped to 1, and this interpolator returns exactly 1 at t = 1, so the last
                // frame lands exactly on finalPosition.
                t = Math.min(1f, elapsed / (float) duration);
                v = interpolator.getInterpolation(t);

                // A straight blend of latitude and longitude. At t = 0.25 the interpolator gives v
                // of about 0.146, so a move from latitude 10.000 to 10.004 is drawn at about
                // 10.000585.
                LatLng currentPosition = new LatLng(
                        startPosition.latitude * (1 - v) + (finalPosition.latitude) * v,
                        startPosition.longitude * (1 - v) + (finalPosition.longitude) * v);

                myMarker.setPosition(currentPosition);


                // Repeat till progress is complete.
                if (t < 1) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // Makes sure the marker is shown once it reaches its target.
                    myMarker.setVisible(true);
                }
            }
        });
    }

}
