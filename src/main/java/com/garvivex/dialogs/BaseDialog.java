/*
 * Base for the app's Android dialogs, each of which takes a Command through bindData.
 */
package com.garvivex.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.garvivex.stage.command.Command;

public abstract class BaseDialog extends Dialog {
	
	public BaseDialog(Context context) {
		super(context);
	}
	
	public abstract void bindData(Command listener);

}
