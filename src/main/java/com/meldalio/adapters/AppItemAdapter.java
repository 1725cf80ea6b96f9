/*
 * Binds a list of installed applications to RecyclerView rows, showing each app's label and icon.
 * The PackageManager is taken from the context once, at construction, and used on every bind to
 * resolve the label and icon from the ApplicationInfo. The list is held by reference, so a caller
 * that changes it must notify the adapter itself.
 */
package com.meldalio.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalio.CleanCPUCooler.R;

import java.util.List;

public class AppItemAdapter extends RecyclerView.Adapter<AppItemAdapter.AppsViewHolder> {

    private List<ApplicationInfo> apps;
    PackageManager packageManager;

    public AppItemAdapter(Context context, List<ApplicationInfo> apps) {
        this.apps = apps;
        packageManager = context.getPackageManager();
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflates with the parent for layout parameters but attachToRoot false, because
        // RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.level1_item_list, viewGroup, false);
        return new AppsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppsViewHolder appsViewHolder, int i) {
        // Reads the holder's current adapter position rather than the passed index i.
        ApplicationInfo applicationInfo = apps.get(appsViewHolder.getAdapterPosition());

        appsViewHolder.appName.setText(packageManager.getApplicationLabel(applicationInfo));
        appsViewHolder.appIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppsViewHolder extends RecyclerView.ViewHolder {
        private TextView appName;
        private AppCompatImageView appIcon;

        AppsViewHolder(View itemView) {
            super(itemView);
            // The label goes into the view with id junk_type, and the icon into app_icon.
            appName = itemView.findViewById(R.id.junk_type);
            appIcon = itemView.findViewById(R.id.app_icon);
        }
    }
}
