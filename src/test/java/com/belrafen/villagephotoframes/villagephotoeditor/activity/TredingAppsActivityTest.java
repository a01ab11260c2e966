/*
 * Tests for TredingAppsActivity, which lists apps in a vertical and a horizontal RecyclerView,
 * each backed by a list of name/link items. The first test taps every row, and every install
 * button in the horizontal list, and checks that each started intent carries that item's link and
 * that the row titles match the activity's lists. It then turns on Robolectric's check that a
 * started intent has a matching activity, so the taps fail and the screen's "No app can open this
 * link" toast appears instead. The second test hands the native banner layout to a check shared
 * with MainActivityTest.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.idle;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TredingAppsActivityTest {

    @Test
    public void listsThreeAppsInEachListAndATapOrInstallOpensThatAppsLink() throws Exception {
        // Clears shared state so `nextStarted` sees only intents started by this test.
        TestSupport.reset();
        TredingAppsActivity apps = Robolectric.buildActivity(TredingAppsActivity.class).setup().get();
        idle();
        RecyclerView vertical = apps.findViewById(R.id.recyclerviewvertical);
        RecyclerView horizontal = apps.findViewById(R.id.recyclerviewhori);
        for (RecyclerView list : new RecyclerView[] {vertical, horizontal}) {
            // Each list must lay out exactly three rows, and positions 0 to 2 are checked by
            // index.
            assertEquals(3, list.getChildCount());
            for (int i = 0; i < 3; i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                row.itemView.performClick();
                // The link is read from the started intent's data and compared with the model
                // below.
                String link = nextStarted().getDataString();
                String name = ((TextView) row.itemView.findViewById(R.id.title)).getText().toString();
                if (list == horizontal) {
                    // Horizontal rows also have an install button, which must open the same link
                    // with ACTION_VIEW.
                    row.itemView.findViewById(R.id.install).performClick();
                    Intent install = nextStarted();
                    assertEquals(Intent.ACTION_VIEW, install.getAction());
                    assertEquals(link, install.getDataString());
                }
                // Titles and links must match the activity's list at the same position, so the
                // lists are shown in model order.
                assertEquals(name, list == vertical ? apps.verticalApps.get(i).getName() : apps.horizontalApps.get(i).getName());
                assertEquals(link, (list == vertical ? apps.verticalApps : apps.horizontalApps).get(i).getLink());
            }
        }
        // From here a started intent with no matching activity throws ActivityNotFoundException;
        // the screen must catch it and show a toast.
        shadowOf(TestSupport.app()).checkActivities(true);
        View row = horizontal.findViewHolderForAdapterPosition(0).itemView;
        for (View tapped : new View[] {row, row.findViewById(R.id.install)}) {
            tapped.performClick();
            assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        }
        // Neither failed tap may be recorded as a started activity.
        assertNull(nextStarted());
    }

    @Test
    public void bannerAdGetsItsMedia() {
        TredingAppsActivity apps = Robolectric.buildActivity(TredingAppsActivity.class).setup().get();
        // Uses the helper from MainActivityTest with this screen's `populateNativeAdView` and its
        // inflated `google_native_banner` view.
        MainActivityTest.assertMediaShown(apps::populateNativeAdView,
                apps.getLayoutInflater().inflate(R.layout.google_native_banner, null).findViewById(R.id.google_native_banner));
    }
}
