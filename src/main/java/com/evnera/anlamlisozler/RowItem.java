/*
 * Holds one list row's data: an image id, title, subtitle, image name and desc value, or else a
 * SozObj.
 */
package com.evnera.anlamlisozler;

public class RowItem {

    private int imageId;
    private String title;
    private String subtitle;
    private int desc;
    private String imageName;
    private SozObj sozObj;

    /**
     * subtitle must not be null; the exact text "(0 Adet)" is stored as an empty string, so empty
     * categories show no count.
     */
    public RowItem(int imageId, String title, String subtitle,
                   String imageName, int desc) {
        this.imageId = imageId;
        this.title = title;
        this.imageName = imageName;
        this.desc = desc;
        if (subtitle.equals("(0 Adet)")) {
            this.subtitle = "";
        } else {
            this.subtitle = subtitle;
        }
    }

    /**
     * Sets only sozObj; the strings stay null and the ints stay 0.
     */
    public RowItem (SozObj sozObj) {
        this.sozObj = sozObj;
    }

    public int getImageId() {
        return imageId;
    }

    public SozObj getSozObj() {
        return sozObj;
    }

    public void setSozObj(SozObj sozObj) {
        this.sozObj = sozObj;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Example: title "A" with desc 0 gives "A\n0".
        return title + "\n" + desc;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
