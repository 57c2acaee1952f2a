/*
 * Lets the user pick a saved level and hand it to a Command. onStart lists stored levels with the
 * trf extension, and tapping one copies its name into the chosen-level text. OK loads that name
 * through LevelStorage, passes the loaded result to the bound command, and closes the dialog.
 * bindData must have been called before OK is pressed.
 */
package com.garvivex.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvivex.R;
import com.garvivex.util.LevelStorage;
import com.garvivex.stage.command.Command;

import java.util.ArrayList;

public class LevelLoadDialog extends BaseDialog implements
		View.OnClickListener {
	private final String FILE_EXTENSION = "trf";
	private Button okButton;
	private Button cancelButton;
	private Activity activity;
	private Command listener;
	private ListView levelList;
	private TextView chosenLevelText;

	public LevelLoadDialog(Activity activity) {
		super(activity);

	    RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.levelload);
	    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.fragment_level_load, rl);
		
		this.activity = activity;
		this.setContentView(view);
	}

	@Override
	public void bindData(Command listener) {
		this.listener = listener;
	}

	/**
	 * Needs levelList, which onStart assigns only when a listing exists.
	 */
	public void setupLevelList(final ArrayList<String> levels) {
		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id) {
				// The position indexes the same list given to the adapter, so it picks the tapped
				// name.
				chosenLevelText.setText(levels.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// The first argument is null and the loaded level is the second; with no break, OK
			// falls into the cancel case and also dismisses.
			listener.execute(null, LevelStorage.load(FILE_EXTENSION, chosenLevelText.getText().toString()));
		case R.id.button_cancel:
			dismiss();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		chosenLevelText = (TextView) findViewById(R.id.textview_chosenlevel);
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);

		
		final ArrayList<String> levels = LevelStorage.listLevels(FILE_EXTENSION);
		// When listLevels returns null, no adapter or click handler is set, and OK then loads
		// whatever name the chosen text holds.
		if (levels != null) {

			levelList = (ListView) findViewById(R.id.listview_levels);
			FileNameListAdapter adapter = new FileNameListAdapter(activity,
					R.layout.list_item_filename, levels);
			levelList.setAdapter(adapter);

			setupLevelList(levels);
		}
	}
}
