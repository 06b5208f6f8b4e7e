/*
 * Lists the user's unopened notifications and turns push payloads into navigation. On create or a
 * new intent, `loadNotifications` asks the API client for the user's notifications.
 * `showNotifications` parses a JSON string into rows, keeping only unopened items. `markAsRead`
 * reports one notification as opened by its newsfeed id. The static helpers share one payload
 * shape: `buildPayload` writes a "data" object holding a type value under "T" and a value under
 * the type's key. `parseType` and `isEarnBadge` read "T" back, and `handleNotification` opens the
 * screen that matches the type, using fields of that data object.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonWriter;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.dorrara.dorrara.R;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.json.JsonHelper;
import com.dorrara.dorrara.model.RecipeRepository;
import com.dorrara.dorrara.notifications.Notification;
import com.dorrara.dorrara.notifications.NotificationType;
import com.dorrara.dorrara.recipe.RecipeSource;
import com.dorrara.dorrara.user.UserRepository;
import com.dorrara.dorrara.user.UserSource;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends NavigationActivity {
	
	@Override
	protected void initContentView()
	{
		setContentView(R.layout.activity_notifications);
	}

	/**
	 * Cleared on every resume; it is not read anywhere in this class.
	 */
	boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setUpTopBar();
        setTopBarTitle(getString(R.string.notifications_title));
        this.loadNotifications();
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads, so it shows the current list rather than the one from
        // creation.
        this.loadNotifications();
    }

    @Override
    public void onResume () {
    	super.onResume();
    	this.needsRefresh = false;
    }
    
    private void loadNotifications()
    {
    	RequestParams params = new RequestParams();
    	// The request is scoped to the signed-in user's id from the session.
    	params.put("userID", UserSession.getUserId());
        ApiClient.getInstance().getNotifications(params, new NotificationsResponseHandler(this));
    }

    final void showNotifications(String notificationsJson) {
        try {
            ListView notificationsView
                = (ListView)findViewById(R.id.contentView).findViewById(R.id.notificationsList);

            List<Notification> notifications = new ArrayList<Notification>();
            
            JSONArray notificationsArray = new JsonHelper(notificationsJson).getDataArray();
            
            for (int i = 0; i < notificationsArray.length(); ++i)
            {
                JSONObject notificationJson = notificationsArray.getJSONObject(i);
                Notification notification = new Notification(notificationJson);
                
                // Opened items are dropped: of five items with two opened, three rows are shown.
                if (!notification.isOpened())
                {
                	notifications.add(notification);
                }
            }
            
            View noNotificationsText = findViewById(R.id.noNotificationsText);

            // An empty data array and a fully opened list both show the message. The adapter is
            // still replaced below, so old rows are cleared.
            if (notifications.isEmpty())
            {
            	// Show a message that there are no new notifications.
            	noNotificationsText.setVisibility(View.VISIBLE);
            }
            else
            {
            	// Hide the no notifications text.
            	noNotificationsText.setVisibility(View.GONE);
            }

            NotificationsAdapter adapter = new NotificationsAdapter(this, notifications);
            notificationsView.setAdapter(adapter);
            
        } catch (JSONException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Makes API call to mark this notification as "opened".
     * 
     * @param notification The notification that has been opened.
     */
    void markAsRead(Notification notification)
    {
    	int newsfeedId = notification.getNewsfeedId();
    	
    	RequestParams params = new RequestParams();
    	params.put("newsfeedId", newsfeedId);
        ApiClient.getInstance().markNotificationOpened(params, new MarkOpenedResponseHandler(this));
    }
        
    private static void openProfile(Context state, final JSONObject payload)
    {
		Intent profile = ProfileActivity.createIntent(state,
				UserRepository.INSTANCE.parseUser(payload, UserSource.NOTIFICATION).getUserId());
		state.startActivity(profile);
    }
    
    private static void openPreview(Context state, final JSONObject payload)
    {
		Intent preview = PreviewActivity.createIntent(state,
				RecipeRepository.INSTANCE.parseRecipe(payload, RecipeSource.NOTIFICATION).getId());
		state.startActivity(preview);
    }
    
    private static void openSearch(Context state, final JSONObject payload)
    {
    	// If "SR" is missing, the search screen still opens with an empty keyword.
    	String filter = "";
		try {
			filter = payload.getString("SR");
		} catch (JSONException e) {
			e.printStackTrace();
		}   	
    	
		Intent search = new Intent(state, SearchActivity.class).putExtra("search_keyword", filter);
		state.startActivity(search);
    }
    
    private static void openAskAQuestion(Context state, final JSONObject payload)
    {
        try
        {
            // The recipe id comes from "R" and the step guid from "S". The downloaded flag is
            // passed as `false`, so the question screen loads the recipe itself.
            int recipeId = payload.getInt("R");
            String stepGuid = payload.getString("S");

    		Intent intent = AskAQuestionActivity.newIntent(state, stepGuid, recipeId, false);
    		state.startActivity(intent);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    	
    }

    private static void openWiki(Context state, final JSONObject payload)
    {
        try {
            // The wiki id comes from "W"; if it is missing, nothing is opened.
            int wikiId = payload.getInt("W");
            Intent intent = new Intent(state, WikiActivity.class).putExtra("id", wikiId);
            state.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void openUrl(Context context, final JSONObject payload){
        try {
            // Used for both URL and YouTube types; the "URL" string is opened with a generic view
            // intent.
            String url = payload.getString("URL");
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * A type with value 3 and the value "12" gives {"data":{"T":3,<type key>:"12"}}; the value is
	 * always written as a string.
	 */
	public static String buildPayload(NotificationType type, String value)
	{
		String jsonPayload;
		
	    try {
	        StringWriter sw = new StringWriter();
	        JsonWriter jw = new JsonWriter(sw);
	        jw.beginObject();
	        jw.name("data");
	        jw.beginObject();
	        jw.name("T").value(type.getValue());
	        jw.name(type.getKey()).value(value);
	        jw.endObject();
	        jw.endObject();
	        jw.close();
	        jsonPayload = sw.toString();
	        sw.flush();
	        sw.close();
	    } catch(Exception e) {
	        // Any writer failure yields an empty JSON object instead of throwing.
	        jsonPayload = "{}";
	        e.printStackTrace();
	    }
	    
	    return jsonPayload;

	}
	
	// Open the page that will be targeted by the payload.
    public static void handleNotification(Context mainActivityState, final String rawPayload) {
		JSONObject json = new JsonHelper(rawPayload).getDataObject();
		// Parses the raw payload a second time; a payload without a readable "T" yields
		// NOTIFICATION_INVALID, which falls to the default branch.
		NotificationType type = parseType(rawPayload);
		switch (type) {
		// Cookbook and follow notifications both open the profile of the user in the payload.
		case NOTIFICATION_COOKBOOK:
		case NOTIFICATION_FOLLOW:
		    openProfile(mainActivityState, json);
		    break;
		case NOTIFICATION_RECIPE:
		case NOTIFICATION_COOK_OVER:
		case NOTIFICATION_DO_ACTIVITIES:
		case NOTIFICATION_LIKED:
		case NOTIFICATION_QUICK_REVIEW:
		case NOTIFICATION_REVIEW:
		case NOTIFICATION_UPLOAD:
            openPreview(mainActivityState, json);
            break;
        // Questions and chef answers open the same screen, built from the "R" and "S" fields.
        case NOTIFICATION_ASK:
		    // Ask a question.
            openAskAQuestion(mainActivityState, json);
		    break;
		case NOTIFICATION_ANSWER:
		    // Chef responded.
            openAskAQuestion(mainActivityState, json);
		    break;
		case NOTIFICATION_SEARCH_RECIPE:
			openSearch(mainActivityState, json);
			break;
		case NOTIFICATION_WIKI:
			openWiki(mainActivityState, json);
			break;
        case NOTIFICATION_URL:
            openUrl(mainActivityState, json);
            break;
        case NOTIFICATION_YOUTUBE:
            openUrl(mainActivityState, json);
            break;
        // Curation only shows a toast and does not navigate.
        case NOTIFICATION_CURATION:
            Toast.makeText(mainActivityState,"CURATION!",Toast.LENGTH_SHORT).show();
            break;


		// Invalid and any other type, such as earn-badge, lead to no navigation.
		default:
			break;
		}
    }
    
    public static NotificationType parseType(final String rawPayload) {
		NotificationType type = NotificationType.NOTIFICATION_INVALID;
		
    	JSONObject json;
		try {
			json = new JsonHelper(rawPayload).getDataObject();
	    	// Any failure, including a missing data object or "T", leaves the type as
	    	// NOTIFICATION_INVALID.
	    	type = NotificationType.fromValue(json.getInt("T"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return type;
    }

    public static boolean isEarnBadge(String payload) {
        // The result becomes false only when "T" is read and differs from the earn-badge value.
        boolean isEarnBadge = true;
        try {
            JSONObject json = new JsonHelper(payload).getDataObject();
            if (json.getInt("T") != NotificationType.NOTIFICATION_EARN_BADGE.getValue())
                isEarnBadge = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isEarnBadge;
    }
}
