/*
 * Binds a list of AppList entries to rows inflated from ad_list_item_splash, each showing the
 * entry's name and icon. The adapter reads its list by position both when binding and when a row
 * is tapped, so the in-place replacement done by resetAppList is what later rows and taps see. A
 * tap on a row's main layout opens the entry's URL through an ACTION_VIEW intent.
 */
package com.weltevik.stylishfontskeyboard.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weltevik.stylishfontskeyboard.R;
import com.weltevik.stylishfontskeyboard.splashexit.modal.AppList;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, so the adapter shares that list
     * object with its caller.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    LayoutInflater inflater;
    Context context;
    View inflatedView;

    public AppListAdapter(Context context, ArrayList<AppList> appList) {

        this.context = context;
        this.appList = appList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.appNameView.setText(appList.get(position).getAppName());
        // Glide loads the icon URL asynchronously into the recycled ImageView and shows the
        // launcher icon until the image arrives.
        Glide.with(context).load(appList.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).into(viewHolder.iconView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        inflatedView = inflater.inflate(R.layout.ad_list_item_splash, viewGroup, false);
        return new ViewHolder(inflatedView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView appNameView;
        ImageView iconView;

        RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            appNameView = itemView.findViewById(R.id.txt_explore_app_name);
            // Selecting the TextView lets a marquee-ellipsized name scroll; this has an effect
            // only if the layout sets that ellipsize mode.
            appNameView.setSelected(true);
            iconView = itemView.findViewById(R.id.img_explore_app_icon);

            mainLayout = itemView.findViewById(R.id.rl_explore_app_single_main);

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is read at tap time, so the URL belongs to the entry
                        // the row shows now, even after the list has changed.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }


    }

    public void resetAppList(ArrayList<AppList> appListNew) {
        // Clearing and refilling keeps the same list object the adapter holds, and
        // notifyDataSetChanged then rebinds every visible row.
        appList.clear();
        appList.addAll(appListNew);
        notifyDataSetChanged();
    }


}
