package com.dorrara.dorrara.model;

import java.io.File;

/**
 * One step of a recipe of the old backend: its text and photo, either already on the server
 * (photo URL) or picked on the device and still to be uploaded (photo file).
 */
public class RecipeStep {

    private String text;
    private String photoUrl;
    /**
     * Null while no photo picked on the device waits for upload.
     */
    private File photoFile;

    public RecipeStep(String text, String photoUrl) {
        // Null becomes "", so serialize() always has text for the step.
        this.text = text == null ? "" : text;
        this.photoUrl = photoUrl == null ? "" : photoUrl;
    }

    public String getText() {
        return text;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    /** The photo is on the server now: its URL replaces the local file. */
    public void setUploadedPhoto(String url) {
        // After this, the step serializes with the server URL and no file is left to upload.
        this.photoUrl = url;
        this.photoFile = null;
    }
}
