package cn.zendera.friends.entity;

/**
 * Result of an upload by OSSUtils: the stored file's key on the server (path) and the file's size
 * in bytes, its pixel size and its extension.
 */
public class BitmapInfo {
    private String path = "";
    private long size;
    private int width;
    private int height;
    private String ext = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
