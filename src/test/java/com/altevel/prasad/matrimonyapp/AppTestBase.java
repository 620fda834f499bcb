package com.altevel.prasad.matrimonyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Runs each test against a fresh service stand-in; helpers drive the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    ServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = ServiceStandIn.start();
    }

    @After
    public void stopService() throws InterruptedException {
        waitForTasks();
        service.stop();
    }

    /** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
    static void waitForTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        latch.await(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void pick(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
    }

    /** Logs in through the login screen and leaves the screen it started unopened. */
    static LoginActivity logIn(String email, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtLoginEmail, email);
        type(login, R.id.txtLoginPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        waitForTasks();
        return login;
    }

    /** Adds an account on the service and logs it in; returns its id. */
    String newUser(String name, String email) throws InterruptedException {
        String id = service.addAccount(name, email, "9876543210", "secret");
        logIn(email, "secret");
        nextStarted();
        return id;
    }

    /** Saves the logged-in user's personal section through the Personal screen (gender 1 male, 2 female). */
    static void savePersonal(String fullname, int gender) throws InterruptedException {
        PersonalProfileActivity personal = open(PersonalProfileActivity.class);
        type(personal, R.id.txtProfile_FullName, fullname);
        pick(personal, R.id.ddlMaritalStatus, 1);
        pick(personal, R.id.ddlGender, gender);
        personal.findViewById(R.id.btnRegister_PersonalDetails).performClick();
        waitForTasks();
    }

    /** Opens Show Profile for a user id as Search does, and returns the text it shows. */
    static String showProfile(String userid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowProfileActivity.class).putExtra("userid", userid);
        ShowProfileActivity show = Robolectric.buildActivity(ShowProfileActivity.class, intent).setup().get();
        waitForTasks();
        return ((TextView) show.findViewById(R.id.txtMatchProfile_Show)).getText().toString();
    }
}
