/*
 * Each step moves the scroll by at most one pixel per axis, the sign of the gap to (x, y). It
 * stops for good at the first step that leaves the scroll unchanged, whether the target has been
 * reached or the map has blocked it.
 */
package com.garvivex.entity2.control;

import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;

/**
 * Crawls the view a pixel per 0.03 s step toward its point, until the view's top-left corner is
 * there or the map's bounds stop it.
 */
public class Crawler extends Controller {
	private Level level;
	private int x, y;
	private float timer;
	private boolean done;

	public Crawler(Level level, Scene scene, int x, int y) {
		super(scene);
		this.level = level;
		this.x = x;
		this.y = y;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		ScrollMap map = this.level.getScrollMap();
		timer += delta;
		while (timer > 0.03f && !done) {
			timer -= 0.03f;
			int scrollX = map.getScrollX(), scrollY = map.getScrollY();
			this.level.scrollHorizontal(0, Integer.signum(x - scrollX));
			this.level.scrollVertical(Integer.signum(y - scrollY));
			// From scroll (10, 5) toward (12, 5), the scroll goes to 11, then 12, and a third step
			// changes nothing and sets done.
			done = scrollX == map.getScrollX() && scrollY == map.getScrollY();
		}
	}
}
