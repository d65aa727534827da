/*
 * Adapts a list of string maps to list rows. getView reuses the row the ListView hands back when
 * there is one and inflates list_raw only when there is none. It then fills the row's three text
 * fields from the map at that position. The count and items come straight from the list, and each
 * row's id is its position.
 */
package com.example.appsetting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rtstvlc.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each row's "title", "artist" and "duration" in the list_raw layout.
 */
public class LazyAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.data = data;
		inflater = activity.getLayoutInflater();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row already holds the list_raw views, so inflating only when convertView is
		// null keeps scrolling from building a new view per row.
		if (vi == null) {
			vi = inflater.inflate(R.layout.list_raw, parent, false);
		}
		HashMap<String, String> song = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(song.get("title"));
		((TextView) vi.findViewById(R.id.artist)).setText(song.get("artist"));
		((TextView) vi.findViewById(R.id.duration)).setText(song.get("duration"));
		return vi;
	}
}
