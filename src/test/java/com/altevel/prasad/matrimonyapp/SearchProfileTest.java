/*
 * Checks Search against the service started for each test: both users have one match, and an
 * Unpaid user tapping it gets a pay prompt. A Paid user opens Show Profile for the tapped id, and
 * Show Profile for an unknown id shows nothing. Each test calls twoMatchingUsers first, since it
 * creates the accounts the rest relies on.
 */
package com.altevel.prasad.matrimonyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search lists the matches; only paid members open a full profile. */
public class SearchProfileTest extends AppTestBase {

    /**
     * Priya's user id, set by twoMatchingUsers and read after a tap to check which profile opened.
     */
    String priya;

    /** Priya (female) and Rahul (male) with personal sections; Rahul stays logged in. Returns Rahul's id. */
    String twoMatchingUsers() throws Exception {
        priya = newUser("Priya", "priya@example.com");
        savePersonal("priya shah", 2);
        // Rahul logs in last, so the session that Search uses afterwards is his.
        String rahul = newUser("Rahul", "rahul@example.com");
        savePersonal("rahul mehta", 1);
        return rahul;
    }

    static ListView searchList() throws InterruptedException {
        SearchProfileActivity search = open(SearchProfileActivity.class);
        waitForTasks();
        return search.findViewById(R.id.lstMatching_Search);
    }

    @Test
    public void unpaidUserIsAskedToPay() throws Exception {
        twoMatchingUsers();
        ListView list = searchList();
        // A single match gives two items, as on the dashboard, so the match is tapped at position
        // 1.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("Please pay your Membership Fees to View Profiles or Contact Customer Care",
                ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void paidUserOpensTappedProfile() throws Exception {
        // markPaid changes only the service's record. Logging in again is what brings "Paid" into
        // the status the app stores at login.
        service.markPaid(twoMatchingUsers());
        logIn("rahul@example.com", "secret");
        nextStarted();
        searchList().performItemClick(null, 1, 1);
        assertEquals("Id= " + priya, ShadowToast.getTextOfLatestToast());
        Intent show = nextStarted();
        assertEquals(ShowProfileActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(priya, show.getStringExtra("userid"));

        String text = showProfile(show.getStringExtra("userid"));
        assertTrue(text, text.startsWith("Name:- priya shah\n\nmarital status:- never-married\n\n"));
    }

    @Test
    public void showProfileOfUnknownUserFindsNoData() throws Exception {
        twoMatchingUsers();
        // Id "99" has no personal section, so the service returns an empty result1 array and the
        // view stays empty.
        assertEquals("", showProfile("99"));
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }
}
