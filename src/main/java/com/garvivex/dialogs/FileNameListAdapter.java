/*
 * Shows file names as a list, one TextView row per name, recycling rows through a holder kept in
 * the view tag.
 */
package com.garvivex.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivex.R;

import java.util.ArrayList;

public class FileNameListAdapter extends ArrayAdapter<String> {
	private final Context context;
	
	public FileNameListAdapter(Context context, int resId,
			ArrayList<String> objects) {
		super(context, resId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileNameViewHolder holder = null;

		// Only a fresh row is inflated and searched for its TextView; a recycled row reuses the
		// holder saved by setTag, so both paths end with a holder.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.list_item_filename, null);

			holder = new FileNameViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.textview_filename);

			convertView.setTag(holder);
		} else {
			holder = (FileNameViewHolder) convertView.getTag();
		}

		String filename = getItem(position);
		// Appending an empty string turns a null entry into the text null.
		holder.label.setText(filename+"");

		return convertView;
	}

	static class FileNameViewHolder {
		private TextView label;
	}
}
