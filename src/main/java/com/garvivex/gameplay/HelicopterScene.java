/*
 * Runs a scene with a single Turret2 entity placed at 180,175. Each update advances every entity,
 * then checks whether the first entity reports state 1; if it does, the game is marked over
 * through BaseScreen and the end menu among the Drag children is activated. getEntities ignores
 * its layer argument, so every caller gets the same list.
 */
package com.garvivex.gameplay;

import com.garvivex.entity2.Turret2;
import com.garvivex.gameplay.menu.Drag;
import com.garvivex.level.Background;
import com.garvivex.level.Level;
import com.garvivex.scene.BaseScreen;
import com.garvivex.ui.Control;
import com.garvivex.entity.TouchController;

import java.util.ArrayList;
import java.util.List;

public class HelicopterScene implements Scene {
    private BaseScreen game;
    private List<com.garvivex.entity2.Entity> entities;
    private Drag menus;

    public HelicopterScene(BaseScreen game, Level level, Drag menus) {
        this.entities = new ArrayList<com.garvivex.entity2.Entity>();
        entities.add(new Turret2("helicopter", level, 180, 175));
        this.menus = menus;
        this.game = game;
    }

    public List<com.garvivex.entity2.Entity> getEntities(int i) {
        return entities;
    }

    public void setMenus(Drag menus) {
    }

    public void showEndMenu(){
        // Scans all children and activates every child titled EndLevelMenu, ignoring case. Each
        // child must be a Control, or the cast throws.
        int len = menus.getChildren().size();
        for(int i = 0; i < len; ++i){
            Control menu = (Control)menus.getChildren().get(i);
            if(menu.getTitle().equalsIgnoreCase("EndLevelMenu")){
                menu.setActive(true);
            }
        }
    }

    public void setFlags(boolean active, boolean paused) {

    }

    public void spawnHero(int x, int y){
    }

    public void update(final Background background, final TouchController touch, final float dt){
        for(int i = 0; i < entities.size(); ++i){
            // Entities here receive no tile grid and no level, and the map size is given as 0 by
            // 0.
            entities.get(i).update(dt, null, null, 0, 0);
        }

        // state 1 of the helicopter ends the level and shows the end menu
        if(entities.get(0).getState() == 1){
            // Both calls repeat on every update for as long as the state stays 1.
            game.setGameOver(true);
            showEndMenu();
        }
    }

    public void addEntity(com.garvivex.entity2.Entity e, int layer){
    }
}
