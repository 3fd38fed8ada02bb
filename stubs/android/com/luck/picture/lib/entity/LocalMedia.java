// Stand-in for PictureSelector (LocalMedia), written from this project's callers; own code, not
// the library's source.
package com.luck.picture.lib.entity;

/**
 * A picked image: the file it was saved to, and the files of its cropped and compressed versions
 * (the same file when no crop or compression was done).
 */
public class LocalMedia {
    private String path;
    private String cutPath;
    private String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
