/*
 * Serves as the app-wide Application object. It checks network connectivity, shows an alert that
 * can relaunch the app at Home, and keeps the user's login flag and profile in private
 * SharedPreferences. The login flag lives in the "F_Login" file and everything else in "SERVI".
 * Each writer uses commit, which writes synchronously, so a getter called right afterwards sees
 * the new value. The methods take a Context argument instead of using the Application itself, so
 * any screen can pass its own.
 */
package com.obratec.ezloading.Other;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obratec.ezloading.Activity.Home;

import java.util.Random;

public class Controller extends Application{

    /**
     * Public, static and mutable, so every caller shares this one message string and any of them
     * can change it.
     */
    public static String msg = "Network Error...";

    public String email = "";
    private final int MAX_ATTEMPTS = 5;
    private final int BACKOFF_MILLI_SECONDS = 2000;
    private final Random random = new Random();

    /**
     * Returns true as soon as it finds any network in the CONNECTED state, whatever its type. It
     * returns false when the service is missing, when the list is null, or when no entry is
     * connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }


    /**
     * Only a non-null status adds the OK button. Passing Boolean.FALSE therefore still gives the
     * relaunch button, while null shows a dialog with no button at all. Any exception while
     * building or showing the dialog is logged under Config.TAG and swallowed, so the caller gets
     * no signal.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            // Setting OK Button
            if (status != null)
                alertDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                // The ordering here matters: Home is started first, and then
                                // System.exit(0) ends the whole process, not just the current
                                // activity. The application context is no activity, so Home needs
                                // a task of its own, or startActivity throws.
                                Intent i = new Intent(Controller.this,
                                        Home.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                System.exit(0);
                            }
                        });
            // Showing Alert Message
            alertDialog.show();
        } catch (Exception e) {
            Log.i(Config.TAG, e.toString());
        }
    }

    /**
     * Stores the flag as a string in "F_Login", kept apart from the "SERVI" profile file.
     */
    public void ISLogin(Context context, String isLogin) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("F_Login",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("IS_Login", isLogin);
        editor.commit();

    }
    /**
     * Returns "" when ISLogin has never run, so callers must treat an empty value as "not set".
     */
    public String getfirstlogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "F_Login", Context.MODE_PRIVATE);
        String isLogin = sharedPreferences.getString("IS_Login", "");
        return isLogin;
    }


    /**
     * Writes all seven profile fields in a single commit, so they are saved together. A null
     * argument removes its key, because putString with null acts as remove. On failure the
     * exception is logged and swallowed, which leaves the previous values and tells the caller
     * nothing.
     */
    public void saveProfileInSP(Context context, String userid, String name, String email,String mobno, String usrreq,String referCode,String ImgPath)
    {
        try
        {
            SharedPreferences sharedPreferences =context.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userid", userid);
            editor.putString("name", name);
            editor.putString("email", email);
            editor.putString("mobno", mobno);
            editor.putString("requir", usrreq);
            editor.putString("code", referCode);
            editor.putString("imgpath", ImgPath);

            editor.commit();
        }catch(Exception e)
        {
            Log.i(Config.TAG, e.toString());
        }
    }
    /**
     * Returns false when "ISRegistered" has never been stored.
     */
    public boolean getisregvalue(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        Boolean value = sharedPreferences.getBoolean("ISRegistered", false);
        return value;

    }

    /**
     * Stores false under "ISLOGGEDIN" on every call, since no value is passed in. A failure is
     * logged rather than thrown.
     */
    public void setisregvalue(Context pContext)
    {
        try
        {
            SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ISLOGGEDIN", false);
            editor.commit();
        }catch(Exception e)
        {
            Log.i(Config.TAG, e.toString());
        }
    }

    /**
     * Each profile getter returns "" when its key is absent, for example before saveProfileInSP
     * has run.
     */
    public String getuserid(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("userid", "");
        return value;
    }
    public String getusername(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("name", "");
        return value;
    }
    public String getemailId(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("email", "");
        return value;
    }
    public String getuserMobno(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("mobno", "");
        return value;
    }
    /**
     * Reads "requir", the key that saveProfileInSP uses for its usrreq argument.
     */
    public String getuserrequirment(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("requir", "");
        return value;
    }
    /**
     * Reads "code", which saveProfileInSP fills from its referCode argument.
     */
    public String getusercode(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("code", "");
        return value;
    }


    public String getuserImgpath(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("imgpath", "");
        return value;
    }

    /**
     * Reads "mobnumber", a different key from the "mobno" written by saveProfileInSP, so
     * getuserMobno and this method can differ.
     */
    public String getuserMobnumber(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("mobnumber", "");
        return value;
    }

    /**
     * From here on, each getter reads a key that no method in this class writes, such as
     * "sessionid" or "SectionID". Each returns "" until something else stores that key in "SERVI".
     */
    public String getSessionID(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("sessionid", "");
        return value;
    }
    public String getSectionID(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("SectionID", "");
        return value;
    }
    public String getSectionName(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("SectionName", "");
        return value;
    }

    public String getFatherName(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("FatherName", "");
        return value;
    }

    public String getMotherName(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("MotherName", "");
        return value;
    }

    public String getPhotoPath(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("Photo", "");
        return value;
    }

    public String getClassSemID(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("ClassSemID", "");
        return value;
    }

    public String getClassSemName(Context pContext)
    {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("SERVI", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("ClassSemName", "");
        return value;
    }
}
