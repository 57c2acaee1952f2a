/*
 * Keeps the current level number and a count of pending steps, converts grid cells to pixels, and
 * places the hero through BaseScreen.spawnPlayer. init must run before anything that reads game or
 * control, because refreshDisplay writes into overlays of the Control found by title in
 * ConfigLoader.controls. Each level change (nextLevel, previousLevel, reset) redraws the shown
 * number. applyPendingSteps hands the stored count to a Player one step at a time.
 */
package com.garvivex.gameplay;

import com.garvivex.scene.BaseScreen;
import com.garvivex.ui.Control;
import com.garvivex.core.ConfigLoader;

public class LevelController {
    private BaseScreen game;
    private Control control;
    private int pendingSteps;
    private int level = 1;

    public int toPixel(int cell, int offset, int scroll) {
        // Cells are 16 pixels wide; for example, cell 5 with offset 20 and scroll 30 gives 80 - 20
        // - 30 = 30.
        return (cell * 16) - offset - scroll;
    }

    public Control findControl(String title) {
        for (int i = 0; i < ConfigLoader.controls.length; i++) {
            if (ConfigLoader.controls[i].getTitle().equalsIgnoreCase(title)) {
                // The last matching control wins. If nothing matches, the previously held control
                // is returned, which may still be null.
                control = ConfigLoader.controls[i];
            }
        }
        return control;
    }

    // counts up to three pending steps
    public void advanceStep() {
        switch (pendingSteps) {
        case 0:
        case 1:
        // At 3 no case matches, so the count stays at 3.
        case 2: ++pendingSteps;
        }
    }

    public void respawnHero(com.garvivex.level.Tile tile, com.garvivex.level.Level level,
                            com.garvivex.entity2.Entity selection, com.garvivex.entity2.enemy.Player actor) {
        if (selection != null) {
            if (tile == null) {
                return;
            }
            // A tile whose top edge is at or above 27 makes the selection, which must be a
            // Walker2, target a player newly spawned at the selection's left with y 1.
            if (tile.getTopEdge(level.getScrollMap()) <= 9 * 3) {
                 ((com.garvivex.enemy.Walker2) selection).setTarget(game
                         .spawnPlayer(selection.getLeft(), 1));
                 return;
            }
        } else if (tile == null) {
            // With neither a selection nor a tile, the hero spawns at the fixed point 100,150.
            game.spawnPlayer(100, 150);
            return;
        }
        // Otherwise the hero spawns on the tile: the x is shifted 20 pixels left, the y is raised
        // by the actor's frame height, and both are corrected for the scroll.
        game.spawnPlayer(toPixel(tile.getCol(), 20, level.getScrollMap().getScrollX())
                , toPixel(tile.getRow(), actor.getFrameHeight(), level.getScrollMap().getScrollY()));
    }

    public void applyPendingSteps(com.garvivex.entity2.enemy.Player hero) {
        // pendingSteps is left unchanged here, so a second call adds the same steps again.
        int steps = pendingSteps;
        for (int i = 0; i < steps; i++) {
            hero.addSteps(1);
        }
    }

    public void init(BaseScreen game, String controlTitle) {
        this.game = game;
        this.control = findControl(controlTitle);
        refreshDisplay();
    }

    public void nextLevel() {
        ++level;
        refreshDisplay();
    }

    public int getLevel() {
        return level;
    }

    public void reset() {
        level = 1;
        pendingSteps = 0;
        control = findControl("gameControls");
        refreshDisplay();
    }

    // shows level + 1 with one or two digits
    public void refreshDisplay() {
        int padding;
        // From level 9 up, level + 1 has two digits. For example, level 11 shows 12: overlay 2
        // gets source x 1*18+1 = 19 and overlay 3 gets 2*18+1 = 37. Digit images are 18 pixels
        // apart, starting at 1.
        if(level >= 9){
            control.getOverlay(2).setSrcX(((level + 1) / 10 ) * 18 + 1);
            control.getOverlay(2).setSrcY(1);
            control.getOverlay(3).setSrcX(((level + 1) % 10) * 18 + 1);
            control.getOverlay(3).setSrcY(1);
            padding = 16;
        } else {
            control.getOverlay(2).setSrcX((level + 1) * 18 + 1);
            control.getOverlay(2).setSrcY(1);
            padding = 0;
        }
        // Overlay 3 gets a width and offset of 16 for a two-digit number and 0 for a one-digit
        // number.
        control.getOverlay(3).setWidth(padding);
        control.getOverlay(3).setOffset(padding);
    }


    public void previousLevel() {
            // There is no lower bound, so the level can drop to 0 and below; loadLevel relies on
            // negative values.
            --level;
            pendingSteps = 0;
            refreshDisplay();
    }
}
