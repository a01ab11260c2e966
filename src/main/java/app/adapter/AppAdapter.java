/*
 * Shows a list of AppItem entries in a RecyclerView, each row with an icon and a name, and opens
 * the item's link through an ACTION_VIEW intent when the row is tapped. The layoutType given at
 * construction picks the row layout: 1 inflates apps_horiz, which adds an install button, and any
 * other value inflates apps_vertical. onCreateViewHolder and the AppHolder constructor both test
 * layoutType, so a holder looks up install only when its layout has one.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

import java.util.List;

import model.AppItem;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
    /**
     * Row count and bound data come straight from this list. The constructor stores the reference
     * without copying it, so a change to the list shows only after a notify call.
     */
    public List<AppItem> apps;
    public Context context;
    /**
     * A value of 1 selects the horizontal layout with the install button; every other value
     * selects the vertical one.
     */
    public int layoutType;

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    public AppAdapter(Context context, List<AppItem> apps, int layoutType) {
        this.context = context;
        this.apps = apps;
        this.layoutType = layoutType;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (this.layoutType == 1) {
            return new AppHolder(inflater.inflate(R.layout.apps_horiz, viewGroup, false));
        }
        return new AppHolder(inflater.inflate(R.layout.apps_vertical, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AppHolder appHolder, final int i) {
        // getIcon must return a drawable resource id, because setImageResource takes one.
        appHolder.icon.setImageResource(this.apps.get(i).getIcon());
        appHolder.title.setText(this.apps.get(i).getName());
        // One listener per bind serves both the row and the install button. It reads the link by
        // the captured position i only when clicked.
        View.OnClickListener openLink = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no app for the link, the user is told instead of the app crashing.
                try {
                    AppAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppAdapter.this.apps.get(i).getLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AppAdapter.this.context, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        };
        appHolder.itemView.setOnClickListener(openLink);
        if (this.layoutType == 1) {
            // Only type-1 holders have install set; other layouts leave it null. This check must
            // therefore match the one in the AppHolder constructor. Install opens the same link.
            appHolder.install.setOnClickListener(openLink);
        }
    }

    /**
     * Caches a row's views so that binding does not search the view tree again. install stays null
     * unless layoutType is 1.
     */
    public class AppHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public Button install;
        public TextView title;

        public AppHolder(View view) {
            super(view);
            if (AppAdapter.this.layoutType == 1) {
                // Both layouts must use the title and icon ids, or findViewById returns null.
                this.title = view.findViewById(R.id.title);
                this.icon = view.findViewById(R.id.icon);
                this.install = view.findViewById(R.id.install);
                return;
            }
            this.title = view.findViewById(R.id.title);
            this.icon = view.findViewById(R.id.icon);
        }
    }

}
