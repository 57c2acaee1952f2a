/*
 * Asks for a new map's width and height and reports them to a bound Command. OK sends the two
 * sizes and then a newMap command, and both buttons close the dialog.
 */
package com.garvivex.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.garvivex.R;
import com.garvivex.stage.command.Command;

public class NewMapDialog extends BaseDialog implements View.OnClickListener {
	private Button okButton;
	private Button cancelButton;
	private EditText widthField;
	private EditText heightField;

	private Command listener;

	public NewMapDialog(Activity activity) {
		super(activity);

        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.newmap);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_new_map, rl);
        this.setContentView(view);
	}

	@Override
	public void bindData(Command listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// Order matters: width and height reach the listener before newMap, each as the raw
			// field text, so an empty field arrives as an empty string.
			listener.execute("width",  widthField.getText().toString());
			listener.execute("height", heightField.getText().toString());
			listener.execute("newMap", null);
		// Reached from OK too, since that case has no break.
		case R.id.button_cancel:
			dismiss();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Views are looked up in onStart, so onClick relies on the dialog having been started.
		widthField = (EditText) findViewById(R.id.editText_level_width);
		heightField = (EditText) findViewById(R.id.editText_level_height);


		
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
	}
}
