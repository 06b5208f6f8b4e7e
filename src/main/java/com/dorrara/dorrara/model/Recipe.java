package com.dorrara.dorrara.model;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.dorrara.dorrara.BaseApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A recipe of the old backend: the feed fields (id, title, author, photo, servings, feed day,
 * category) and, once loaded, its details. A new Recipe() is the blank one the upload editor
 * fills; its photo file is the picked cover photo still to be uploaded.
 */
public class Recipe {

    private int id;
    private String title = "";
    private int authorId;
    private String authorName = "";
    private String authorPhotoUrl = "";
    private String photoUrl = "";
    private int day;
    private String category = "";
    /**
     * A recipe whose answer has no servings keeps this default of 4.
     */
    private Servings servings = new Servings(4);
    private final RecipeDetails details = new RecipeDetails();
    private boolean detailsLoaded;
    private File photoFile;
    private final List<RecipeLoadListener> pendingListeners = new ArrayList<>();

    public Recipe() {
    }

    /** Fills the fields an answer carries; an answer with ingredients or steps also fills the details. */
    void update(JSONObject json) {
        // Each key missing from the answer keeps the current value, so a short feed item does not
        // blank fields a fuller answer already set.
        id = json.optInt("id", id);
        title = json.optString("title", title);
        authorId = json.optInt("author_id", authorId);
        authorName = json.optString("author_name", authorName);
        authorPhotoUrl = json.optString("author_photo_url", authorPhotoUrl);
        photoUrl = json.optString("photo_url", photoUrl);
        day = json.optInt("day", day);
        category = json.optString("category", category);
        if (json.has("servings")) {
            // Servings are replaced only when the answer has the key. A new Servings object is
            // built rather than changed in place.
            servings = new Servings(json.optInt("servings", servings.getSize()));
        }
        if (json.has("ingredients") || json.has("steps")) {
            details.update(json);
            // Either key marks the details as loaded, and nothing here ever sets the flag back to
            // false.
            detailsLoaded = true;
        }
    }

    /** Tells the listeners waiting in loadDetails that the details are here. */
    void notifyLoaded() {
        // The listeners are copied and the list cleared before any call. A listener that calls
        // loadDetails during its callback cannot disturb this loop, and is told at once if the
        // details are loaded.
        List<RecipeLoadListener> listeners = new ArrayList<>(pendingListeners);
        pendingListeners.clear();
        for (RecipeLoadListener listener : listeners) {
            listener.onRecipeLoaded(this);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /** The feed day the recipe was featured on (1 = the feed's first day). */
    public int getDay() {
        return day;
    }

    public String getCategory() {
        return category;
    }

    public Servings getServings() {
        return servings;
    }

    public RecipeDetails getDetails() {
        return details;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    /**
     * True when the details are here, and then the listener is told at once; otherwise the
     * listener waits for the next load of this recipe through RecipeRepository.
     */
    public boolean loadDetails(RecipeLoadListener listener) {
        // A null listener is allowed; the call then only reports whether the details are here.
        if (detailsLoaded) {
            if (listener != null) {
                listener.onRecipeLoaded(this);
            }
            return true;
        }
        if (listener != null) {
            pendingListeners.add(listener);
        }
        return false;
    }

    /**
     * Shows the recipe photo (the picked file before upload, else the photo URL).
     *
     * @param fade fade the photo in as it arrives
     * @param dim darken it, for a photo with text over it
     */
    public void loadImage(ImageView imageView, boolean fade, boolean dim) {
        // A picked file wins over the URL. With neither, nothing is requested and the view keeps
        // what it shows.
        RequestCreator request = photoFile != null ? Picasso.with(BaseApplication.getAppContext()).load(photoFile)
                : photoUrl.isEmpty() ? null : Picasso.with(BaseApplication.getAppContext()).load(photoUrl);
        if (dim) {
            // Black at alpha 96 of 255, about 38%. With dim false the view's current color filter
            // stays as it is.
            imageView.setColorFilter(Color.argb(96, 0, 0, 0), PorterDuff.Mode.DARKEN);
        }
        if (request != null) {
            (fade ? request : request.noFade()).into(imageView);
        }
    }

    /** Shows the author's photo, if the recipe names one. */
    public void loadAuthorImage(ImageView imageView, boolean fade) {
        // With no author photo URL, the view keeps whatever it already shows.
        if (!authorPhotoUrl.isEmpty()) {
            RequestCreator request = Picasso.with(BaseApplication.getAppContext()).load(authorPhotoUrl);
            (fade ? request : request.noFade()).into(imageView);
        }
    }
}
