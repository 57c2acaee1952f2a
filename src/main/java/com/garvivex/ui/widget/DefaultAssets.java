/*
 * Parses XML files from the internal files with libGDX's XmlReader and keeps each root Element by
 * its path. Attribute and child lookups are thin wrappers over Element. Because findElement
 * caches, every caller of one path shares the same parsed tree.
 */
package com.garvivex.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.garvivex.entity.XmlLookup;

/**
 * Reads the game's XML files from the internal files, each parsed once and kept by its path.
 */
public class DefaultAssets implements XmlLookup {

	/**
	 * The key is the path exactly as passed, so two spellings of one file are parsed and cached
	 * separately.
	 */
	private final ObjectMap<String, Element> files = new ObjectMap<String, Element>();

	@Override
	public Element findElement(String name) {
		// A miss parses the file and stores its root; later calls return that same Element object,
		// so a change made to the tree by one caller is seen by all.
		Element root = files.get(name);
		if (root == null) {
			root = new XmlReader().parse(Gdx.files.internal(name));
			files.put(name, root);
		}
		return root;
	}

	@Override
	public String attribute(Element element, String name) {
		// With a default of null, a missing attribute yields null instead of the exception that
		// the one-argument getAttribute throws.
		return element.getAttribute(name, null);
	}

	@Override
	public Element[] findChildren(Element parent, String child) {
		// The matching children are copied into a new Element array, which is empty when the
		// parent has no child of that name.
		return parent.getChildrenByName(child).toArray(Element.class);
	}
}
