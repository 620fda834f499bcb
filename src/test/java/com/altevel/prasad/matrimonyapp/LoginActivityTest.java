/*
 * Checks the login flow against the HTTP service that AppTestBase starts for each test. A good
 * login stores the session and starts the dashboard with its matches. A wrong password keeps the
 * login screen, and a user without a personal section gets no matches. Accounts are built through
 * the service and the app's own screens, and each step waits on AsyncTasks before asserting.
 */
package com.altevel.prasad.matrimonyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The app's start: the launcher's login screen, then the dashboard with its matches. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void logInOpensDashboardWithMatches() throws Exception {
        // Priya is logged in and saved as female first, so the male Rahul later has exactly one
        // opposite-gender match.
        newUser("Priya", "priya@example.com");
        savePersonal("priya shah", 2);
        // Rahul is added without logging in, and as the second account his id is "2".
        String id = service.addAccount("Rahul", "rahul@example.com", "9000000001", "pass1");

        LoginActivity login = logIn("rahul@example.com", "pass1");
        HashMap<String, String> user = new UserSessionManager(login).getUserDetails();
        assertEquals(id + ",rahul@example.com,9000000001,Unpaid", user.get(UserSessionManager.KEY_USERNAME));
        assertEquals("Rahul", user.get(UserSessionManager.KEY_NAME));
        Intent started = nextStarted();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());

        // Rahul's personal section has to exist before the dashboard loads, or the match request
        // answers "Failed".
        savePersonal("rahul mehta", 1);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, started).setup().get();
        waitForTasks();
        assertEquals("rahul@example.com, ID=(" + id + ")",
                ((TextView) dashboard.findViewById(R.id.txtSessionID)).getText().toString());
        ListView list = dashboard.findViewById(R.id.lstMatching);
        // One match yields two items. Item 0 carries the literal userid "ID", and the row at
        // position 1 is Priya.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("ID", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("userid"));
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.txtRowFullname);
        assertEquals("priya shah", row.getText().toString());
        // A tap on a dashboard match only shows a toast and starts no profile.
        list.performItemClick(null, 1, 1);
        assertEquals("Please check Detailed profiles on Seach Pager", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsRefusalAndStays() throws Exception {
        service.addAccount("Rahul", "rahul@example.com", "9000000001", "pass1");
        LoginActivity login = logIn("rahul@example.com", "wrong");
        // The service answers "Failed=Wrong password", and the screen toasts the part after "=".
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        assertFalse(new UserSessionManager(login).isUserLoggedIn());
    }

    @Test
    public void dashboardWithoutPersonalSectionFindsNoMatches() throws Exception {
        // Rahul is logged in but has saved no personal section, so the match request answers
        // "Failed".
        newUser("Rahul", "rahul@example.com");
        open(DashboardActivity.class);
        waitForTasks();
        assertEquals("No Matching Profiles Found, Please update your profile.", ShadowToast.getTextOfLatestToast());
    }
}
