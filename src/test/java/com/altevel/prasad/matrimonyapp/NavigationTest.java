/*
 * Clicks every screen's buttons and nav icons as a logged-in user. Each click must start the
 * expected activity, and that activity must then open from the started intent. Each NAV_BARS row
 * is a screen followed by its icon ids in a fixed column order, indexed by the tests: 1 Home, 2
 * Add Profile, 3 View Profile, 4 Search, 5 Customer Care, 6 Logout. The last two tests cover
 * logout and the redirect to login when no session exists.
 */
package com.altevel.prasad.matrimonyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The buttons and nav bars that join the screens, the logout icons and the login guard. */
public class NavigationTest extends AppTestBase {

    /**
     * The order matches the button arrays in the Add Profile and View Profile tests. The first
     * five entries pair by index with the back-button ids in backButtonsReturn.
     */
    static final Class<?>[] SECTION_SCREENS = {PersonalProfileActivity.class, EducationalProfileActivity.class,
            JobProfileActivity.class, CastProfileActivity.class, RelativeInfoActivity.class, MembershipActivity.class};

    // each screen with its Home, Add Profile, View Profile, Search, Customer Care and Logout icons
    static final Object[][] NAV_BARS = {
            {DashboardActivity.class, 0, R.id.imgProfileAdd, R.id.imgViewProfile, R.id.imgSearchProfile, R.id.imgCustCare, R.id.imglogout},
            {AddProfileActivity.class, R.id.btnhome_ProfileAdd, R.id.btnAddProfile_ProfileAdd, R.id.btnViewProfile_ProfileAdd, R.id.btnSearchProfile_ProfileAdd, R.id.imgCustCare_ProfileAdd, R.id.btnLogout_ProfileAdd},
            {ViewProfileActivity.class, R.id.btnhome_ProfileEdit, R.id.btnAddProfile_ProfileEdit, R.id.btnViewProfile_ProfileEdit, R.id.btnSearchProfile_ProfileEdit, R.id.imgCustCare_ProfileEdit, R.id.btnLogout_ProfileEdit},
            {PersonalProfileActivity.class, R.id.btnhome_PersonalDetails, R.id.btnAddProfile_PersonalDetails, R.id.btnViewProfile_PersonalDetails, R.id.btnSearchProfile_PersonalDetails, R.id.imgCustCare_PersonalDetails, R.id.btnLogout_PersonalDetails},
            {EducationalProfileActivity.class, R.id.btnhome_Educational, R.id.btnAddProfile_Educational, R.id.btnViewProfile_Educational, R.id.btnSearchProfile_Educational, R.id.imgCustCare_Educational, R.id.btnLogout_Educational},
            {JobProfileActivity.class, R.id.btnhome_JobProfile, R.id.btnAddProfile_JobProfile, R.id.btnViewProfile_JobProfile, R.id.btnSearchProfile_JobProfile, R.id.imgCustCare_JobProfile, R.id.btnLogout_JobProfile},
            {CastProfileActivity.class, R.id.btnhome_CastInfo, R.id.btnAddProfile_CastInfo, R.id.btnViewProfile_CastInfo, R.id.btnSearchProfile_CastInfo, R.id.imgCustCare_CastInfo, R.id.btnLogout_CastInfo},
            {RelativeInfoActivity.class, R.id.btnhome_RelativeDetails, R.id.btnAddProfile_RelativeDetails, R.id.btnViewProfile_RelativeDetails, R.id.btnSearchProfile_RelativeDetails, R.id.imgCustCare_RelativeDetails, R.id.btnLogout_RelativeDetails},
            {MembershipActivity.class, R.id.btnhome_MemberShip, R.id.btnAddProfile_MemberShip, R.id.btnViewProfile_MemberShip, R.id.btnSearchProfile_MemberShip, R.id.imgCustCare_MemberShip, R.id.btnLogout_MemberShip},
            {SearchProfileActivity.class, R.id.imgHome_Search, R.id.imgProfileAdd_Search, R.id.imgViewProfile_Search, R.id.imgSearchProfile_Search, R.id.imgCustCare_Search, R.id.imglogout_Search},
            {ShowProfileActivity.class, R.id.imgHome_ShowProfile, R.id.imgProfileAdd_ShowProfile, R.id.imgViewProfile_ShowProfile, R.id.imgSearchProfile_ShowProfile, R.id.imgCustCare_ShowProfile, R.id.imglogout_ShowProfile},
    };
    /**
     * These are the targets of NAV_BARS columns 1 to 4 in order. assertOpens pairs ids[i] with
     * screens[i], so reordering either side breaks the match.
     */
    static final Class<?>[] NAV_SCREENS = {DashboardActivity.class, AddProfileActivity.class, ViewProfileActivity.class,
            SearchProfileActivity.class};

    /** Opens a screen as the app does; Show Profile gets the user id that Search hands on. */
    @SuppressWarnings("unchecked")
    static Activity launch(Object screen, Intent intent) {
        // Without an intent, one is built with userid "1" so Show Profile has an id to load.
        // launch(SearchProfileActivity.class, null) gets the same extra.
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen).putExtra("userid", "1");
        }
        // setup() runs create, start and resume, so listeners wired during creation exist before
        // any click.
        return Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
    }

    /** Clicks each view and checks that it starts its screen, and that the screen opens. */
    static void assertOpens(Activity from, int[] ids, Class<?>[] screens) {
        for (int i = 0; i < ids.length; i++) {
            // A 0 id marks a view the screen lacks, such as Dashboard's Home. Skipping it keeps
            // ids and screens aligned by index.
            if (ids[i] == 0) continue;
            from.findViewById(ids[i]).performClick();
            // nextStarted takes the intent off Robolectric's queue of started activities, so each
            // click's intent is read once. If a click starts nothing, next is null and the next
            // line throws.
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Opening the target from the real intent checks that it starts with whatever extras
            // the source put in.
            launch(screens[i], next);
        }
    }

    @Test
    public void addProfileButtonsOpenSectionAndMembershipScreens() throws Exception {
        // A session is needed because the screens send users without one to login (see the last
        // test).
        newUser("Rahul", "rahul@example.com");
        assertOpens(open(AddProfileActivity.class), new int[]{R.id.btnPersonalAdd, R.id.btnEducationAdd, R.id.btnWorkAdd,
                R.id.btnCastAdd, R.id.btnRelationAdd, R.id.btnMembershipAdd}, SECTION_SCREENS);
    }

    @Test
    public void viewProfileButtonsOpenSectionAndMembershipScreens() throws Exception {
        newUser("Rahul", "rahul@example.com");
        assertOpens(open(ViewProfileActivity.class), new int[]{R.id.btnPersonalDetails_Edit, R.id.btnEducationDetails_Edit,
                R.id.btnWorkDetails_Edit, R.id.btnCastDetails_Edit, R.id.btnRelationDetails_Edit,
                R.id.btnMembershipDetails_Edit}, SECTION_SCREENS);
    }

    @Test
    public void navIconsOpenTheirScreensOnEveryScreen() throws Exception {
        newUser("Rahul", "rahul@example.com");
        for (Object[] bar : NAV_BARS) {
            // Only columns 1 to 4 are clicked here. Customer Care and Logout have their own tests.
            assertOpens(launch(bar[0], null), new int[]{(int) bar[1], (int) bar[2], (int) bar[3], (int) bar[4]}, NAV_SCREENS);
        }
    }

    @Test
    public void backButtonsReturn() throws Exception {
        newUser("Rahul", "rahul@example.com");
        // The Cast screen's id follows a different pattern. These five ids pair by index with the
        // first five SECTION_SCREENS, and Membership is not covered.
        int[] backs = {R.id.btnBack_PersonalDetails, R.id.btnBack_Educational, R.id.btnBack_JobProfile, R.id.btnCastBack,
                R.id.btnBack_RelativeDetails};
        for (int i = 0; i < backs.length; i++) {
            assertOpens(launch(SECTION_SCREENS[i], null), new int[]{backs[i]}, new Class<?>[]{AddProfileActivity.class});
        }
        // Show Profile's back goes to Search, unlike the section screens, which go to Add Profile.
        assertOpens(launch(ShowProfileActivity.class, null), new int[]{R.id.btnBack_ShowProfile},
                new Class<?>[]{SearchProfileActivity.class});
    }

    @Test
    public void customerCareIconShowsDialogOnEveryScreen() throws Exception {
        newUser("Rahul", "rahul@example.com");
        Dialog last = null;
        for (Object[] bar : NAV_BARS) {
            launch(bar[0], null).findViewById((int) bar[5]).performClick();
            Dialog care = ShadowDialog.getLatestDialog();
            // getLatestDialog could still return the previous screen's dialog. Requiring a
            // different object proves that each click opened its own.
            assertNotSame(last, care);
            assertTrue(care.isShowing());
            last = care;
        }
    }

    @Test
    public void logoutEndsSessionAndShowsLoginOnEveryScreen() throws Exception {
        // The session is written directly rather than through a login, so this test needs no
        // account.
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        for (Object[] bar : NAV_BARS) {
            // The session is rewritten on every pass because the previous screen's logout cleared
            // it. The name comes first and the comma list second, as LoginActivity passes them.
            session.createUserLoginSession("Rahul", "1,rahul@example.com,9876543210,Unpaid");
            launch(bar[0], null).findViewById((int) bar[6]).performClick();
            assertFalse(session.isUserLoggedIn());
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void screensWithoutSessionSendToLogin() {
        // No user is logged in, so each screen starts without a session.
        for (Object[] bar : NAV_BARS) {
            Activity screen = launch(bar[0], null);
            // Membership is still launched before the skip, so it must at least open without a
            // session.
            if (bar[0] == MembershipActivity.class) continue; // the one screen that asks for no session
            assertTrue(screen.isFinishing());
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
