/*
 * Lists packages that the user can add to the whitelist, one row each with an icon, a label and an
 * Add button. Pressing Add marks the package as ignored in SharedPreferenceUtil, then drops it
 * from the backing list and refreshes the rows. Because the list is shared by reference, the
 * caller's list shrinks too. Each row re-resolves its package through PackageManager whenever it
 * is bound.
 */
package com.meldalio.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalio.CleanCPUCooler.R;
import com.meldalio.coolifierutil.SharedPreferenceUtil;

import java.util.List;

public class Item_AddtoWhiteList extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLInflater;
    List<String> packageNames;

    public Item_AddtoWhiteList(Context context, List<String> objects) {
        this.mContext = context;
        mLInflater = LayoutInflater.from(mContext);
        this.packageNames = objects;
    }

    @Override
    public int getCount() {
        return packageNames.size();
    }

    @Override
    public Object getItem(int i) {
        return packageNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Reuses a recycled row when ListView supplies one; only a null view is inflated.
        if (view == null) {
            view = mLInflater.inflate(R.layout.item_whitelist_pre, null);
        }

        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.name);
        Button button = view.findViewById(R.id.button);

        ApplicationInfo appInfo;

        PackageManager packageManager = mContext.getPackageManager();
        Drawable appIcon = null;
        try {
            // Throws NameNotFoundException if the package has been uninstalled since the list was
            // built; the catch leaves the label at "???" and the icon null.
            appInfo = packageManager.getApplicationInfo(packageNames.get(position), 0);
            appIcon = packageManager.getApplicationIcon(packageNames.get(position));
        } catch (PackageManager.NameNotFoundException e) {
            appInfo = null;
        }
        textView.setText(appInfo != null ? packageManager.getApplicationLabel(appInfo) : "???");
        // A null icon clears the background, so a recycled row does not keep the previous app's
        // picture.
        imageView.setBackground(appIcon);

        button.setText("Add");
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The package is persisted as ignored before it is removed, because
                        // removal shifts every later index.
                        SharedPreferenceUtil.getInstance().setPackageIgnored(packageNames.get(position), true);
                        packageNames.remove(position);
                        // Rebinds all visible rows, so each click listener captures its row's new
                        // position after the shift. For example, removing position 1 from three
                        // items makes the former position 2 rebind as 1.
                        notifyDataSetChanged();
                    }
                }
        );
        return view;
    }
}
