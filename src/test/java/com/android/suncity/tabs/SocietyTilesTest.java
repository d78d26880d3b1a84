package com.android.suncity.tabs;

import android.content.Intent;

import com.android.suncity.ResidentUser.Convineance.activity.ConvineanceActivity;
import com.android.suncity.covid_care.activity.CovidCareActivity;
import com.android.suncity.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** CRM tile "Convenience" and the covid card: the entries the society lists. */
public class SocietyTilesTest extends AppTest {

    @Test
    public void theConvenienceTileListsTheSocietysConveniences() {
        signIn("resident@example.com");
        ConvineanceActivity activity = Robolectric.buildActivity(ConvineanceActivity.class,
                new Intent(context(), ConvineanceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();

        waitFor(() -> screenText(activity).contains("Laundry pick-up"));
        assertTrue(screenText(activity).contains("Milk delivery"));
    }

    @Test
    public void theCovidCardListsTheSocietysCovidCare() {
        signIn("resident@example.com");
        CovidCareActivity activity = Robolectric.buildActivity(CovidCareActivity.class).setup().get();

        waitFor(() -> screenText(activity).contains("Vaccination camp"));
        assertTrue(screenText(activity).contains("Oxygen concentrator"));
    }
}
