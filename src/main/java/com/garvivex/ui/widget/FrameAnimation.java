/*
 * Keeps one frame counter for a sprite animation and exposes it through the Positionable layer
 * accessors, so getLayer reads the current frame and setLayer overwrites it. Callers advance it
 * with setPosition (loop in a range), bounce (ping-pong), stepFrame (advance and hold at the end)
 * or nextFrame (wrap using a per-animation frame count from frames). All four share the one
 * counter, so switching between them continues from wherever it stopped. Position is fixed at 0,0
 * and children are only stored.
 */
package com.garvivex.ui.widget;

import com.garvivex.entity.Positionable;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimation implements Positionable{
    
    private int frame = 0;
    private int[] frames;
    private int animationIndex;
    /**
     * 0 moves forward and 1 backward; bounce flips it at each end of the range.
     */
    private int reversed;
    private List<Positionable> children;

    public FrameAnimation(int[] frames, int x, int y){
        this.frames = frames;
        this.children = new ArrayList<Positionable>();
    }

    @Override
    public List<Positionable> getChildren() {
        return children;
    }

    @Override
    public void setLayer(int layer) {
        this.frame = layer;
    }

    /**
     * Loops frame through start..start+length-1. Example: start=4, length=3 gives 5, 6, 4, 5.
     */
    @Override
    public void setPosition(int start, int length) {
        frame++;
        if(frame > start+(length-1)){
            frame = start;
        }
    }

    /**
     * Ping-pongs by step inside start..start+length-1. Example: start=0, length=4, step=1 after
     * frame 3 goes to 2 and reverses.
     */
    public void bounce(int start, int length, int step){
        switch(reversed){
            case 0:
                frame += step;
                if(frame > start+(length-1)){
                    frame = start+(length-1)-step;
                    reversed = 1;
                }
                break;
            case 1:
                frame -= step;
                if(frame < start){
                    frame = start+step;
                    reversed = 0;
                }
                break;
        }
    }

    public void stepFrame(int start, int length){
        // Stops on the last frame instead of looping; start=2, length=3 advances to 4 and holds
        // there.
        if(frame < start+(length-1)){
            frame += 1;
        }
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }

    public int[] getFrames() {
        return frames;
    }

    public void nextFrame(){
        frame++;
        // frames[animationIndex] is the frame count; with 6, frame 5 advances to 6 and wraps to 0.
        if(frame > frames[animationIndex]-1){    
            frame = 0;
        }
    }

    @Override
    public void addChild(Positionable positionable) {
        children.add(positionable);
    }

    @Override
    public int getLayer(){
        return frame;
    }

}
