/*
 * Shows a list of name strings as rows. Any string that matches an entry in Constants.OFFICES is
 * styled as a section heading with white text on the title background, and every other string as a
 * framed row with black text.
 */
package com.lannoria.dorsatec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoria.dorsatec.R;
import com.lannoria.dorsatec.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private Context mContext;
	
	public ListAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() { return list.size(); }
	@Override
	public Object getItem(int position) { return list.get(position); }
	@Override
	public long getItemId(int position) { return position;}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Negative positions return null rather than a view.
		if (position >= 0 && position <= list.size()) {
			String sickName = list.get(position);
			
			holdView holdView;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.launch_list_item, null);
				holdView = new holdView();
				holdView.title = (TextView) convertView.findViewById(R.id.sick_name);
				holdView.layout = (ViewGroup) convertView.findViewById(R.id.list_item_layout);
				convertView.setTag(holdView);
				
			} else { 
				holdView = (holdView) convertView.getTag();
			}
			// Default row styling is reapplied on every bind, because a recycled view may still
			// carry the heading styling from an earlier row.
			holdView.title.setText(sickName);
			holdView.title.setTextColor(Color.BLACK);
			holdView.title.setPadding(10, 8, 0, 8);
			holdView.layout.setBackgroundResource(R.drawable.btn_frame_center_selector);
			
			// A linear scan over OFFICES; the first equal entry switches the row to heading style
			// and stops the loop.
			for (int i = 0; i < Constants.OFFICES.length; i++) {
				String t = Constants.OFFICES[i];
				if (sickName.equals(t)) {
					holdView.layout.setBackgroundResource(R.drawable.list_title_bg);
					holdView.title.setTextColor(Color.WHITE);
					holdView.title.setPadding(0, 2, 0, 2);
					break;
				}
				
			}
			view = convertView;
		}
		return view;
	}
	
	class holdView {
		TextView title;
		ViewGroup layout;
	}
}
