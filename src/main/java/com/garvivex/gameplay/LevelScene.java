/*
 * Runs one playable level. It indexes the level's object grid by rows and by columns, keeps live
 * entities in a master list plus one of four layer lists, and owns the hero Player. Each update
 * checks for a fall, moves the hero, updates all entities, updates the objects near the scroll
 * edges or the row end, and culls entities that are far off screen. When the hero stays in mode 6
 * or 7 past stepInterval, loadLevel either respawns it through LevelController or, once the level
 * number is negative, resets the units, entities and flags.
 */
package com.garvivex.gameplay;

import com.garvivex.entity2.Dart;
import com.garvivex.gameplay.menu.Drag;
import com.garvivex.level.Background;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.util.MathUtil;
import com.garvivex.scene.BaseScreen;
import com.garvivex.entity.TouchController;
import com.garvivex.util.Debug;

import java.util.ArrayList;
import java.util.List;

public class LevelScene implements Scene {
    private com.garvivex.entity2.enemy.Player hero;
    private com.garvivex.level.Tile selectedTile;
    private com.garvivex.entity2.Entity focusSprite;
    /**
     * columns.get(c) holds the objects of grid column c from top to bottom; rows.get(r) holds
     * those of row r from left to right. initColumns rebuilds both.
     */
    private ArrayList<ArrayList<SceneObject>> columns, rows;
    private Drag menus;
    private List<com.garvivex.entity2.Entity> entities = new ArrayList<com.garvivex.entity2.Entity>();
    private List<com.garvivex.entity2.Entity> layerOne = new ArrayList<com.garvivex.entity2.Entity>();
    private List<com.garvivex.entity2.Entity> layerTwo = new ArrayList<com.garvivex.entity2.Entity>();
    private List<com.garvivex.entity2.Entity> layerThree = new ArrayList<com.garvivex.entity2.Entity>();
    private List<com.garvivex.entity2.Entity> layerDefault = new ArrayList<com.garvivex.entity2.Entity>();
    private ArrayList<SceneObject> units = new ArrayList<SceneObject>();
    /**
     * Frame time collects here; each full stepDuration of it runs one cull pass in advanceTime.
     */
    private float accumulator = 0f;
    private float stepDuration = 1f;
    /**
     * Counts time spent with the hero in mode 6 or 7; once it passes stepInterval, the level is
     * reloaded.
     */
    private float stepTimer = 0;
    private float stepInterval = 2f;
    /**
     * These mirror the last setFlags call or loadLevel reset. paused decides whether updateLayers
     * updates rows or edge columns.
     */
    private boolean active = true;
    private boolean paused = false;
    private boolean autoScroll = true;
    private BaseScreen game;
    private int width;
    private int height;
    private TouchController touch;
    private Level level;
    private LevelController controller;
    /**
     * 0 when the level started forward and 1 otherwise; loadLevel uses it to restore active and
     * paused.
     */
    private int startMode;

    public LevelScene(BaseScreen game, Level level, LevelController controller, TouchController touch) {
        this.game = game;
        this.width = level.getScrollMap().getWidth();
        this.height = level.getScrollMap().getHeight();
        this.touch = touch;
        this.level = level;
        this.controller = controller;
        startLevel();
    }

    /**
     * Starts the level as newly opened, in place of the units and entities of the level before.
     */
    public void startLevel() {
        // Cleared first because buildUnits appends; without this, a restart would list every unit
        // twice.
        units.clear();
        clearEntities();
        buildUnits();
        initColumns();
        // Before the first hero, setFlags only flags the level; startMode records the start flags
        // for a later reset.
        if(level.isForward()){
            setFlags(true, false);
            startMode = 0;
        }
        else{
            setFlags(false, true);
            startMode = 1;
        }
    }

    @Override
    public List<com.garvivex.entity2.Entity> getEntities(int i) {
        // Layer numbers 1, 20 and 30 each have their own list; any other number, including 0,
        // gives the default layer.
        if (i == 1) {
            return layerOne;
        }
        else if(i == 20){
            return layerTwo;
        }
        else if(i == 30){
            return layerThree;
        }
        return layerDefault;
    }

    public void advanceController() {
        controller.advanceStep();
    }

    public void advanceTime(float dt) {
        accumulator += dt;
        // The comparison is strictly greater. With stepDuration 1, an accumulator of exactly 1
        // waits for the next frame, while 2.5 runs two passes and keeps 0.5.
        while (accumulator > stepDuration) {
            accumulator -= stepDuration;
            // drop at most one entity that has left the visible area per step
            int count = entities.size();
            for (int i = 0; i < count; i++) {
                com.garvivex.entity2.Entity entity = entities.get(i);
                // An entity survives if its box overlaps the rectangle that starts at -150,-150
                // and is 780 wide and 620 high.
                if (!MathUtil.overlaps(entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight(),
                        -150, -150, 780, 620)) {
                    // Creatures are removed from layer 1, and every other entity from the default
                    // layer.
                    if (entity instanceof com.garvivex.enemy.Creature) {
                        removeEntity(entity, 1);
                    } else {
                        removeEntity(entity, 0);
                    }
                    break;
                }
            }
        }
    }

    public void spawnHero(int px, int py) {
        createHero(px, py);
    }

    public void placeObject(int px, int py, int unit, int use, String direction) {
        SceneObject object;
        // units of 1000 and above are enemy spawners
        if (unit >= 1000) {
            // Note the argument order: row py comes before column px for both spawner types.
            object = new EnemySpawner(unit, use, "Beginner", py, px);
        } else {
            object = new ObjectSpawner(unit, use, py, px, direction);
        }
        // The grid is indexed [row][column], so px and py are cell indices. The object is added to
        // units, but it reaches the row and column lists only at the next initColumns.
        level.getObjectGrid()[py][px] = object;
        units.add(object);
    }

    public void update(Background background, final TouchController touch, final float dt) {
        // An empty cell grid throws on cells[0].
        int tilesY = level.getCells().length;
        int tilesX = level.getCells()[0].length;
        // checkHeroFell reads the hero without a null check, so update needs a hero to exist. The
        // hero moves before the other entities, and culling runs last, so entities removed this
        // frame were still updated.
        checkHeroFell();
        updateHero(level, tilesX, tilesY,touch, dt);
        updateEntities(level.getCells(), level, tilesX, tilesY, dt);
        updateLayers(level, dt, tilesX, tilesY);
        advanceTime(dt);
    }

    public void loadLevel(Level arena) {
        // A level number of zero or more steps the level back and respawns the hero at its current
        // tile. A negative number steps back, resets the controller to level 1 and restarts the
        // scene.
        if (controller.getLevel() >= 0) {
            controller.previousLevel();
            // Stored in fields so that createHero passes them to the next hero through setContext.
            selectedTile = this.hero.getCurrentTile();
            focusSprite = hero.getContactBlock();
            controller.respawnHero(selectedTile, arena, focusSprite, hero);
        }
        else {
            Debug.reset();
            clearEntities();
            controller.previousLevel();
            controller.reset();
            resetUnits();
            game.resize(this.width, this.height);
            // Restores the start flags by setting the fields directly, so the level's and hero's
            // own flags are not changed here.
            switch (startMode) {
            case 0:
                active = true;
                paused = false;
                break;
            case 1:
                active = false;
                paused = true;
                break;
            }
            game.spawnPlayer(100, 150);
        }
    }

    public void updateLayers(Level level, float dt, int tilesX, int tilesY) {

        // When paused, the rows around the row end are updated; otherwise the two edge columns and
        // one top-row object are.
        if (paused) {
            updateRows(level, dt, level.getScrollMap(), tilesX, tilesY);
        } else {
            updateNeighbors(level, dt, level.getScrollMap(), tilesX, tilesY);
        }
    }

    public void updateNeighbors(Level level, float dt, ScrollMap env, int width, int height) {
        // col + 20 must lie inside the grid width. If both edges fall on the same column, its
        // objects update twice.
        int col = env.getLeftEdge();
        int rightEdge = env.getRightEdge();
        // the object in the top row, 20 columns right of the left edge
        if (level.getObjectGrid()[0][col + 20] != null) {
            level.getObjectGrid()[0][col + 20].update(this, level, dt);
        }
        int side = columns.get(col).size();
        for (int i = 0; i < side; i++) {
            SceneObject obj = columns.get(col).get(i);
            obj.update(this, level, dt);
        }
        side = columns.get(rightEdge).size();
        for (int i = 0; i < side; i++) {
            SceneObject obj = columns.get(rightEdge).get(i);
            obj.update(this, level, dt);
        }
    }

    public void updateHero(Level arena, int tilesX, int tilesY,final TouchController touch, float dt) {
        if (hero != null) {
            if(autoScroll) {
                // With autoScroll on, the touch controller steers the hero before it moves.
                touch.update(this, hero, dt);
            }
            hero.update(dt, arena.getCells(), arena, tilesX, tilesY);
            // Modes 6 and 7 both call loadLevel once stepTimer passes stepInterval (2), and mode 7
            // also plays the hero's animation. The timer is reset to 0 rather than reduced, so
            // each while loop runs at most once; for example, frames adding up to 2.1 trigger one
            // reload and the count starts over.
            if(hero.getMode() == 6) {
                stepTimer += dt;
                while(stepTimer > stepInterval){
                    stepTimer = 0;
                    loadLevel(arena);
                }
            }
            else if(hero.getMode() == 7) {
                hero.updateAnimation(dt);
                stepTimer += dt;
                while(stepTimer > stepInterval){
                    stepTimer = 0;
                    loadLevel(arena);
                }
            }
        }
    }

    public void addEntity(com.garvivex.entity2.Entity e, int layer) {
        // The entity gets this scene before it is listed. Every entity lives in the master list
        // and in one layer list, chosen the same way as in getEntities.
        e.attach(this);
        entities.add(e);
        (layer == 1 ? layerOne : layer == 20 ? layerTwo : layer == 30 ? layerThree : layerDefault).add(e);
    }

    /**
     * A dart that overlaps the hero, once its spawn protection is over, is handled by the hero and
     * then set to state 0.
     */
    public void handlePickup(Dart dart) {
        // A protected hero ignores darts. The test compares the dart's screen box with the hero's
        // hit area.
        if (hero != null && !hero.isProtected()) {
            if (!entities.equals(null)) {
                if (MathUtil.overlaps(dart.getScreenX(), dart.getScreenY(), dart.getWidth(), dart.getHeight(),
                        hero.getLeft(), hero.getTop(), hero.getHitWidth(), hero.getHitHeight())) {
                    hero.handleHit(dart);
                    dart.setState(0);
                }
            }
        }
    }

    /**
     * Every entity whose hit area overlaps the missile's screen box gets onCollision, so one
     * missile can reach several entities.
     */
    public void notifyCollision(com.garvivex.entity2.Drawable2 missile) {
        if (!entities.equals(null)) {
            int count = entities.size();
            for (int i = 0; i < count; i++) {
                com.garvivex.entity2.Entity target = entities.get(i);
                if (!target.equals(null)) {
                    if (MathUtil.overlaps(missile.getScreenX(), missile.getScreenY(), missile.getWidth(), missile.getHeight(),
                            target.getLeft(), target.getTop(), target.getHitWidth(), target.getHitHeight())) {
                        target.onCollision(missile);
                    }
                }
            }
        }
    }

    /**
     * Picks the first active entity whose box contains the point and gives that box to the hero as
     * its hit area. With no match, the hero gets a zero area flagged false.
     */
    public void selectEntityAt(com.garvivex.entity2.enemy.Player hero, int worldX, int worldY) {
        if(!entities.equals(null)) {
            int count = entities.size();
            for (int i = 0; i < count; i++) {
                com.garvivex.entity2.Entity target = entities.get(i);
                if (!target.equals(null)) {
                    if (target.isActive()) {
                        if (MathUtil.containsEdges(worldX, worldY, target.getX(), target.getY(),
                                (target.getX() + target.getWidth()), (target.getY() + target.getHeight()))) {
                            hero.setHitArea(target.getX(), target.getY(), target.getX() + target.getWidth(), target.getY() + target.getHeight(), true);
                            return;
                        }
                    }
                }
            }
        }
        hero.setHitArea(0, 0, 0, 0, false);
    }

    public void setMenus(Drag menus) {
        this.menus = menus;
    }

    public void setAutoScroll(boolean autoScroll){
        this.autoScroll = autoScroll;
    }

    /**
     * Sets the scene and the level, and the hero if there is one. A hero created later gets active
     * and paused through createHero.
     */
    public void setFlags(boolean active, boolean paused) {
        this.paused = paused;
        this.active = active;
        level.setActive(active);
        if (hero != null) {
            hero.setPaused(paused);
            hero.setActive(active);
        }

    }

    public void updateEntities(Tile[][] grid, Level level, int width, int height, float dt) {
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).update(dt, grid, level, width, height);
        }
    }

    public void advanceLevel() {
        controller.nextLevel();
    }

    public void createHero(int px, int py) {
        if (hero != null) {
            // A new Player replaces the old one and keeps its direction; the first hero faces
            // direction 0. Each hero is given layerThree, the list that getEntities returns for
            // 30.
            this.hero = new com.garvivex.entity2.enemy.Player("hero", this, px, py, hero.getDirection(),
                    active, paused, layerThree);
        } else {
            this.hero = new com.garvivex.entity2.enemy.Player("hero", this, px, py, 0,
                    active, paused, layerThree);
        }
        hero.setContext(selectedTile, focusSprite);
    }

    public void updateRows(Level level, float dt, ScrollMap env, int width, int height) {
        int end = env.getRowEnd();
        // Covers the row before the end and the end row itself; e.g. end 5 updates rows 4 and 5,
        // end 0 the last row and row 0.
        for (int n = end - 1; n <= end; n++) {
            // height is the row count, passed in as tilesY from updateLayers.
            int i = MathUtil.wrap(n, height);
            int count = rows.get(i).size();
            for (int j = 0; j < count; j++) {
                SceneObject obj = rows.get(i).get(j);
                obj.update(this, level, dt);
            }
        }
    }

    public void removeEntity(com.garvivex.entity2.Entity entity, int layer) {
        // Takes the layer used at addEntity; the other lists are left as they are.
        entities.remove(entity);
        (layer == 1 ? layerOne : layer == 20 ? layerTwo : layer == 30 ? layerThree : layerDefault).remove(entity);
    }

    public boolean checkHeroFell(){
        // A hero whose bottom reaches 330 is set to state 7. update ignores the returned value.
        if(hero.getBottom() >= 330){
            hero.setState(7);
            return true;
        }
        return false;
    }

    public void tick(){
        // update does not call this, so hero collisions run only when tick is called.
        updateHeroCollisions();
    }

    public void updateHeroCollisions() {
        if (hero != null && !hero.isProtected()) {
            if (!entities.equals(null)) {
                int count = entities.size();
                for (int i = 0; i < count; i++) {
                    com.garvivex.entity2.Entity entity = entities.get(i);
                    if (!entity.equals(null)) {
                        // Each entity whose hit area overlaps an unprotected hero's hit area gets
                        // onEvent with the hero.
                        if (MathUtil.overlaps(hero.getLeft(), hero.getTop(), hero.getHitWidth(), hero.getHitHeight(),
                                entity.getLeft(), entity.getTop(), entity.getHitWidth(), entity.getHitHeight())) {
                            entity.onEvent(hero);
                        }
                    }
                }
            }
        }
    }

    public void buildColumns() {
        // Appends one list per grid column, so it expects the empty list that initColumns
        // provides.
        int rows = level.getObjectGrid().length;
        int cols = level.getObjectGrid()[0].length;
        for (int i = 0; i < cols; i++) {
            columns.add(new ArrayList<SceneObject>());
            for (int j = 0; j < rows; j++) {
                SceneObject obj = level.getObjectGrid()[j][i];
                if (obj != null) {
                    columns.get(i).add(obj);
                }
            }
        }
    }

    public void initColumns() {
        // Both lists are replaced, so a rebuild drops the objects of the previous level.
        columns = new ArrayList<ArrayList<SceneObject>>();
        rows = new ArrayList<ArrayList<SceneObject>>();
        buildColumns();
        buildRows();
    }

    public void buildUnits() {
        // Scans row by row and collects every object, for resetUnits to make visible again.
        int rows = level.getObjectGrid().length;
        int cols = level.getObjectGrid()[0].length;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (level.getObjectGrid()[i][j] != null) {
                    units.add(level.getObjectGrid()[i][j]);
                }
            }
        }
    }

    public void buildRows() {
        int rowCount = level.getObjectGrid().length;
        int colCount = level.getObjectGrid()[0].length;
        for (int i = 0; i < rowCount; i++) {
            rows.add(new ArrayList<SceneObject>());
            for (int j = 0; j < colCount; j++) {
                SceneObject obj = level.getObjectGrid()[i][j];
                if (obj != null) {
                    rows.get(i).add(obj);
                }
            }
        }
    }

    public Drag getMenus(){
        return menus;
    }

    public BaseScreen getGame(){
        return game;
    }

    public com.garvivex.entity2.enemy.Player getHero(){
        return hero;
    }

    public int getHeroX(){
        // Returns the hero's horizontal center, or -1 when there is no hero.
        if(hero != null) {
            return hero.getCenterX();
        }
        return -1;
    }

    public int getHeroY(){
        if(hero != null) {
            // The hero's bottom edge, with -1 again meaning no hero.
            return hero.getBottom();
        }
        return -1;
    }

    public TouchController getTouch(){
        return touch;
    }

    public boolean isActive(){
        return active;
    }

    public void clearEntities(){
        // All five lists are emptied together, so no layer keeps an entity that has left the
        // master list.
        entities.clear();
        layerOne.clear();
        layerTwo.clear();
        layerThree.clear();
        layerDefault.clear();
    }

    public void resetUnits(){
        int len = units.size();
        for(int i = 0; i < len; ++i){
            // Shows every unit again; loadLevel calls this when it fully resets the level.
            units.get(i).setVisible(true);
        }
    }
}
