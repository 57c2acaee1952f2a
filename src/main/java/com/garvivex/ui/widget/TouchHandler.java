/*
 * Turns single-pointer touch input into scrolling and button taps for registered ListContainers.
 * Each frame, update scales the pointer coordinates: on touch-down selectAt picks a container,
 * while held drag scrolls it once the finger has moved far enough, and when untouched release
 * toggles any button under the last point unless a drag happened, then clears the selection. The
 * Mover follows the same three phases. getCount reports state, which is 1 only while a container
 * is selected.
 */
package com.garvivex.ui.widget;

import com.badlogic.gdx.Gdx;
import com.garvivex.entity.Host;
import com.garvivex.entity.Marker;
import com.garvivex.entity.Mover;
import com.garvivex.entity.Renderable;
import com.garvivex.util.MathUtil;

import java.util.ArrayList;

public class TouchHandler implements Host{

    private ArrayList<ListContainer> widgets;
    /** State 1 = a container is currently tracked under the finger. */
    private int state;
    private ListContainer selected;
    private boolean dragging;
    private float anchorY;
    private float lastY;
    private float anchorX;
    private float lastX;

    /** Follows the touch: attached on touch-down, fed while dragging, stepped after release. */
    private Mover dragTracker;

    public TouchHandler(){
        widgets = new ArrayList<ListContainer>();
        dragTracker = new Mover();
    }

    @Override
    public int getCount() {
        return state;
    }

    @Override
    public void update(float delta, float scaleX, float scaleY) {
        if(Gdx.input.justTouched()){
            lastX = Gdx.input.getX(0) * scaleX;
            lastY = Gdx.input.getY(0) * scaleY;
            anchorX = lastX;
            anchorY = lastY;
            selectAt((int) anchorX, (int) anchorY);
            dragTracker.attach(selected, anchorX, anchorY);
        }else if(Gdx.input.isTouched(0)){
            float touchX = Gdx.input.getX(0) * scaleX;
            float touchY = Gdx.input.getY(0) * scaleY;
            // The first pair is the total offset from touch-down, used for the drag threshold; the
            // second is movement since the last frame, used as the scroll delta. Example: anchorY
            // 100, touchY 93 gives dy 7, which starts a drag.
            drag((int) (anchorX - touchX), (int) (anchorY - touchY), touchX - lastX, touchY - lastY);
            lastX = touchX;
            lastY = touchY;
            dragTracker.track(delta, touchX, touchY);
        }else{
            // Runs on every untouched frame; after the first, selected is null, so it only resets
            // the fields.
            release((int) lastX, (int) lastY);
            dragTracker.step(delta);
        }
    }

    public void selectAt(int x, int y){
        dragging = false;
        state = 0;
        int count = widgets.size();
        for(int i = 0 ; i < count ; i++){
            ListContainer container = widgets.get(i);
            // Containers are tested in registration order, so among overlapping ones the first
            // registered wins.
            if(MathUtil.contains(x, y, container.getX(), container.getY(), container.getWidth(), container.getHeight())){
                selected = container;
                state = 1;
                break;
            }
        }
    }

    public void drag(int dx, int dy, float controllerX, float controllerY){
        if(selected != null){
            // The finger has to move more than 5 pixels from the touch-down point
            // before the movement counts as a scroll
            if(!dragging){
                if(Math.abs(dx) > 5 || Math.abs(dy) > 5){
                    dragging = true;
                }
            }else{
                // The frame that crosses the threshold does not scroll; scrolling starts on the
                // next one.
                selected.scroll(controllerX, controllerY);
            }
        }
    }

    @Override
    public void add(Marker component) {
        // A Marker that is not a ListContainer makes this cast throw ClassCastException.
        widgets.add((ListContainer) component);
    }

    public void release(int x, int y){
        if(selected != null && MathUtil.contains(x, y, selected.getX(), selected.getY(), selected.getWidth(), selected.getHeight())){
            if(!dragging){
                int count = selected.getItems().size();
                for(int i = 0 ; i < count ; i++){
                    Renderable button = selected.getItems().get(i);
                    // Only buttons at least partly inside the container's bounds can be tapped;
                    // buttons scrolled fully out are skipped.
                    if(MathUtil.overlaps(button.getX(), button.getY(), button.getWidth(), button.getHeight(), selected.getX(), selected.getY(), selected.getWidth(), selected.getHeight())){
                        if(MathUtil.contains(x, y, button.getX(), button.getY(), button.getWidth(), button.getHeight())){
                            button.toggle(true);
                        }
                    }
                }
            }
        }

        dragging = false;
        selected = null;
        state = 0;
    }

}
