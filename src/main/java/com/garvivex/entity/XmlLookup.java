/*
 * Declares libGDX XmlReader lookups: find an element by name, read an attribute and list named
 * children.
 */
package com.garvivex.entity;

import com.badlogic.gdx.utils.XmlReader;

public interface XmlLookup {
	
	XmlReader.Element findElement (String name);
	String attribute (XmlReader.Element element, String name);
	XmlReader.Element[] findChildren (XmlReader.Element parent, String child);

}
