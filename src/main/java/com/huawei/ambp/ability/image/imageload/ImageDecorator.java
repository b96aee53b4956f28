package com.huawei.ambp.ability.image.imageload;

/**
 * picture attributes, picture resources needed change ImageDecorator
 * what attributes are described.
 *
 */
public class ImageDecorator {
    
    /**
     * picture width.
     */
    private int width;
    
    /**
     * picture height.
     */
    private int height;
    
    /**
     * corner rounding of the picture, 0 means the corners are not rounded.
     */
    private int rote;
    
    /**
     * Constructor
     * 
     * @param width img width.
     * @param height img height.
     * @param rote ImageDecorator rote.
     */
    public ImageDecorator(int width, int height, int rote) {
        super();
        this.width = width;
        this.height = height;
        this.rote = rote;
    }
    
    /**
     * img width.
     * @return ImageDecorator width.
     */
    public int getWidth() {
        return width;
    }
    
    /**
     * img height.
     * @return ImageDecorator height.
     */
    public int getHeight() {
        return height;
    }
    
    /**
     * img rote.
     * @return ImageDecorator rote.
     */
    public int getRote() {
        return rote;
    }
    
    
}
