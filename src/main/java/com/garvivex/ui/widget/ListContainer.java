package com.garvivex.ui.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Host;
import com.garvivex.entity.Marker;
import com.garvivex.entity.Renderable;
import com.garvivex.util.MathUtil;
import com.garvivex.assets.Assets;
import com.garvivex.stage.command.Command;

import java.util.ArrayList;

/**
 * Container of buttons laid out in a row, a column or a grid, scrollable by drag,
 * with nested child containers.
 *
 * Implements {@link Marker} so it can be registered with {@link TouchHandler#add(Marker)}.
 */
public class ListContainer implements Marker{

    /**
     * Screen-space bounds; touch hit tests and draw clipping both use them.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private String name;
    /** 0=both axes, 1=vertical scroll, 2=horizontal scroll */
    private int orientationMode;
    private String orientation;
    private int spacing;
    private Host parent;

    /** Nested containers drawn by drawChildren. */
    private ArrayList<ListContainer> children;
    /** Buttons laid out inside this container's bounds. */
    private ArrayList<Renderable> items;

    private Texture background;
    /** Source texture offset for the background quad. */
    private int originX;
    private int originY;

    public ListContainer(Host parent){
        this.parent = parent;
        this.children = new ArrayList<ListContainer>();
        this.items = new ArrayList<Renderable>();
    }

    /**
     * The String values are looked up by name: back selects a background texture and may be null;
     * orientation selects the layout.
     */
    public ListContainer(String name, String back, int spacing, int x, int y, int ox, int oy, int width, int height, String orientation){
        this.children = new ArrayList<ListContainer>();
        this.items = new ArrayList<Renderable>();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.name = name;
        // orientationMode stays 0 (both axes) when orientation is null or is neither "horizontal" nor
        // "vertical".
        if(orientation != null){
            if(orientation.equalsIgnoreCase("horizontal")){
                this.orientationMode = 2;
            }else if(orientation.equalsIgnoreCase("vertical")){
                this.orientationMode = 1;
            }
            this.orientation = orientation;
        }
        this.spacing = spacing;

        this.originX = ox;
        this.originY = oy;

        if(back != null){
            this.background = Assets.getTextures()[Assets.indexOf(back)];
        }
    }

    /** Clamp a horizontal scroll delta so the row can't drift fully off container bounds. */
    public float clampScrollX(float controllerX){
        // A positive delta is limited by the first item, a negative one by the last. With items
        // empty, get throws, so a non-zero delta needs at least one item. Example: x=10,
        // first.getX()=8, controllerX=5 gives start 13 > 10, so the delta becomes 2.
        if(controllerX > 0.0f){
            Renderable first = items.get(0);
            float start = controllerX + first.getX();
            if(start > x){
                controllerX = x - first.getX();
            }
        }else if(controllerX < 0.0f){
            Renderable last = items.get(items.size()-1);
            float end = controllerX + last.getX() + last.getWidth();
            if(end < x + width){
                controllerX = x + width - (last.getX() + last.getWidth());
            }
        }

        return controllerX;
    }

    public void clearItems(){
        items.clear();
    }

    /**
     * Every item gets the same pair of values, so the whole list moves as one.
     */
    public void moveItems(float dx, float dy){
        int count = items.size();
        for(int i = 0 ; i < count ; i++){
            Renderable btn = items.get(i);
            btn.moveX(dx);
            btn.moveY(dy);
        }
    }

    public void draw(SpriteBatch batch){
        // A background is drawn only when a texture name was given to the constructor.
        if(background != null){
            batch.begin();
            batch.draw(background, x-240, MathUtil.flipY(y, 320, height)-160, originX, originY, width, height);
            batch.end();
        }
        
        int count = items.size();
        for(int i = 0 ; i < count ; i++){
            Renderable btn = items.get(i);
            int btnX = btn.getX();
            int btnY = btn.getY();
            int btnW = btn.getWidth();
            int btnH = btn.getHeight();

            // Items wholly outside the container are skipped and never drawn.
            if(!MathUtil.overlaps(btnX, btnY, btnW, btnH, x, y, width, height)){
                continue;
            }

            // cutX is how much of the item lies left of x. A negative overcut trims the far side.
            // When an item sticks out on both sides, the right-edge check runs second and its
            // value replaces overcutX. Example: x=100, width=50, btnX=90, btnW=30 gives cutX=10,
            // overcutX=-10.
            int overcutX = 0;
            int cutX = 0;
            if(btnX <= x){
                cutX = x - btnX;
                overcutX = -cutX;
            }
            if(btnX + btnW > x + width){
                overcutX = -1 * (btnX + btnW - (x + width));
            }

            int overcutY = 0;
            int cutY = 0;
            if(btnY <= y){
                cutY = y - btnY;
                overcutY = -cutY;
            }
            if(btnY + btnH > y + height){
                overcutY = -1 * (btnY + btnH - (y + height));
            }

            btn.drawRegion(batch, cutX, cutY, overcutX, overcutY);
        }
    }

    public void addChild(ListContainer container){
        children.add(container);
    }

    public void addItem(String texture, int col, int row, int srcX, int srcY, int width, int height, Command command){
        int bx;
        int by;
        // In a row or column, position depends only on how many items are already added, so the
        // order of calls sets the layout and col/row are ignored. Example: width 40, spacing 4,
        // third item gives bx = x + 88.
        if("horizontal".equalsIgnoreCase(orientation)){
            bx = x + (items.size() * (width + spacing));
            by = y;
        }else if("vertical".equalsIgnoreCase(orientation)) {
            bx = x;
            by = y + (items.size() * (height + spacing));
        }else{
            // Grid mode places the item by the col/row arguments, so two calls with the same cell
            // overlap.
            bx = x + ((width + spacing) * col);
            by = y + ((height + spacing) * row);
        }

        Button2 btn = new Button2(texture, bx, by, srcX, srcY, width, height, command);
        items.add(btn);
    }

    /** Clamp a vertical scroll delta to the available travel range per drag direction. */
    public float clampScrollY(float controllerY){
        // This mirrors clampScrollX on the vertical axis, with the same non-empty precondition for
        // a non-zero delta.
        if(controllerY > 0.0f){
            Renderable first = items.get(0);
            float start = controllerY + first.getY();
            if(start > y){
                controllerY = y - first.getY();
            }
        }else if(controllerY < 0.0f){
            Renderable last = items.get(items.size()-1);
            float end = controllerY + last.getY() + last.getHeight();
            if(end < y + height){
                controllerY = y + height - (last.getY() + last.getHeight());
            }
        }

        return controllerY;
    }

    /**
     * Mode 0 moves the items twice, first vertically and then horizontally. Each clamp sees the
     * item positions left by the previous move.
     */
    public void scroll(float controllerX, float controllerY){
        switch(orientationMode){
            case 2:
                moveItems(clampScrollX(controllerX), 0.0f);
                break;
            case 1:
                moveItems(0.0f, clampScrollY(controllerY));
                break;
            case 0:
                moveItems(0.0f, clampScrollY(controllerY));
                moveItems(clampScrollX(controllerX), 0.0f);
                break;
            default:
                break;
        }
    }

    public void drawChildren(SpriteBatch batch){
        int count = children.size();
        for(int i = 0 ; i < count ; i++){
            children.get(i).draw(batch);
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public Host getParent() {
        return parent;
    }

    public ArrayList<ListContainer> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ArrayList<Renderable> getItems() {
        return items;
    }
}
