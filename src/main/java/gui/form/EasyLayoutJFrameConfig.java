/*
 * Holds the frame line's title and size. equals is an overload that compares the fields one by
 * one, using Objects.equals so that a null title matches only another null.
 */
package gui.form;

import java.util.Objects;

import u.A;

public class EasyLayoutJFrameConfig {
    public String title;
    public JFrame2 frame;
    public int width = -1, height = -1;
    
    public EasyLayoutJFrameConfig(String newTitle, int newWidth, int newHeight) {
        this.title = newTitle;
        this.width = newWidth;
        this.height = newHeight;
    }
    
    public boolean equals(EasyLayoutJFrameConfig f) {
        return Objects.equals(this.title, f.title) &&
               this.width == f.width &&
               this.height == f.height;
    }
    public String toString() {
       return A.s("title=", this.title, 
               ", width=", this.width, 
               ", height=", this.height);
    }
    
}
