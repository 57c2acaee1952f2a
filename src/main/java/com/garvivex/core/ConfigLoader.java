/*
 * Reads every scene element under path into a Control, built by buildScene. Overlays and rects
 * become overlays, buttons become children, and any container elements become ListContainer nodes
 * under a single root that shares one TouchHandler with them. Numeric attributes go through number
 * and decimal. The command attribute of each button or item becomes a Command instance through
 * reflection in command.
 */
package com.garvivex.core;

import com.badlogic.gdx.utils.XmlReader.Element;
import com.garvivex.GarviVexGame;
import com.garvivex.entity.Scene;
import com.garvivex.entity.XmlLookup;
import com.garvivex.stage.command.Command;
import com.garvivex.ui.Control;
import com.garvivex.ui.widget.Button2;
import com.garvivex.ui.widget.FilledRect;
import com.garvivex.ui.widget.ListContainer;
import com.garvivex.ui.widget.Overlay;
import com.garvivex.ui.widget.TouchHandler;

/**
 * Builds the config scenes from the config file: each scene's overlays, rectangles, buttons and
 * scrollable containers of buttons, every button bound to the command it names.
 */
public class ConfigLoader {

	public static Control[] controls;
	public static Scene[] scenes;

	/**
	 * load sets this before it builds anything, and every helper reads it, so the helpers only
	 * work during a load call.
	 */
	private static XmlLookup lookup;

	public static void load(GarviVexGame game, String path) {
		lookup = game.getAssets();
		Element[] list = lookup.findChildren(lookup.findElement(path), "scene");
		controls = new Control[list.length];
		for (int i = 0; i < list.length; i++) {
			controls[i] = buildScene(list[i]);
		}
		// Both fields refer to the same array, so a change made through either one shows in the
		// other.
		scenes = controls;
	}

	private static Control buildScene(Element e) {
		Control scene = new Control(lookup.attribute(e, "name"), lookup.attribute(e, "title"));
		for (Element o : lookup.findChildren(e, "overlay")) {
			scene.addOverlay(new Overlay(lookup.attribute(o, "name"), lookup.attribute(o, "texture"), number(o, "x"),
					number(o, "y"), number(o, "srcX"), number(o, "srcY"), number(o, "width"), number(o, "height")));
		}
		for (Element r : lookup.findChildren(e, "rect")) {
			// A rect has no texture and no source point. Each missing colour channel reads as 1
			// through decimal.
			scene.addOverlay(new FilledRect(lookup.attribute(r, "name"), null, number(r, "x"), number(r, "y"), 0, 0,
					number(r, "width"), number(r, "height"), decimal(r, "red"), decimal(r, "green"), decimal(r, "blue"),
					decimal(r, "alpha")));
		}
		for (Element b : lookup.findChildren(e, "button")) {
			scene.addChild(new Button2(lookup.attribute(b, "texture"), number(b, "x"), number(b, "y"), number(b, "srcX"),
					number(b, "srcY"), number(b, "width"), number(b, "height"), command(b)));
		}
		Element[] containers = lookup.findChildren(e, "container");
		if (containers.length > 0) {
			// The scene's containers and the root that holds them all share this one handler.
			TouchHandler handler = new TouchHandler();
			ListContainer root = new ListContainer(handler);
			for (Element c : containers) {
				ListContainer node = new ListContainer(lookup.attribute(c, "name"), lookup.attribute(c, "back"),
						number(c, "spacing"), number(c, "x"), number(c, "y"), number(c, "srcX"), number(c, "srcY"),
						number(c, "width"), number(c, "height"), lookup.attribute(c, "orientation"));
				for (Element item : lookup.findChildren(c, "item")) {
					node.addItem(lookup.attribute(item, "texture"), number(item, "col"), number(item, "row"),
							number(item, "srcX"), number(item, "srcY"), number(item, "width"), number(item, "height"),
							command(item));
				}
				handler.add(node);
				root.addChild(node);
			}
			scene.setRoot(root);
		}
		return scene;
	}

	/**
	 * The command class named by the element's "command", built with its "arg": given to a String
	 * constructor where the class has one, else to an int one; no arg takes the no-argument one.
	 */
	private static Command command(Element e) {
		String name = lookup.attribute(e, "command");
		if (name == null) {
			return null;
		}
		String arg = lookup.attribute(e, "arg");
		try {
			// The attribute holds a simple class name, which is looked up only inside the command
			// package.
			Class<?> type = Class.forName("com.garvivex.stage.command." + name);
			if (arg == null) {
				return (Command) type.getConstructor().newInstance();
			}
			// The first public constructor taking a single String wins. Only when there is none is
			// arg parsed as an int, and a non-numeric arg then throws NumberFormatException, which
			// the catch below does not handle.
			for (java.lang.reflect.Constructor<?> c : type.getConstructors()) {
				if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0] == String.class) {
					return (Command) c.newInstance(arg);
				}
			}
			return (Command) type.getConstructor(int.class).newInstance(Integer.parseInt(arg));
		} catch (ReflectiveOperationException ex) {
			// A missing class, a missing constructor or a constructor that fails all become one
			// IllegalArgumentException that names the command and its arg.
			throw new IllegalArgumentException("no command " + name + "(" + arg + ")", ex);
		}
	}

	private static int number(Element e, String name) {
		String value = lookup.attribute(e, name);
		// A missing attribute reads as 0.
		return value == null ? 0 : Integer.parseInt(value);
	}

	private static float decimal(Element e, String name) {
		String value = lookup.attribute(e, name);
		// Colour channels default to 1, not 0, unlike the integer attributes.
		return value == null ? 1f : Float.parseFloat(value);
	}
}
