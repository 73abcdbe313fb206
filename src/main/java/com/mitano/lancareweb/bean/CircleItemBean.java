/*
 * Post data filled by deserialization and exposed only through getters. It can also be written to
 * and rebuilt from a Parcel together with its nested image entries. writeToParcel and the Parcel
 * constructor must use the same field order: content, ctime, id, image_count, images, title.
 */
package com.mitano.lancareweb.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 健康圈帖子
 */
public class CircleItemBean implements Parcelable {

    private String content;
    private String ctime;
    private String id;
    private int image_count;
    private List<ItemImage> images;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public int getImage_count() {
        return image_count;
    }

    public List<ItemImage> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    /** 帖子图片 */
    public static class ItemImage implements Parcelable {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image_url);
        }

        /**
         * Reads back the single string that writeToParcel wrote.
         */
        protected ItemImage(Parcel in) {
            this.image_url = in.readString();
        }

        /**
         * Required by Parcelable. createFromParcel calls the Parcel constructor, and newArray only
         * allocates.
         */
        public static final Creator<ItemImage> CREATOR = new Creator<ItemImage>() {
            @Override
            public ItemImage createFromParcel(Parcel source) {
                return new ItemImage(source);
            }

            @Override
            public ItemImage[] newArray(int size) {
                return new ItemImage[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.ctime);
        dest.writeString(this.id);
        dest.writeInt(this.image_count);
        // Writes a length-prefixed list of ItemImage. A null list is written as a marker that
        // reads back as null.
        dest.writeTypedList(this.images);
        dest.writeString(this.title);
    }

    protected CircleItemBean(Parcel in) {
        this.content = in.readString();
        this.ctime = in.readString();
        this.id = in.readString();
        // image_count is stored on its own and not derived from images, so the two can differ.
        this.image_count = in.readInt();
        // Rebuilds each image entry with ItemImage.CREATOR, matching the writeTypedList above.
        this.images = in.createTypedArrayList(ItemImage.CREATOR);
        this.title = in.readString();
    }

    public static final Creator<CircleItemBean> CREATOR = new Creator<CircleItemBean>() {
        @Override
        public CircleItemBean createFromParcel(Parcel source) {
            return new CircleItemBean(source);
        }

        @Override
        public CircleItemBean[] newArray(int size) {
            return new CircleItemBean[size];
        }
    };
}
