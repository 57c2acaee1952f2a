/*
 * Drives a Robolectric-built AndroidLauncher through its dialogs and its purchase flow. Each
 * dialog test binds a command and a source name with bindDialog, opens a dialog by index with
 * openDialog, then picks list rows or fills text fields and presses OK. It then checks what
 * reached the command. Recorder captures the param=value pairs a dialog sends, while
 * TextInputCommand ties save and load to real Level objects, so a saved level's text can be
 * compared once it is loaded back. BillingHelper.owned is static and shared by all tests, so it is
 * reset after each one.
 */
package com.garvivex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.Gdx;
import com.garvivex.AndroidLauncher;
import com.garvivex.GarviVexGame;
import com.garvivex.R;
import com.garvivex.assets.Assets;
import com.garvivex.dialogs.BotDialog;
import com.garvivex.dialogs.LevelLoadDialog;
import com.garvivex.dialogs.NewMapDialog;
import com.garvivex.dialogs.SaveLevelDialog;
import com.garvivex.level.Level;
import com.garvivex.scene.BaseScreen;
import com.garvivex.stage.command.ActionCommand;
import com.garvivex.stage.command.Command;
import com.garvivex.stage.command.TextInputCommand;
import com.garvivex.util.BillingHelper;

/**
 * The Android side through AndroidLauncher: dialogs bound to commands, level files, the purchase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

	/** Records each execute as "param=value" and answers with answer. */
	static class Recorder implements Command {
		/**
		 * Kept in call order, so tests compare whole sequences; a call with both arguments null is
		 * recorded as "null=null".
		 */
		final List<String> calls = new ArrayList<String>();
		String answer;

		@Override
		public String execute(String param, String value) {
			calls.add(param + "=" + value);
			// None of these tests set answer, so every execute returns null.
			return answer;
		}

		@Override
		public void attach(BaseScreen screen) {
		}
	}

	/**
	 * JUnit makes a new instance per test, so each test gets its own activity, which setup() takes
	 * through its lifecycle to resumed and visible.
	 */
	private AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

	@After
	public void notOwned() {
		// Without this reset, the true set in buyingWhenOwnedSaysSo would carry into every test
		// that runs after it.
		BillingHelper.owned = false;
	}

	/**
	 * Binds before opening, then returns the dialog Robolectric last recorded as shown, which is
	 * the one just opened.
	 */
	private Dialog show(int action, Command command, String source) {
		launcher.bindDialog(command, source);
		launcher.openDialog(action);
		return ShadowDialog.getLatestDialog();
	}

	private void pick(Dialog dialog, int listId, int position) {
		ListView list = (ListView) dialog.findViewById(listId);
		// performItemClick needs the row's view, so the adapter builds one for the position; the
		// position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private void ok(Dialog dialog) {
		dialog.findViewById(R.id.button_ok).performClick();
	}

	@Test
	public void starts() {
		// Creating the launcher registers it as libGDX's Gdx.app.
		assertSame(launcher, Gdx.app);
		assertEquals("GarviVex", launcher.lookupString("app_name"));
	}

	@Test
	public void openDialogShowsTheDialogsInOrder() {
		// Indices 0 to 3 given to openDialog map to these dialog classes in this order.
		Class<?>[] order = { SaveLevelDialog.class, LevelLoadDialog.class, NewMapDialog.class, BotDialog.class };
		for (int i = 0; i < order.length; i++) {
			launcher.openDialog(i);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertSame(order[i], dialog.getClass());
			assertTrue(dialog.isShowing());
		}
	}

	@Test
	public void aSavedLevelIsListedAndLoadedBack() {
		Level level = new Level();
		level.setText("size 3 2\nlayer\n#..\n###\n");
		TextInputCommand text = new TextInputCommand();
		// The save command is configured with 1 and the load command below with 2.
		text.configure(level, 1);
		Dialog save = show(0, text, "save");
		((TextView) save.findViewById(R.id.edittext_level)).setText("castle");
		ok(save);
		assertTrue(!save.isShowing());

		Level loaded = new Level();
		// A different 1 by 1 text, so the final equality only holds if the load replaced it.
		loaded.setText("size 1 1");
		TextInputCommand load = new TextInputCommand();
		load.configure(loaded, 2);
		Dialog dialog = show(1, load, "load");
		ListView list = (ListView) dialog.findViewById(R.id.listview_levels);
		// Exactly one entry: the level saved as "castle" earlier in this test.
		assertEquals(1, list.getAdapter().getCount());
		pick(dialog, R.id.listview_levels, 0);
		ok(dialog);
		assertEquals(level.getText(), loaded.getText());
	}

	@Test
	public void loadWithNoLevelChosenSendsNoText() {
		Recorder loaded = new Recorder();
		ok(show(1, loaded, "load"));
		// With no row picked, load still sends exactly one execute, with both param and value
		// null.
		assertEquals(Arrays.asList("null=null"), loaded.calls);
	}

	@Test
	public void newMapSendsWidthHeightAndNewMap() {
		Recorder map = new Recorder();
		Dialog dialog = show(2, map, "newmap");
		((TextView) dialog.findViewById(R.id.editText_level_width)).setText("40");
		((TextView) dialog.findViewById(R.id.editText_level_height)).setText("20");
		ok(dialog);
		// Three calls in this order: width, then height, then newMap with a null value.
		assertEquals(Arrays.asList("width=40", "height=20", "newMap=null"), map.calls);
	}

	@Test
	public void botSendsTheChosenUnit() {
		Recorder bot = new Recorder();
		Dialog dialog = show(3, bot, "bot");
		pick(dialog, R.id.listview_bots, 1);
		ok(dialog);
		// Row 1 of the bot list sends the value 2000 under the param "bot".
		assertEquals(Arrays.asList("bot=2000"), bot.calls);
	}

	/** The purchase screen's buy button: ActionCommand(4) of the game the launcher runs. */
	private void buy() {
		// Assets is tied to the game the launcher runs before the command is executed with a null
		// param and value.
		Assets.initialize((GarviVexGame) launcher.getApplicationListener());
		new ActionCommand(4).execute(null, null);
	}

	@Test
	public void buyingFailsWhilePremiumIsNotOwned() {
		buy();
		// With premium not owned, the attempt ends in a toast that shows the billing result text.
		assertEquals("failed: IabResult: Billing service unavailable (response 3)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingWhenOwnedSaysSo() {
		BillingHelper.owned = true;
		// Rebuilt after owned is set, so the new activity starts up with owned already true.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		buy();
		assertEquals("Got premium!", ShadowToast.getTextOfLatestToast());
	}
}
