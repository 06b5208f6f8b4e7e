package com.dorrara.dorrara.common.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorrara.core.bean.article.Article;
import com.dorrara.core.bean.wiki.Wiki;
import com.dorrara.core.file.FileUriHelper;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.app.ApplicationHolder;

import java.io.File;

/**
 * Intents that hand content to other apps (mail, share sheets).
 */
public class ShareIntentFactory {

    /**
     * A mail to the app's support address, opened in the user's mail app.
     */
    public static Intent createEmailIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_us_subject));
        // NEW_TASK lets this intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Shares an article: its title and link, with its cover attached when imagePath names a saved
     * picture (readable by the receiving app through the FileProvider).
     */
    public static Intent createShareIntent(Context context, Article article, String url, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, shareText(article.getTitle(), url));
        if (imagePath != null && new File(imagePath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUriForFile(context, new File(imagePath)));
            // Lets the receiving app read the FileProvider content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return Intent.createChooser(intent, context.getString(R.string.share_via));
    }

    /**
     * Shares a wiki: its title and link.
     */
    public static Intent create(Wiki wiki, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, wiki.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, shareText(wiki.getTitle(), url));
        // No context is passed in, so the chooser title comes from the application.
        return Intent.createChooser(intent, ApplicationHolder.getInstance().getApplication().getString(R.string.share_via));
    }

    private static String shareText(String title, String url) {
        if (url == null || url.isEmpty()) {
            // For example, ("Pie", null) gives "Pie", (null, "") gives "", ("", "u") gives "u",
            // and ("Pie", "u") gives "Pie u".
            return title == null ? "" : title;
        }
        return title == null || title.isEmpty() ? url : title + " " + url;
    }
}
