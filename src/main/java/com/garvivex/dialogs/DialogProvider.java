/*
 * Source of the dialogs a caller can show.
 */
package com.garvivex.dialogs;

import java.util.List;

public interface DialogProvider {
	
	List<BaseDialog> getDialogs();
	
}
