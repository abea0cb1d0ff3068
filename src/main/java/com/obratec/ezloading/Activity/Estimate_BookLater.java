/*
 * Books a delivery vehicle for a later time. onCreate reads the route and vehicle type from
 * DataHolder and the user id from the saved login JSON, then asks the server for a fare estimate.
 * The running total farefee is shared by the checkbox listeners, the plus and minus buttons and
 * the estimate reply, and each of them adds or removes helperfee and insfee on top of mainfare.
 * Pressing continue chains network calls in order: GetProfile, then, when the profile has no
 * mobile number, a number dialog and UpdateProfile, and only then validation() and SendRequest().
 * The fare that is sent is read back from the displayed total, so the label text and farefee must
 * stay in step.
 */
package com.obratec.ezloading.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obratec.ezloading.Model.DataHolder;
import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.Other.TimePickerFragment;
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

/**
 * Screen for booking a trip for later. It shows the fare estimate for the route held in
 * DataHolder, lets the user add helpers and insurance, and sends the booking with type "LATER".
 * The fees stay 0.0 until getEstimate() answers, which then charges the extras already ticked.
 */
public class Estimate_BookLater extends AppCompatActivity implements View.OnClickListener {
    TextView increaseInteger, remove_item;
    public static Activity estimate;
    /**
     * Static, so it outlives this screen. onCreate clears it, and validation() uses it as the
     * booking time only if it is non-null by then.
     */
    public static String strdate;
    String getsource, getdestination;
    Button btncontinue;
    TextView txt_source, txt_destination, txtdistance;
    CheckBox checkboxhelper, checkboxinsurance;
    String vehicleType;
    RelativeLayout rel_menu, rel_addhelper;
    double sourcelat, sourcelon, destinantionlon, destinationlat;
    String ldata, str_uid;
    TextView totalfare_home;
    TextView txt_estimate;
    ImageView vtimg, img_date, img_time;
    TextView vehiclename, tv_helpercharge, tv_insurance;
    EditText edtpacketd;
    EditText quantity, et_Day, et_Time;
    /**
     * Entry 0 is a prompt, not a packet type, and the spinner listener treats index 0 as no
     * selection.
     */
    String[] PacketTypes = {"Select Packet Type", "Timber/Plywood", "Electrical/Electronics", "Construction", "Catering/Restaurant", "Machines/Spare parts", "Textile/Garments", "Furniture", "House shifting", "Paper/packaging", "Chemicals/paints", "Event Managment", "Plastic/Rubber", "Other"};
    Spinner spnPacket;
    /**
     * Set to "0" while the prompt is selected and "1" for a real packet type. It is not sent with
     * the booking.
     */
    String GetPacketid;
    String GetPacket;
    String GetDiscription;
    /**
     * The number of helpers. It starts at 1 and the minus button never takes it below 1. It is
     * sent as the helper count only when the helper box is ticked.
     */
    int count = 1;
    String getemail;
    String getusernbame;
    /**
     * Per-helper and insurance charges from the estimate reply.
     */
    double helperfee, insfee;
    /**
     * farefee is the displayed total and mainfare the bare estimate. For example, mainfare 500,
     * insfee 50 and helperfee 100, with the helper box ticked at count 2 and insurance ticked,
     * give 500 + 200 + 50 = 750.
     */
    double farefee, mainfare;
    String formattedDate;
    String strcurrentTime, strday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate__book_later);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findID();
        getsource = DataHolder.getSourceadd();
        getdestination = DataHolder.getDestinationadd();
        vehicleType = DataHolder.getVehicletype();

        // The saved login is a JSON string whose "id" becomes str_uid. With no saved login or a
        // malformed one, str_uid stays null and is passed as it is to the later calls.
        ldata = MySharedPref.getData(getApplicationContext(), "ldata", null);

        if (ldata != null) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(ldata);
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
        // The distance label is sent without its " km" suffix, so "12.5 km" becomes "12.5". The
        // same stripping is repeated when the booking is sent.
        getEstimate(DataHolder.getStrDistance().replace(" km", ""), vehicleType);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, PacketTypes);
        spnPacket.setAdapter(adapter);
        spnPacket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the "Select Packet Type" prompt, so GetPacket is set only for a real
                // type and cleared for the prompt. validation() refuses to send while it is null.
                if (i == 0) {
                    GetPacketid = "0";
                    GetPacket = null;
                } else {
                    GetPacketid = "1";
                    GetPacket = spnPacket.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Ticking the box adds one helper fee, which matches count 1, because count is reset to 1
        // whenever the box is cleared. Clearing rebuilds the total from mainfare rather than
        // subtracting, so it drops every helper fee at once, whatever count had reached.
        checkboxhelper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkboxhelper.isChecked()) {

                    rel_addhelper.setVisibility(View.VISIBLE);
                    farefee = farefee + helperfee;
                    totalfare_home.setText("\u20B9 " + farefee);

                } else {
                    rel_addhelper.setVisibility(View.GONE);

                    if (checkboxinsurance.isChecked()) {
                        farefee = mainfare + insfee;

                        count = 1;
                        quantity.setText("" + count);
                        totalfare_home.setText("\u20B9 " + farefee);
                    } else {
                        farefee = mainfare;

                        count = 1;
                        quantity.setText("" + count);
                        totalfare_home.setText("\u20B9 " + farefee);
                    }
                }
            }
        });

        // Insurance is added to or subtracted from the running total, so helper fees already in
        // farefee are kept either way.
        checkboxinsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkboxinsurance.isChecked()) {
                    farefee = farefee + insfee;
                    totalfare_home.setText("\u20B9 " + farefee);
                } else {
                    farefee = farefee - insfee;
                    totalfare_home.setText("\u20B9 " + farefee);

                }
            }
        });


        rel_menu.setOnClickListener(this);

        btncontinue.setOnClickListener(this);

        quantity.setOnClickListener(this);

        increaseInteger.setOnClickListener(this);


        remove_item.setOnClickListener(this);

        checkboxhelper.setOnClickListener(this);

        img_time.setOnClickListener(this);

        img_date.setOnClickListener(this);

        // The booking date and time are captured when the screen opens, as "yyyy-MM-dd" and
        // 24-hour "HH:mm" (for example "14:05"). validation() sends them where the pickers
        // set no strday or strdate.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c);

        Calendar calender = Calendar.getInstance();
        strcurrentTime = new SimpleDateFormat("HH:mm").format(calender.getTime());
        strdate = null;


    }


    /**
     * Binds every view field. It must run after setContentView and before anything in onCreate
     * touches a view.
     */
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

        rel_addhelper = findViewById(R.id.rel_addhelper);

        checkboxinsurance = findViewById(R.id.checkboxinsurance);

        tv_helpercharge = findViewById(R.id.tv_helpercharge);

        tv_insurance = findViewById(R.id.tv_insurance);

        img_date = findViewById(R.id.img_date);

        img_time = findViewById(R.id.img_time);

        et_Time = findViewById(R.id.et_Time);

        et_Day = findViewById(R.id.et_Day);


    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity, so each branch matches only the exact widget registered
        // in onCreate.
        if (view == rel_menu) {

            finish();

        } else if (view == btncontinue) {

            // Continue does not book directly. It first fetches the profile, and that reply
            // decides between asking for a mobile number and calling validation().
            GetProfile(str_uid);

        } else if (view == quantity) {

            // Tapping the count field shows its cursor so a number can be typed. The plus and
            // minus buttons take up that number and hide the cursor again.
            quantity.setCursorVisible(true);
        } else if (view == increaseInteger) {

            // The user can also type into the field, so a typed count is taken up first.
            readTypedCount();
            count++;
            quantity.setText("" + count);
            quantity.setCursorVisible(false);

            // One helper fee is added per step. For example, going from count 2 to 3 with
            // helperfee 100 raises the total by 100.
            farefee = farefee + helperfee;
            totalfare_home.setText("\u20B9 " + farefee);


        } else if (view == remove_item) {

            readTypedCount();
            // Because of the floor of 1, the minus button never removes the last helper fee; only
            // clearing the checkbox does.
            if (count > 1) {
                count--;
                quantity.setText("" + count);
                quantity.setCursorVisible(false);

                farefee = farefee - helperfee;
                totalfare_home.setText("\u20B9 " + farefee);


            }

        } else if (view == img_time) {

            DialogFragment newFragment = new TimePickerFragment();
            newFragment.show(getFragmentManager(), "Time Picker");


        } else if (view == img_date) {


            AlertDialog.Builder builder = new AlertDialog.Builder(Estimate_BookLater.this);
            final DatePicker dp = new DatePicker(Estimate_BookLater.this);
            builder.setView(dp);

            builder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // DatePicker months are 0-based, hence the +1. The text is day-month-year
                    // without zero padding, and when sent it replaces the "yyyy-MM-dd" value
                    // captured in onCreate.
                    String datatext = dp.getDayOfMonth() + "-" + (dp.getMonth() + 1)
                            + "-" + dp.getYear();

                    et_Day.setText(datatext);
                    // strday is read back from the field, so validation() sends exactly what is
                    // shown.
                    strday = et_Day.getText().toString();
                    System.out.println("DAte____________" + strday);

                }
            });

            builder.show();

        }

    }


    /**
     * Takes up a helper count typed into the field, with its fees, so that the fare keeps to the
     * count. An empty field keeps the last count.
     */
    private void readTypedCount() {
        try {
            int typed = Integer.parseInt(quantity.getText().toString());
            // For example, with count 2, a typed 4 and helperfee 100, the total rises by 200 and
            // count becomes 4, while typing 1 over a count of 3 lowers it by 200. Non-numeric text
            // throws, the exception is caught, and count and total are left unchanged.
            farefee = farefee + helperfee * (typed - count);
            count = typed;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void validation() {

        String GetDiscription = edtpacketd.getText().toString();
        String strfare = totalfare_home.getText().toString();
        // Picker values, when set, override the values captured in onCreate. Since these are
        // fields, the overrides persist for later sends.
        if (strday != null) formattedDate = strday;
        if (strdate != null) strcurrentTime = strdate;

        // The packet type is checked first, then the description. Only when both pass is one of
        // the four requests sent.
        if (GetPacket == null) {

            Toast.makeText(this, "Please Select Packet", Toast.LENGTH_SHORT).show();

        } else if (GetDiscription.equalsIgnoreCase("") || GetDiscription == null) {

            Toast.makeText(this, "Please Enter Description", Toast.LENGTH_SHORT).show();

        } else {


            // The four branches differ only in the helper count (count or "0") and the insurance
            // flag ("Yes" or "No"), and the receiver phone is always sent empty. The fare is the
            // displayed label with its "₹ " prefix removed, so "₹ 750.0" becomes "750.0".
            if (checkboxhelper.isChecked() && checkboxinsurance.isChecked()) {

                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "",
                        getsource, getdestination, "", GetDiscription, count + "", "Yes", DataHolder.getStrDistance().replace(" km", ""), strfare.replace("₹ ", ""), formattedDate, strcurrentTime, GetPacket);

            } else if (checkboxinsurance.isChecked()) {

                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "",
                        getsource, getdestination, "", GetDiscription, "0", "Yes", DataHolder.getStrDistance().replace(" km", ""), strfare.replace("₹ ", ""), formattedDate, strcurrentTime, GetPacket);

            } else if (checkboxhelper.isChecked()) {

                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "",
                        getsource, getdestination, "", GetDiscription, count + "", "No", DataHolder.getStrDistance().replace(" km", ""), strfare.replace("₹ ", ""), formattedDate, strcurrentTime, GetPacket);

            } else {

                SendRequest(str_uid, vehicleType, sourcelat + "", sourcelon + "", destinationlat + "", destinantionlon + "",
                        getsource, getdestination, "", GetDiscription, "0", "No", DataHolder.getStrDistance().replace(" km", ""), strfare.replace("₹ ", ""), formattedDate, strcurrentTime, GetPacket);
            }

        }

    }

    private void SendRequest(String str_uid, String vehicleType, String pick_lat, String pick_lon,
                             String drop_lat, String drop_lon, String pick_location, String drop_location,
                             String receiver_phone, String GetDiscription, String count, String insurance, String strDistance, String strfare, String formattedDate, String strcurrentTime, String getPacket) {

        final ProgressDialog progressDialog = new ProgressDialog(Estimate_BookLater.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // The booking type is fixed to "LATER" here, between the fare and the date.
        Call<ResponseBody> call = AppConfig.loadInterface().sendrequest(str_uid, vehicleType, pick_lat, pick_lon,
                drop_lat, drop_lon, pick_location, drop_location, receiver_phone, GetDiscription,
                count, insurance, strDistance, strfare, "LATER", formattedDate, strcurrentTime, getPacket);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is dismissed on every outcome, including an unsuccessful
                // HTTP code, which shows no message.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    try {
                        String strResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(strResponse);
                        String success = jsonObject.getString("status");
                        System.out.println("Send Request" + jsonObject);

                        // Status "1" means the request went out. The screen then opens the waiting
                        // screen and finishes, so back does not return here. Any other status is
                        // reported as no driver nearby.
                        if (success.equals("1")) {

                            Intent intent = new Intent(Estimate_BookLater.this, RequestWaiting_Activity.class);
                            startActivity(intent);
                            finish();

                            Toast.makeText(Estimate_BookLater.this, "Your Request Has Sent To Driver", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(Estimate_BookLater.this, "No Driver Available near by You Please Try In Some Time", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(Estimate_BookLater.this, "Please check connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();

            }
        });
    }


    private void getEstimate(String distance, String vehicleType) {

        Call<ResponseBody> call = AppConfig.loadInterface().getEstimate(distance, vehicleType);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String strResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(strResponse);
                        String success = jsonObject.getString("status");
                        System.out.println("GetEstimate" + jsonObject);

                        // Only status "1" updates the fees. Otherwise they stay 0.0 and the total
                        // label is left untouched.
                        if (success.equals("1")) {
                            Gson gson = new Gson();
                            GetEstimate_fare_Response getEstimate_fare_response = gson.fromJson(strResponse, GetEstimate_fare_Response.class);

                            try {
                                // Image loading is wrapped separately, so a failure there does not
                                // stop the fare fields below from being set.
                                Picasso.with(Estimate_BookLater.this).load(getEstimate_fare_response.getCarImage()).into(vtimg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            vehiclename.setText(getEstimate_fare_response.getCarName());

                            totalfare_home.setText("\u20B9 " + getEstimate_fare_response.getEstimateFare());
                            tv_helpercharge.setText("Charging of a Helper will cost \u20B9 " + getEstimate_fare_response.getPerHelperCharge());
                            tv_insurance.setText("Your luggage insurance charge will be \u20B9 " + getEstimate_fare_response.getInsurancePolicyCharge());

                            // farefee and mainfare are reset to the estimate here, replacing any
                            // earlier total. The extras are then re-added from the current
                            // checkbox state just below. The charges arrive as strings and are
                            // parsed to doubles.
                            farefee = getEstimate_fare_response.getEstimateFare();
                            mainfare = getEstimate_fare_response.getEstimateFare();

                            insfee = Double.parseDouble(getEstimate_fare_response.getInsurancePolicyCharge());
                            helperfee = Double.parseDouble(getEstimate_fare_response.getPerHelperCharge());
                            // Extras ticked before this reply are charged now.
                            if (checkboxhelper.isChecked()) farefee = farefee + helperfee * count;
                            if (checkboxinsurance.isChecked()) farefee = farefee + insfee;
                            totalfare_home.setText("\u20B9 " + farefee);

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

                Toast.makeText(Estimate_BookLater.this, "Please check connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks that the user still exists and has a mobile number before booking. A status other
     * than "1" clears the saved login and sends the user to Login.
     */
    private void GetProfile(String str_uid) {


        Call<ResponseBody> call = AppConfig.loadInterface().GetProfile(str_uid);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String strResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(strResponse);
                        String success = jsonObject.getString("status");
                        System.out.println("Estimatee_______GetProfile" + jsonObject);

                        if (success.equals("1")) {

                            Gson gson = new Gson();
                            GetProfile_Response getprofile = gson.fromJson(strResponse, GetProfile_Response.class);

                            getemail = getprofile.getResult().getEmail();
                            getusernbame = getprofile.getResult().getUsername();

                            // An empty mobile number opens the number dialog, whose submission
                            // updates the profile and then calls validation(). Otherwise
                            // validation() runs at once.
                            if (getprofile.getResult().getMobile().equalsIgnoreCase("")) {

                                dialog_enter_number();

                            } else {

                                validation();

                            }

                        } else {

                            // With "ldata" cleared, the next screen that reads it finds no user
                            // id.
                            MySharedPref.saveData(getApplicationContext(), "ldata", null);
                            Intent intent = new Intent(Estimate_BookLater.this, Login.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(Estimate_BookLater.this, "User Not Exists", Toast.LENGTH_SHORT).show();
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

                Toast.makeText(Estimate_BookLater.this, "Please check connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();

            }
        });
    }

    /**
     * Builds the number dialog. An empty entry shows a toast and keeps the dialog open. The
     * username and email used on submit come from the GetProfile reply, so this must run only
     * after that reply.
     */
    private void dialog_enter_number() {

        final Dialog dialog = new Dialog(Estimate_BookLater.this);
        dialog.setContentView(R.layout.number_dialog);
        final EditText enternumb = dialog.findViewById(R.id.ed_numb);
        Button btn_submitt = dialog.findViewById(R.id.btn_submitt);
        btn_submitt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strnumber = enternumb.getText().toString();
                if (strnumber.equalsIgnoreCase("") || strnumber == null) {

                    Toast.makeText(Estimate_BookLater.this, "Please Enter Number", Toast.LENGTH_SHORT).show();

                } else {

                    dialog.dismiss();

                    // The profile update is multipart, and an "image" form field with an empty
                    // value goes with the typed number.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", "");

                    UpdateProfile(str_uid, getusernbame, getemail, strnumber, body);

                }
            }
        });

        dialog.show();
    }

    /**
     * On status "1" the booking continues through validation(). Otherwise the server's "result"
     * text is shown and nothing is sent. An unsuccessful HTTP code does nothing.
     */
    private void UpdateProfile(String str_uid, String name, String Email, String number, MultipartBody.Part profile_img) {


        Call<ResponseBody> call = AppConfig.loadInterface().UpdateProfile(str_uid, name, Email, number, profile_img);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        String strResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(strResponse);
                        System.out.println("Estimatee________EditProfile" + jsonObject);

                        String result = jsonObject.getString("result");
                        String success = jsonObject.getString("status");
                        if (success.equals("1")) {

                            validation();

                        } else {

                            Toast.makeText(Estimate_BookLater.this, "" + result, Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(Estimate_BookLater.this, "Please Check Connection", Toast.LENGTH_SHORT).show();


            }
        });
    }
}
