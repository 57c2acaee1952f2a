/*
 * Supplies the app's dialogs as one list, built from the activity in a fixed order: save, load,
 * new map, bot, buy.
 */
package com.garvivex.dialogs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class DialogList implements DialogProvider {
	private List<BaseDialog> dialogs = new ArrayList<BaseDialog>();
	
	public DialogList(Activity activity) {
		addDialog(new SaveLevelDialog(activity));
		addDialog(new LevelLoadDialog(activity));
		addDialog(new NewMapDialog(activity));
		addDialog(new BotDialog(activity));
		addDialog(new BuyDialog(activity));
	}
	@Override
	public List<BaseDialog> getDialogs() {
		// Returns the backing list itself, so changes made by callers are seen here.
		return dialogs;
	}
	
	public void addDialog(BaseDialog dialog) {
		dialogs.add(dialog);
	}

}
