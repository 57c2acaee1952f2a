/*
 * Declares what a gameplay scene provides: layered entity lists, a per-frame update, hero
 * spawning, active and paused flags, entity adding and the menu container.
 */
package com.garvivex.gameplay;

import com.garvivex.entity2.Entity;
import com.garvivex.level.Background;
import com.garvivex.entity.TouchController;

import java.util.List;

public interface Scene {

    List<Entity> getEntities(int layer);

    void update(Background background, final TouchController touch, float dt);

    void spawnHero(int px, int py);

    void setFlags(boolean active, boolean paused);

    void addEntity(Entity entity, int layer);

    void setMenus(com.garvivex.gameplay.menu.Drag menus);
}
