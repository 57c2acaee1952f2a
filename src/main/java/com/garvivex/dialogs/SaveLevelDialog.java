/*
 * Saves the current level under a name the user types or picks. onStart lists existing trf levels,
 * and tapping one fills the name field. OK asks the bound command for the level text by calling it
 * with two nulls, then writes that text through LevelStorage under the entered name and closes the
 * dialog.
 */
package com.garvivex.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garvivex.R;
import com.garvivex.util.LevelStorage;
import com.garvivex.stage.command.Command;

import java.util.ArrayList;

public class SaveLevelDialog extends BaseDialog implements
		View.OnClickListener {
	private final String FILE_EXTENSION = "trf";
	private Button okButton;
	private Button cancelButton;
	private Activity activity;
	private Command listener;
	private ListView levelList;
	private EditText levelNameEdit;

	public SaveLevelDialog(Activity activity) {
		super(activity);

	    RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.levelsave);
	    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.fragment_level_save, rl);
		
		this.activity = activity;
		this.setContentView(view);
	}

	@Override
	public void bindData(Command listener) {
		this.listener = listener;
	}

	public void setupLevelList(final ArrayList<String> levels) {
		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id) {
				// Copies the tapped name so an existing level name can be reused without typing.
				levelNameEdit.setText(levels.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// The listener's return value is the level content saved below; bindData must come
			// first or listener is null.
			String level = listener.execute(null, null);
			LevelStorage.save(FILE_EXTENSION, levelNameEdit.getText().toString(), level);
		// OK has no break, so saving is followed by dismissal here.
		case R.id.button_cancel:
			dismiss();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		
		levelNameEdit = (EditText) findViewById(R.id.edittext_level); 
		
		final ArrayList<String> levels = LevelStorage.listLevels(FILE_EXTENSION);
		// A null listing leaves the list without an adapter or handler, but the name field still
		// works for typing a new name.
		if (levels != null) {

			levelList = (ListView) findViewById(R.id.listview_levels);
			FileNameListAdapter adapter = new FileNameListAdapter(activity,
					R.layout.list_item_filename, levels);
			levelList.setAdapter(adapter);

			setupLevelList(levels);
		}
	}
}
