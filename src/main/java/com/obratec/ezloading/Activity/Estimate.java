/*
 * Shows the fare estimate for a trip whose addresses, coordinates, vehicle type, travel time and
 * distance were stored in DataHolder, asks the server for the base fare, and lets the user add
 * helpers and insurance before booking. The running total is kept in farefee, which is built from
 * mainfare, helperfee, insfee and count. The checkboxes, the plus and minus buttons and the
 * estimate reply each adjust farefee and rewrite totalfare_home. Booking runs Continue, then
 * GetProfile, then dialog_enter_number and UpdateProfile when the mobile is empty, then
 * validation, then SendRequest. SendRequest submits the total exactly as displayed.
 */
package com.obratec.ezloading.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obratec.ezloading.Model.DataHolder;
import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;
import com.obratec.ezloading.Response.GetEstimate_fare_Response;
import com.obratec.ezloading.Response.GetProfile_Response;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Estimate extends AppCompatActivity implements View.OnClickListener {

    Button btncontinue;
    /**
     * farefee is the total shown on screen, mainfare is the base fare from the server, and insfee
     * and helperfee are the insurance charge and the per-helper charge. All four stay 0 until the
     * getEstimate reply arrives, so extras toggled earlier change the total by nothing.
     */
    double farefee,sourcelat, sourcelon, destinantionlon,destinationlat,mainfare,insfee,helperfee;
    String ldata, str_uid, getsource,getdestination, vehicleType;
    TextView txt_estimate, txt_source, txt_destination,txtdistance,totalfare_home,vehiclename,remove_item;
    RelativeLayout rel_addhelper;
    CheckBox checkboxhelper,checkboxinsurance;
    EditText quantity,edtpacketd;
    ImageView vtimg;
    TextView increaseInteger,tv_helpercharge,tv_insurance;
    /**
     * Holds the live instance so it can be reached statically. onCreate sets it and onDestroy
     * clears it.
     */
    public static Activity estimate;
    RelativeLayout rel_menu;
    Spinner spnPacket;
    /**
     * GetPacketid is "0" or "1" to mark whether a real type is chosen. GetPacket holds the chosen
     * label, or null, and validation treats null as no selection.
     */
    String GetPacketid,GetPacket;
    String formattedDate;
    String strcurrentTime;
    String getusernbame,getemail;
    String GetDiscription;
    /**
     * Index 0 is a prompt rather than a packet type, and the spinner listener maps that position
     * to no selection.
     */
    String PacketTypes[] =
            {"Select Packet Type", "Timber/Plywood", "Electrical/Electronics", "Construction", "Catering/Restaurant", "Machines/Spare parts",
                    "Textile/Garments", "Furniture", "House shifting", "Paper/packaging", "Chemicals/paints", "Event Managment", "Plastic/Rubber", "Other"};

    /**
     * Number of helpers, starting at 1. The minus button never takes it below 1, and unticking the
     * helper box resets it to 1.
     */
    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate);
        // Keeps the soft keyboard closed when the screen opens, even though the screen has
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before any view field is used, because every listener and setText below depends
        // on these lookups.
        findID();
        estimate=this;

        getsource = DataHolder.getSourceadd();
        getdestination = DataHolder.getDestinationadd();
        vehicleType = DataHolder.getVehicletype();

        // Get Data From SharedPreference
        ldata = MySharedPref.getData(getApplicationContext(), "ldata", null);
        // ldata is the JSON saved at login and only its "id" is read. If it is missing or
        // malformed, str_uid stays null and is still passed to the profile and booking calls.
        if (ldata != null) {
            try {
                JSONObject jsonObject = new JSONObject(ldata);
                System.out.println("Ldataint" + ldata);
                str_uid = jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sourcelat = DataHolder.getPicklat();
        sourcelon = DataHolder.getPicklon();
        destinantionlon = DataHolder.getDroplon();
        destinationlat = DataHolder.getDroplat();
        txt_source.setText(getsource);
        txt_destination.setText(getdestination);
        txt_estimate.setText(DataHolder.getStrTime());
        txtdistance.setText(DataHolder.getStrDistance());
        System.out.println("sourcelat______________" + sourcelat);
        System.out.println("sourcelon______________" + sourcelon);
        System.out.println("destinantionlon______________" + destinantionlon);
        System.out.println("destinationlat______________" + destinationlat);
        System.out.println("vehicleType______________" + vehicleType);
        System.out.println("getsource______________" + getsource);
        System.out.println("getdestination______________" + getdestination);
        // Strips the unit so a distance such as "12.5 km" is sent as "12.5". The reply arrives
        // asynchronously, so the fares below stay 0 until it lands.
        getEstimate(DataHolder.getStrDistance().replace(" km",""),vehicleType);
        ArrayAdapter adapter = new ArrayAdapter(this.getApplicationContext(), R.layout.spinner_item, PacketTypes);
        spnPacket.setAdapter(adapter);
        spnPacket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 is the prompt row, so it clears the selection. Any other row stores
                // its label.
                if (pos == 0) {
                    GetPacketid = "0";
                    GetPacket = null;
                } else {
                    GetPacketid = "1";
                    GetPacket = spnPacket.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        checkboxhelper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking adds one helperfee, which matches count being 1 whenever the box was
                // last unticked. Unticking rebuilds the total from mainfare instead of
                // subtracting, which drops every helper at once. For example, with mainfare 500,
                // helperfee 100, insfee 50 and 3 helpers plus insurance, the total is 850;
                // unticking gives 550 and count 1.
                if (checkboxhelper.isChecked()) {
                    rel_addhelper.setVisibility(View.VISIBLE);
                    farefee = farefee + helperfee;
                    totalfare_home.setText("₹ "+farefee);
                }
                else {
                    rel_addhelper.setVisibility(View.GONE);
                    if(checkboxinsurance.isChecked()){
                        farefee = mainfare + insfee;
                        count = 1;
                        quantity.setText("" + count);
                        totalfare_home.setText("₹ "+farefee);
                    }else{
                        farefee = mainfare;
                        count = 1;
                        quantity.setText("" + count);
                        totalfare_home.setText("₹ "+farefee);
                    }

                }
            }
        });

        checkboxinsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Adds or subtracts insfee on the current total rather than rebuilding it, so any
              // helper charges already in farefee are kept.
              if(checkboxinsurance.isChecked()){
                  farefee = farefee + insfee;
                  totalfare_home.setText("₹ "+farefee);
              }else{
                  farefee = farefee - insfee;
                  totalfare_home.setText("₹ "+farefee);
              }
            }
        });


        // All of these are handled in onClick, which tells the views apart by comparing
        // references.
        rel_menu.setOnClickListener(this);
        btncontinue.setOnClickListener(this);
        quantity.setOnClickListener(this);
        increaseInteger.setOnClickListener(this);
        remove_item.setOnClickListener(this);
        checkboxhelper.setOnClickListener(this);

        // The booking date (yyyy-MM-dd) and time (HH:mm) are captured once, when the screen opens,
        // and sent unchanged with the request.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c);
        //get Current Time
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        strcurrentTime = sdf.format(cal.getTime());
    }

    private void findID() {
        spnPacket = findViewById(R.id.spnpacket);
        rel_menu = findViewById(R.id.rel_menu);
        btncontinue = findViewById(R.id.btncontinue);
        txt_source = findViewById(R.id.txt_source);
        txt_destination = findViewById(R.id.txt_destination);
        checkboxhelper = findViewById(R.id.checkboxhelper);
        vtimg = findViewById(R.id.vtimg);
        vehiclename = findViewById(R.id.vehiclename);
        edtpacketd = findViewById(R.id.edtpacketd);
        totalfare_home = findViewById(R.id.totalfare_home);
        txt_estimate = findViewById(R.id.txt_estimate);
        txtdistance = findViewById(R.id.txtdistance);
        quantity = findViewById(R.id.iteam_amount);
        increaseInteger = findViewById(R.id.add_item);
        remove_item = findViewById(R.id.remove_item);
        rel_addhelper=findViewById(R.id.rel_addhelper);
        checkboxinsurance=findViewById(R.id.checkboxinsurance);
        tv_helpercharge=findViewById(R.id.tv_helpercharge);
        tv_insurance=findViewById(R.id.tv_insurance);
    }

    @Override
    public void onClick(View view) {
        // The menu area closes the screen. Continue does not book directly; it first fetches the
        // profile, which decides whether a mobile number must be collected.
        if (view == rel_menu) {
            finish();
        } else if (view == btncontinue) {
            GetProfile(str_uid);
        } else if (view == quantity) {
            quantity.setCursorVisible(true);
        }
        else if (view == increaseInteger) {
            // A count typed by hand is folded into the fare before the increment. For example,
            // with count 2, a typed 5 and helperfee 100, readTypedCount adds 300 and sets count to
            // 5; the increment then makes it 6 and adds another 100.
            readTypedCount();
            count++;
            quantity.setText("" + count);
            quantity.setCursorVisible(false);
            farefee = farefee + helperfee;
            totalfare_home.setText("₹ "+farefee);
        } else if (view == remove_item) {
            // The typed count is read first here as well, so the "above 1" check applies to the
            // value the user entered.
            readTypedCount();
            if (count > 1) {
                count--;
                quantity.setText("" + count);
                quantity.setCursorVisible(false);
                farefee = farefee - helperfee;
                totalfare_home.setText("₹ "+farefee);
            }
        }
    }

    /**
     * Takes up a helper count typed into the field, with its fees, so that the fare keeps to the
     * count. An empty field keeps the last count.
     */
    private void readTypedCount() {
        try {
            // Any text that is not an integer throws NumberFormatException, which is caught, so
            // neither the fare nor the count changes.
            int typed = Integer.parseInt(quantity.getText().toString());
            // Charges only the difference between the typed count and the previous count. For
            // example, typing 1 when count was 3 with fee 100 subtracts 200.
            farefee = farefee + helperfee * (typed - count);
            count = typed;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a packet type first and then a description. The four branches differ only in the
     * helper value ("0" when the helper box is unticked) and the insurance flag ("Yes" or "No").
     */
    private void validation() {
        String packetdes=edtpacketd.getText().toString();
        // The fare sent is the on-screen text with the "₹ " prefix removed, so whatever total is
        // displayed is what gets submitted.
        String getfareee=totalfare_home.getText().toString();
        if (GetPacket == null) {
            Toast.makeText(this, "Please Select Packet", Toast.LENGTH_SHORT).show();
        }else if(packetdes!=null && !packetdes.equalsIgnoreCase("")){
            // The receiver phone is always sent as an empty string, and the distance has its " km"
            // unit stripped in the same way as for the estimate.
            if(checkboxhelper.isChecked() && checkboxinsurance.isChecked()){
                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "", getsource,getdestination, "", packetdes, count + "","Yes",DataHolder.getStrDistance().replace(" km",""),getfareee.replace("₹ ",""),formattedDate,strcurrentTime,GetPacket);
            }else if(checkboxinsurance.isChecked()){
                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "", getsource,getdestination, "", packetdes, "0","Yes",DataHolder.getStrDistance().replace(" km",""),getfareee.replace("₹ ",""),formattedDate,strcurrentTime,GetPacket);
            }else if(checkboxhelper.isChecked()){
                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "", getsource,getdestination, "", packetdes, count + "","No",DataHolder.getStrDistance().replace(" km",""),getfareee.replace("₹ ",""),formattedDate,strcurrentTime,GetPacket);
            }else{
                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "", getsource,getdestination, "", packetdes, "0","No",DataHolder.getStrDistance().replace(" km",""),getfareee.replace("₹ ",""),formattedDate,strcurrentTime,GetPacket);
            }

        }else{
            Toast.makeText(this, "Please Enter Description", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a blocking progress dialog that is dismissed on both the response path and the failure
     * path. Every request is sent with the booking kind "NOW" ahead of the captured date and time.
     */
    private void SendRequest(String str_uid, String vehicleType, String pick_lat, String pick_lon,String drop_lat, String drop_lon, String getsource, String getdestination, String receiver_phone,String desc, String helper, String insurance,String DisTance, String Total_Fare, String Date, String Time, String PacketType) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        AppConfig.loadInterface().sendrequest(str_uid, vehicleType, pick_lat, pick_lon, drop_lat, drop_lon, getsource, getdestination, receiver_phone, desc ,helper, insurance, DisTance, Total_Fare, "NOW",Date,Time,PacketType).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        String status = jsonObject.getString("status");
                        System.out.println("Send Request" + jsonObject);
                        // Status "1" opens the waiting screen and closes this one. Any other
                        // status shows the no-driver message and leaves the form as it was for
                        // another try.
                        if (status.equals("1")) {
                            Intent intent = new Intent(Estimate.this, RequestWaiting_Activity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(Estimate.this, "Your Request Has Sent To Driver", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Estimate.this, "No Driver Available near by You Please Try In Some Time", Toast.LENGTH_SHORT).show();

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
                progressDialog.dismiss();
                Toast.makeText(Estimate.this, "Please check connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    private void getEstimate(String distance, String vehicleType) {
        // Gets the base fare, vehicle image and name, helper charge and insurance charge for this
        // distance and vehicle type. An unsuccessful HTTP reply, or a status other than "1",
        // leaves the fares at their current values.
        AppConfig.loadInterface().getEstimate(distance, vehicleType).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        String status = jsonObject.getString("status");
                        System.out.println("GetEstimate" + jsonObject);
                        if (status.equals("1")) {
                            GetEstimate_fare_Response getEstimate_fare_response = new Gson().fromJson(responseData, GetEstimate_fare_Response.class);
                            try {
                                // The image load has its own try block, so a failure there still
                                // lets the labels and fares below be filled.
                                Picasso.with(Estimate.this).load(getEstimate_fare_response.getCarImage()).into(vtimg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            vehiclename.setText(getEstimate_fare_response.getCarName());
                            totalfare_home.setText("₹ "+getEstimate_fare_response.getEstimateFare());
                            tv_helpercharge.setText("Charging of a Helper will cost ₹ "+getEstimate_fare_response.getPerHelperCharge());
                            tv_insurance.setText("Your luggage insurance charge will be ₹ "+getEstimate_fare_response.getInsurancePolicyCharge());
                            // farefee and mainfare both start from the base fare. mainfare stays
                            // fixed afterwards and is used when the helper box is unticked.
                            farefee=getEstimate_fare_response.getEstimateFare();
                            mainfare = getEstimate_fare_response.getEstimateFare();
                            // The helper and insurance charges arrive as strings and are parsed
                            // into doubles here.
                            insfee=Double.parseDouble(getEstimate_fare_response.getInsurancePolicyCharge());
                            helperfee=Double.parseDouble(getEstimate_fare_response.getPerHelperCharge());
                            // Extras ticked before this reply are charged now.
                            if (checkboxhelper.isChecked()) farefee = farefee + helperfee * count;
                            if (checkboxinsurance.isChecked()) farefee = farefee + insfee;
                            // For example, with base 500, the helper box ticked, count 2, helper
                            // fee 100 and insurance 50 ticked, the total shown is 750.
                            totalfare_home.setText("₹ "+farefee);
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
                Toast.makeText(Estimate.this, "Please check connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }


    /**
     * Status "1" stores the username and email for a possible profile update. An empty mobile
     * number opens the number dialog; otherwise booking goes straight to validation.
     */
    private void GetProfile(String str_uid) {
        AppConfig.loadInterface().GetProfile(str_uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        String status = jsonObject.getString("status");
                        System.out.println("Estimatee_______GetProfile" + jsonObject);
                        if (status.equals("1")) {
                            GetProfile_Response getProfile_response = new Gson().fromJson(responseData, GetProfile_Response.class);
                            getemail=getProfile_response.getResult().getEmail();
                            getusernbame=getProfile_response.getResult().getUsername();
                            if (getProfile_response.getResult().getMobile().equalsIgnoreCase("")) {
                                dialog_enter_number();
                            } else {
                                validation();
                            }
                        } else {
                            MySharedPref.saveData(getApplicationContext(), "ldata", null);
                            Intent intent = new Intent(Estimate.this, Login.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(Estimate.this, "User Not Exists", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(Estimate.this, "Please check connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so a newer
        // Estimate that has already replaced it is not cleared.
        if (estimate == this) estimate = null;
        super.onDestroy();
    }

    /**
     * Asks for the missing mobile number. An empty entry shows a prompt and keeps the dialog open.
     */
    private void dialog_enter_number() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.number_dialog);
        final EditText enternumb = dialog.findViewById(R.id.ed_numb);
        final Button btnsubmitt = dialog.findViewById(R.id.btn_submitt);
        btnsubmitt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getnumb = enternumb.getText().toString();
                if (getnumb == null || getnumb.equalsIgnoreCase("")) {
                    Toast.makeText(Estimate.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // Sends an "image" form part with an empty value, together with the username
                    // and email taken from GetProfile. GetProfile must therefore have succeeded
                    // before this dialog is used.
                    MultipartBody.Part image = MultipartBody.Part.createFormData("image", "");
                    UpdateProfile(str_uid, getusernbame, getemail, getnumb, image);
                }

            }
        });
        dialog.show();
    }


    /**
     * Saves the entered mobile number to the profile. Status "1" resumes the booking through
     * validation; any other status shows the server's result text.
     */
    private void UpdateProfile(String userId, String userName, String userEmail, String mobile, MultipartBody.Part filepath) {
        AppConfig.loadInterface().UpdateProfile(userId, userName, userEmail, mobile, filepath).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        System.out.println("Estimatee________EditProfile" + jsonObject);
                        // "result" is read before "status", so a reply without a "result" key
                        // throws JSONException. That exception is caught and the booking does not
                        // continue.
                        String result = jsonObject.getString("result");
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            validation();
                        } else {
                            Toast.makeText(Estimate.this, "" + result, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(Estimate.this, "Please Check Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
