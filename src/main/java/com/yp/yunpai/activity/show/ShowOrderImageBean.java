/*
 * Pairs a cell type code with a path string whose meaning depends on that code.
 */
package com.yp.yunpai.activity.show;

/**
 * One cell of a share's image grid.
 */
public class ShowOrderImageBean {

    /**
     * 1 the add-photo tile (path holds its resource id), 2 a server image URL,
     * 3 a local picked file.
     */
    private int type;
    /**
     * For type 1 this is a resource id stored as text, so it must be parsed to an int before use.
     */
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
