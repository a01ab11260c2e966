package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.idle;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TredingAppsActivityTest {

    @Test
    public void listsThreeAppsInEachListAndATapOrInstallOpensThatAppsLink() throws Exception {
        TestSupport.reset();
        TredingAppsActivity apps = Robolectric.buildActivity(TredingAppsActivity.class).setup().get();
        idle();
        RecyclerView vertical = apps.findViewById(R.id.recyclerviewvertical);
        RecyclerView horizontal = apps.findViewById(R.id.recyclerviewhori);
        for (RecyclerView list : new RecyclerView[] {vertical, horizontal}) {
            assertEquals(3, list.getChildCount());
            for (int i = 0; i < 3; i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                row.itemView.performClick();
                String link = nextStarted().getDataString();
                String name = ((TextView) row.itemView.findViewById(R.id.title)).getText().toString();
                if (list == horizontal) {
                    row.itemView.findViewById(R.id.install).performClick();
                    Intent install = nextStarted();
                    assertEquals(Intent.ACTION_VIEW, install.getAction());
                    assertEquals(link, install.getDataString());
                }
                assertEquals(name, list == vertical ? apps.verticalApps.get(i).getName() : apps.horizontalApps.get(i).getName());
                assertEquals(link, (list == vertical ? apps.verticalApps : apps.horizontalApps).get(i).getLink());
            }
        }
    }
}
