/*
 * Fills each profile section's screen for a freshly logged-in user and presses Save. Each test
 * then checks the service's reply, shown as a toast, and the lines Show Profile renders. Section
 * tests first save a personal section, because the service builds a profile only for users that
 * have one. The last test stops the service to check the failure toast on four screens.
 */
package com.altevel.prasad.matrimonyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile sections: Save sends each to the service, and Show Profile then shows it. */
public class SectionScreensTest extends AppTestBase {

    static void assertShows(String profile, String... lines) {
        // Each expected line must be followed by "\n". So "highest education:- " matches only an
        // empty value, not the start of a longer one.
        for (String line : lines) assertTrue(line + " in " + profile, profile.contains(line + "\n"));
    }

    @Test
    public void personalSavesWithPickedBirthDate() throws Exception {
        String id = newUser("Asha", "asha@example.com");
        PersonalProfileActivity personal = open(PersonalProfileActivity.class);
        type(personal, R.id.txtProfile_FullName, "Asha Rao");
        type(personal, R.id.txtBirthPlace, "Pune");
        type(personal, R.id.txtMobile_PersonalProfile, "9123456789");
        type(personal, R.id.txtEmailId_personalProfile, "asha@example.com");
        type(personal, R.id.txtAddress, "12 MG Road, Pune");
        // pick takes a spinner position, not a value. Position 2 is expected to render below as
        // "divorcee".
        pick(personal, R.id.ddlMaritalStatus, 2);
        pick(personal, R.id.ddlGender, 2);
        EditText birthDate = personal.findViewById(R.id.txtBirthDate);
        // Clicking the field opens a DatePickerDialog, which is read back as the latest dialog.
        birthDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March and the field is expected to read
        // "14-03-1995".
        picker.updateDate(1995, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted date callback before the field is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("14-03-1995", birthDate.getText().toString());

        personal.findViewById(R.id.btnRegister_PersonalDetails).performClick();
        waitForTasks();
        // The service names the section after the script, so personalsave.php gives "personal".
        assertEquals("Saved personal details of user " + id, ShadowToast.getTextOfLatestToast());
        // The expected values are lower-cased even where typed in mixed case, as in "12 mg road,
        // pune". The education and relatives lines are empty because those sections were never
        // saved.
        assertShows(showProfile(id), "Name:- asha rao", "marital status:- divorcee", "mobileno:- 9123456789",
                "emailid:- asha@example.com", "Address:- 12 mg road, pune", "highest education:- ", "father name:- ");
    }

    @Test
    public void educationSaves() throws Exception {
        String id = newUser("Asha", "asha@example.com");
        // Without a personal section the service returns no profile, so Show Profile would show
        // nothing to check.
        savePersonal("asha rao", 2);
        Activity education = open(EducationalProfileActivity.class);
        type(education, R.id.txtHigherEducation, "M.Sc. Physics");
        type(education, R.id.txtAchievements, "Gold medal");
        type(education, R.id.txtOtherEducationalInfo, "none");
        type(education, R.id.txtExtraActivities, "Chess & music");
        education.findViewById(R.id.btnRegister_Educational).performClick();
        waitForTasks();
        assertEquals("Saved education details of user " + id, ShadowToast.getTextOfLatestToast());
        assertShows(showProfile(id), "Name:- asha rao", "highest education:- m.sc. physics");
    }

    @Test
    public void jobSaves() throws Exception {
        String id = newUser("Asha", "asha@example.com");
        savePersonal("asha rao", 2);
        Activity job = open(JobProfileActivity.class);
        type(job, R.id.txtJob_TotalExperience, "5 years");
        // Job type position 2 is expected to render as "full time employee".
        pick(job, R.id.ddlJobType, 2);
        type(job, R.id.txtJob_CurrentCompany, "Tata Motors");
        type(job, R.id.txtJob_Post, "Engineer");
        type(job, R.id.txtJob_CurrentSalary, "90000");
        job.findViewById(R.id.btnRegister_JobProfile).performClick();
        waitForTasks();
        assertEquals("Saved work details of user " + id, ShadowToast.getTextOfLatestToast());
        assertShows(showProfile(id), "work experience:- 5 years", "job type:- full time employee",
                "current company:- tata motors", "current post:- engineer", "current salary:- 90000");
    }

    @Test
    public void casteSaves() throws Exception {
        String id = newUser("Asha", "asha@example.com");
        savePersonal("asha rao", 2);
        Activity caste = open(CastProfileActivity.class);
        // Caste position 1 renders as "Jain", the one value here that keeps its capital.
        pick(caste, R.id.ddlCastName, 1);
        type(caste, R.id.txtSubCast, "Oswal");
        type(caste, R.id.txtOtherCastInfo, "none");
        type(caste, R.id.txtGotra, "Kashyap");
        caste.findViewById(R.id.btnCastSave).performClick();
        waitForTasks();
        assertEquals("Saved cast details of user " + id, ShadowToast.getTextOfLatestToast());
        assertShows(showProfile(id), "cast:- Jain", "subcast:- oswal", "gotra:- kashyap");
    }

    @Test
    public void relativesSaveAndClearFields() throws Exception {
        String id = newUser("Asha", "asha@example.com");
        savePersonal("asha rao", 2);
        Activity relatives = open(RelativeInfoActivity.class);
        int[] fields = {R.id.txtFatherName, R.id.txtMotherName, R.id.txtContactPerson, R.id.txtContactPersonRelation,
                R.id.txtContactPersonMobile, R.id.txtNoOfBrothers, R.id.txtNoOfSisters};
        String[] values = {"Ravi Rao", "Meena Rao", "Sunil Joshi", "Uncle", "9988776655", "1", "2"};
        for (int i = 0; i < fields.length; i++) type(relatives, fields[i], values[i]);
        relatives.findViewById(R.id.btnRegister_RelativeDetails).performClick();
        waitForTasks();
        assertEquals("Saved relative details of user " + id, ShadowToast.getTextOfLatestToast());
        // After a successful save the relatives screen empties all seven fields.
        for (int field : fields) assertEquals("", ((EditText) relatives.findViewById(field)).getText().toString());
        assertShows(showProfile(id), "father name:- ravi rao", "mother name:- meena rao", "contact person:- sunil joshi",
                "relation with person:- uncle", "contact person's no:- 9988776655", "no of brothers:- 1",
                "no of sisters:- 2");
    }

    @Test
    public void savesWithTheServiceDownSayNotSavedAndKeepRelativesFields() throws Exception {
        newUser("Asha", "asha@example.com");
        // The father's name is typed before the service stops, so the last assert can show that a
        // failed save keeps it.
        Activity relatives = open(RelativeInfoActivity.class);
        type(relatives, R.id.txtFatherName, "Ravi Rao");
        Activity[] screens = {open(PersonalProfileActivity.class), open(EducationalProfileActivity.class),
                open(JobProfileActivity.class), relatives};
        int[] saves = {R.id.btnRegister_PersonalDetails, R.id.btnRegister_Educational, R.id.btnRegister_JobProfile,
                R.id.btnRegister_RelativeDetails};
        // stop(0) closes the listener, but the JVM proxy settings still point at its port, so
        // every save below fails to connect.
        service.stop();
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(saves[i]).performClick();
            waitForTasks();
            // The same toast is expected from all four screens, and waitForTasks is called per
            // click so each toast is read after its own save.
            assertEquals("Not saved, please try again", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("Ravi Rao", ((EditText) relatives.findViewById(R.id.txtFatherName)).getText().toString());
    }
}
