/*
 * Pairs an ImageView with a label, a selection flag and an x/y position; the constructor leaves
 * selected unset, so it starts false.
 */
package com.Syrator.vampirepiccamera.model;

import android.widget.ImageView;

public class Sticker {

    public String label;
    public ImageView imageView;
    public boolean selected;
    public float posX;
    public float posY;

    public Sticker(String label, ImageView imageView, float posX, float posY) {
        this.label = label;
        this.imageView = imageView;
        this.posX = posX;
        this.posY = posY;
    }
}
