/*
 * Public-field holder for a video's title, duration, size, path and ID.
 */
package com.pellavex.IM.model;

public class VideoEntity {
    public String title;
    public int duration;
    public int size;
    public String filePath;
    public int ID;

}
