package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.List;

/** The recordings a search found, in time order. */
public class QvSearchMedia implements Serializable {
    private final List<QvMediaFile> fileList;

    public QvSearchMedia(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public List<QvMediaFile> getFileList() {
        return fileList;
    }
}
