package com.obratec.ezloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obratec.ezloading.Activity.Home;
import com.obratec.ezloading.Activity.Login;
import com.obratec.ezloading.Other.MySharedPref;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    @Test
    public void storedLoginOpensHomeAtOnce() {
        loggedIn();
        Login login = start(Login.class, null);
        assertEquals(Home.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInWithEmptyFieldsThenWrongThenRightPassword() throws Exception {
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "regId", "reg-1");
        Login login = start(Login.class, null);
        click(login, R.id.btn_login);
        assertEquals("Please Enter Email or Mobile", ((EditText) login.findViewById(R.id.et_email)).getError().toString());
        ((EditText) login.findViewById(R.id.et_email)).setText("asha@example.com");
        click(login, R.id.btn_login);
        assertEquals("Please Enter Password", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
        assertTrue(requests.isEmpty());

        answers.put("login", refused("Wrong password"));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login, R.id.btn_login);
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MySharedPref.getData(login, "ldata", null));

        answers.put("login", ok("{\"id\":\"7\",\"username\":\"Asha\"}"));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        RecordedRequest sent = request("login");
        assertEquals("asha@example.com", sent.getRequestUrl().queryParameter("email"));
        assertEquals("reg-1", sent.getRequestUrl().queryParameter("register_id"));
        assertEquals("USER", sent.getRequestUrl().queryParameter("type"));
        assertEquals("{\"id\":\"7\",\"username\":\"Asha\"}", MySharedPref.getData(login, "ldata", null));
        assertEquals(Home.class.getName(), next(login).getComponent().getClassName());
    }
}
