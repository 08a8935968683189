/*
 * Holds one media album: its name, numeric id, whether it is a video album, and the MediaModel
 * items it contains. Two albums are equal exactly when their album_id values match, so list
 * lookups such as contains or indexOf find an album by id alone, whatever its name or contents.
 */
package com.fenveto.drone.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumModel {
    String album_name;
    long album_id;
    /**
     * Starts as an empty list, so getData returns a usable list before setData is ever called.
     */
    List<MediaModel> data = new ArrayList<>();
    boolean isVideo;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            AlbumModel album = (AlbumModel) obj;
            // For example, albums with id 7 named differently are still equal here.
            if (album_id == album.album_id) {
                return true;
            }
            return false;
        }
    }

    public long getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public List<MediaModel> getData() {
        return data;
    }


    public boolean isVideo() {
        return isVideo;
    }

    public void setAlbum_id(long albumId) {
        album_id = albumId;
    }

    public void setAlbum_name(String albumName) {
        album_name = albumName;
    }


    public void setData(ArrayList<MediaModel> mediaList) {
        data = mediaList;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    // "2" for video albums, "1" for image albums
    public String getType() {
        if (isVideo) {
            return "2";
        }
        return "1";
    }
}
