/*
 * Holds a named, titled screen of Renderable children, Overlay panels and an optional
 * ListContainer root. Each added child is also registered with a Tracker held as a Host, so update
 * can advance both the tracker and the root's parent. draw paints overlays, then children, then
 * the root's children, so later layers cover earlier ones.
 */
package com.garvivex.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.ui.widget.ListContainer;
import com.garvivex.ui.widget.Overlay;
import com.garvivex.ui.widget.Tracker;

import java.util.ArrayList;
import java.util.List;

public class Scene {

	private String name;
	private String title;
	private ListContainer root;
	List<Renderable> children;
	List<Overlay> overlays;
	private Host tracker;
	private boolean active;
	
	public Scene (String name, String title) {
		
		this.tracker = new Tracker();
		
		this.children = new ArrayList<Renderable>();
		this.overlays = new ArrayList<Overlay>();
		this.name = name;
		this.title = title;
		active = false;

	}
	
	public Renderable getChild (int index) {
		
		return children.get(index);
		
	}
	
	/**
	 * Searches only the root's direct children, ignoring case, and returns null when there is no
	 * root or no match.
	 */
	public ListContainer findNode(String name) {
		
		if (root != null) {
			
			for (int i = 0; i < root.getChildren().size(); i++) {
				
				ListContainer node = root.getChildren().get(i);
				
				if (node.getName().equalsIgnoreCase(name)) {
					
					return node;
					
				}
				
			}
			
		}
		
		return null;
		
	}
	
	public String getTitle () {
		
		return this.title;
		
	}
	
	public void drawChildren(SpriteBatch batch) {
		
		for (int i = 0; i < children.size(); i++) {
			
			children.get(i).draw(batch);
			
		}
		
	}
	
	public void addChild (Renderable child) {
		
		children.add(child);
		// Throws ClassCastException if the child does not also implement Marker, and by then the
		// child is already in the list.
		tracker.add((Marker) child);
		
	}
	
	public void addOverlay (Overlay overlay) {
		
		overlays.add(overlay);
		
	}
	
	public List<Renderable> getChildren () {
		
		return children;
		
	}
	
	public void setRoot (ListContainer root) {
		
		this.root = root;
		
	}
	
	public void setActive (boolean state) {
		
		active = state;
		
	}
	
	/**
	 * Returns true while the tracker or the root's parent reports a nonzero count; whenever a root
	 * is set, its getParent() must not return null.
	 */
	public boolean update (float delta, float scaleX, float scaleY) {
		
		tracker.update(delta, scaleX, scaleY);
		
		if (root != null) {
			
			root.getParent().update(delta, scaleX, scaleY);

		}
		
		if ((tracker.getCount() != 0) || (root != null && root.getParent().getCount() != 0)) return true;
		
		return false;
		
	}
	
	public Overlay getOverlay (int index) {
		
		return overlays.get(index);
		
	}
	
	public String getName () {
		
		return this.name;
		
	}
	
	public void drawOverlays (SpriteBatch batch) {
		
		for (int i = 0; i < overlays.size(); i++) {
			
			overlays.get(i).draw(batch);
			
		}
		
	}
	
	public void drawRoot (SpriteBatch batch) {
		
		if (root != null) {
			
			root.drawChildren(batch);
			
		}
		
	}

	
	public boolean isActive () {
		
		return this.active;
		
	}
	
	public void draw (SpriteBatch batch) {
		
		drawOverlays(batch);
		drawChildren(batch);
		drawRoot(batch);
		
	}


	
}
