/*
 * Shows a list of strings, one TextView row per item, reusing recycled rows through a holder.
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

public class BotListAdapter extends ArrayAdapter<String> {
		private final Context context;
		
		public BotListAdapter(Context context, int resId,
				ArrayList<String> objects) {
			super(context, resId, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BotViewHolder holder = null;

			// A new row is inflated and its TextView cached in a holder stored as the view tag;
			// recycled rows get the holder back from the tag, skipping findViewById.
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.list_item_bot, null);

				holder = new BotViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.textview_bot);

				convertView.setTag(holder);
			} else {
				holder = (BotViewHolder) convertView.getTag();
			}

			String bot = getItem(position);
			// Concatenating with an empty string turns a null item into the text null.
			holder.label.setText(bot+"");

			return convertView;
		}

		static class BotViewHolder {
			private TextView label;
		}
}
