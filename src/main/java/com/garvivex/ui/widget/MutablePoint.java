/*
 * Position that changes in place: the x argument goes to row and y to col, and offset and both set
 * overloads return this same instance so calls can be chained.
 */
package com.garvivex.ui.widget;

import com.garvivex.entity.Position;

public class MutablePoint extends Position {

    public MutablePoint(int x, int y){
        this.row = x;
        this.col = y;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public Position offset(int dx, int dy) {
        // Example: row 2, col 3 after offset(1, -1) becomes row 3, col 2.
        this.row += dx;
        this.col += dy;
        return this;
    }

    @Override
    public Position set(Position position) {
        this.row = position.row;
        this.col = position.col;
        return this;
    }

    @Override
    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public int getCol() {
        return col;
    }

    /**
     * Overwrites the fields and returns this instance.
     */
    @Override
    public Position set(int x, int y) {
        this.row = x;
        this.col = y;
        return this;
    }

    @Override
    public void setCol(int col) {
        this.col = col;
    }
}
