/*
 * Plain data holder for one activity item. It keeps text for a title, a body and a link, each
 * paired with an int size and a String colour. It also holds an id, a link target, an image
 * reference, an overall colour and four button style values. Every field is read and written only
 * through its own getter and setter, with no checks or conversion, so values come back exactly as
 * they were set.
 */
package com.mitano.lancareweb.natives.entity;

public class ActivityEntity {

    /**
     * No field has an initializer and the class declares no constructor, so unset String fields
     * read back as null and unset int fields as 0; callers must handle both.
     */
    private String id;
    /**
     * Title, content and href each follow the same pattern of text, an int size and a String
     * colour; the sizes are stored as given with no range check.
     */
    private String title;
    private int title_size;
    private String title_colour;
    private String content;
    private int content_size;
    private String content_colour;
    /**
     * href and href_url are separate fields, and setting one never changes the other.
     */
    private String href;
    private int href_size;
    private String href_colour;
    private String colour;
    private String href_url;
    private String img;
    /**
     * The four button_ fields are set and read independently; their accessors sit first in the
     * class but behave like all the others.
     */
    private String button_border_colour;
    private int button_border_width;
    private String button_bgcolour;
    private int button_radian;

    public String getButton_border_colour() {
        return button_border_colour;
    }

    public void setButton_border_colour(String button_border_colour) {
        this.button_border_colour = button_border_colour;
    }

    public int getButton_border_width() {
        return button_border_width;
    }

    public void setButton_border_width(int button_border_width) {
        this.button_border_width = button_border_width;
    }

    public String getButton_bgcolour() {
        return button_bgcolour;
    }

    public void setButton_bgcolour(String button_bgcolour) {
        this.button_bgcolour = button_bgcolour;
    }

    public int getButton_radian() {
        return button_radian;
    }

    public void setButton_radian(int button_radian) {
        this.button_radian = button_radian;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitle_size() {
        return title_size;
    }

    public void setTitle_size(int title_size) {
        this.title_size = title_size;
    }

    public String getTitle_colour() {
        return title_colour;
    }

    public void setTitle_colour(String title_colour) {
        this.title_colour = title_colour;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContent_size() {
        return content_size;
    }

    public void setContent_size(int content_size) {
        this.content_size = content_size;
    }

    public String getContent_colour() {
        return content_colour;
    }

    public void setContent_colour(String content_colour) {
        this.content_colour = content_colour;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getHref_size() {
        return href_size;
    }

    public void setHref_size(int href_size) {
        this.href_size = href_size;
    }

    public String getHref_colour() {
        return href_colour;
    }

    public void setHref_colour(String href_colour) {
        this.href_colour = href_colour;
    }

    public String getHref_url() {
        return href_url;
    }

    public void setHref_url(String href_url) {
        this.href_url = href_url;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
