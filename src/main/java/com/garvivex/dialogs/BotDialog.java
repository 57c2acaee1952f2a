/*
 * Inflates fragment_bot into the activity's bot layout at construction. Buttons and the list are
 * wired only in onStart, which fills the list from the bots string array. Tapping a row stores
 * that name in chosenBot, and OK passes it to the Command given to bindData; bindData must
 * therefore have run before OK is pressed.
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

import com.garvivex.R;
import com.garvivex.stage.command.Command;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the bots (the units the editor places) and, on OK, sends the chosen one to the bound
 * Command as execute("bot", unit).
 */
public class BotDialog extends BaseDialog implements
		View.OnClickListener {
	private Button okButton;
	private Button cancelButton;
	private Activity activity;
	private Command listener;
	private ListView botList;
	private String chosenBot;

	public BotDialog(Activity activity) {
		super(activity);

		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.bot);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fragment_bot, rl);

		this.activity = activity;
		this.setContentView(view);
	}

	@Override
	public void bindData(Command listener) {
		this.listener = listener;
	}

	/**
	 * This needs botList, which onStart assigns just before calling it. The click only records the
	 * name; nothing is sent until OK.
	 */
	public void setupBotList(final ArrayList<String> bots) {
		botList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id) {
				// position indexes the same list the adapter displays, so the tapped row and the
				// stored name agree.
				chosenBot = bots.get(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// If no row has been tapped yet, the value sent is null.
			listener.execute("bot", chosenBot);
		// OK falls through so the dialog also dismisses.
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

		// The resource array is copied into a modifiable list, and the adapter and the click
		// listener share this one list.
		final ArrayList<String> bots = new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(R.array.bots)));
		botList = (ListView) findViewById(R.id.listview_bots);
		BotListAdapter adapter = new BotListAdapter(activity,
				R.layout.list_item_bot, bots);
		botList.setAdapter(adapter);

		setupBotList(bots);
	}
}
