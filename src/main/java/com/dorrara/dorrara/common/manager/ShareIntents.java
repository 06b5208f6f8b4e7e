package com.dorrara.dorrara.common.manager;

import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.file.FileUriHelper;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.R;

/**
 * Share-sheet intents (a chooser with the given title).
 */
public class ShareIntents {

    /**
     * Shares an image (readable by the receiving app) with an optional subject and text.
     */
    public static Intent createImageIntent(String subject, String text, String title, Uri image) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, image);
        putText(share, subject, text);
        // Lets the receiving app read the image URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(share, title);
    }

    /**
     * Shares a text (a link) with an optional subject.
     */
    public static Intent createTextIntent(String subject, String text, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        putText(share, subject, text);
        return Intent.createChooser(share, title);
    }

    private static void putText(Intent share, String subject, String text) {
        // A null or empty subject or text is left out, so receivers see no extra rather than "".
        if (subject != null && !subject.isEmpty()) {
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null && !text.isEmpty()) {
            share.putExtra(Intent.EXTRA_TEXT, text);
        }
    }

    /**
     * Shares a recipe as its name and link (the short link when there is one).
     */
    public static Intent createShareIntent(Context context, Recipe recipe) {
        // The short link is preferred; a null or empty one falls back to the full share URL.
        String link = recipe.getShortShareUrl();
        if (link == null || link.isEmpty()) {
            link = recipe.getShareUrl();
        }
        String name = recipe.getRecipeName() == null ? "" : recipe.getRecipeName();
        // The name is also the subject. trim drops the space when one part is missing: name "" and
        // link "u" give "u". With neither present the text is "", which putText leaves out.
        return createTextIntent(name, (name + " " + (link == null ? "" : link)).trim(),
                context.getString(R.string.share_recipe_title));
    }

    /**
     * Shares a photo file of the app's (a cooked recipe) with the recipe's name as its text.
     */
    public static Intent createShareIntent(String title, java.io.File photo) {
        Context context = ApplicationHolder.getInstance().getApplication();
        // The title serves as both subject and text; the chooser uses share_to.
        return createImageIntent(title, title, context.getString(R.string.share_to),
                FileUriHelper.getUriForFile(context, photo));
    }
}
