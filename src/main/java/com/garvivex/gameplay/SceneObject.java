/*
 * Describes a grid-placed object that a scene updates each frame and can show or hide.
 */
package com.garvivex.gameplay;

public interface SceneObject {

    void update(Scene parent, com.garvivex.level.Level level, float dt);
    int getUnit();
    void setVisible(boolean state);
    String getDirection();
    int getUse();
}
