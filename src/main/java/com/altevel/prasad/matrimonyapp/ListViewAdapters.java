/*
 * Supplies one row per map of the list to a ListView. getView reuses a recycled row when it is
 * given one and otherwise inflates list_row, then fills three text views from the map's "userid",
 * "fullname" and "marrige" keys. The adapter keeps the caller's list rather than a copy, so the
 * count and rows follow that list.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the matching-profile lists: each map's userid, fullname and marrige.
 */
public class ListViewAdapters extends BaseAdapter {

    Activity activity;
    ArrayList<HashMap<String, String>> list;

    public ListViewAdapters(Activity activity, ArrayList<HashMap<String, String>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a row if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row. A reused row has all three texts
        // overwritten below, so no earlier row's values remain.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_row, parent, false);
        }
        HashMap<String, String> map = list.get(position);
        ((TextView) convertView.findViewById(R.id.txtRowUserid)).setText(map.get("userid"));
        ((TextView) convertView.findViewById(R.id.txtRowFullname)).setText(map.get("fullname"));
        ((TextView) convertView.findViewById(R.id.txtRowMarrige)).setText(map.get("marrige"));
        return convertView;
    }
}
