package com.garvivex.gameplay;

import com.garvivex.level.Background;
import com.garvivex.level.Level;
import com.garvivex.scene.BaseScreen;
import com.garvivex.entity.TouchController;

public class ResettableScene extends LevelScene {
    /**
     * Static, so one request covers every instance and is cleared by whichever scene updates
     * first.
     */
    private static boolean pendingReset = false;

    public ResettableScene(BaseScreen game, Level level, LevelController levelController, TouchController touch) {
        super(game, level, levelController, touch);
    }

    /**
     * Takes effect on the next update, before the base update runs.
     */
    public static void setPendingReset(boolean value) {
        pendingReset = value;
    }

    @Override
    public void update(Background background, final TouchController touch, final float dt) {
        // start the level's new text once after a reset was requested
        if (pendingReset) {
            startLevel();
            pendingReset = false;
        }
        super.update(background, touch, dt);
    }
}
