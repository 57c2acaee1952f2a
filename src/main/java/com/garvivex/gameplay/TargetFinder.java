/*
 * Finds a horizontal target in map pixels. It turns a screen point into a grid cell using the
 * scroll offsets, then walks that cell's row forward or backward for up to range cells, wrapping
 * around the map width, and stores the x of the first open, unoccupied cell. If no cell qualifies,
 * the right or left scroll edge is used. getTarget returns -1 until a search has run.
 */
package com.garvivex.gameplay;

import com.garvivex.level.Level;
import com.garvivex.util.MathUtil;

public class TargetFinder {
    private com.garvivex.level.Tile[][] cells;
    private int screenWidth = 480;
    private int range;
    private int target = -1;

    private Level level;

    public TargetFinder(Level level){
        this.level = level;
        cells = level.getCells();
        // range is how many cells fit in 480 pixels; for example, a cell size of 32 gives 15.
        range = screenWidth / level.getCellSize();
    }

    public int getTarget(){
        return target;
    }

    public void searchForward(int x, int y, int cellSize){
        int widthMap = cells[0].length;
        // The row wraps over the map height, and columns wrap step by step in the loop below.
        int row = MathUtil.wrap((y + level.getScrollMap().getScrollY()) / cellSize, cells.length);
        int column = (x + level.getScrollMap().getScrollX()) / cellSize;
        // first open, unoccupied tile within range ahead
        for(int i = 0; i < range; ++i){
            int checkColumn = MathUtil.wrap(column + i, widthMap);
            if(cells[row][checkColumn].isOpen()
                    && !cells[row][checkColumn].isOccupied()){
                // For example, column 7 with cell size 16 gives a target of 112.
                target = checkColumn * cellSize;
                return;
            }
        }
        target = level.getScrollMap().getRightEdge() * cellSize;
    }

    public void searchDirection(int x, int y, int cellSize, int mode) {
        // Mode 1 searches forward and mode 0 backward; any other mode leaves the target unchanged.
        if(mode == 1){
            searchForward(x,y,cellSize);
        }
        if(mode == 0){
            searchBackward(x,y,cellSize);
        }
    }

    public void searchBackward(int x, int y, int cellSize) {
        int widthMap = cells[0].length;
        int row = MathUtil.wrap((y + level.getScrollMap().getScrollY()) / cellSize, cells.length);
        int column = (x + level.getScrollMap().getScrollX()) / cellSize;
        // first open, unoccupied tile within range behind
        for(int i = 0; i < range; ++i){
            int checkColumn = MathUtil.wrap(column - i, widthMap);
            if(cells[row][checkColumn].isOpen()
                    && !cells[row][checkColumn].isOccupied()){
                target = checkColumn * cellSize;
                return;
            }
        }
        // The backward search falls back to the left scroll edge, in cells times cell size.
        target = level.getScrollMap().getLeftEdge() * cellSize;
    }
}
