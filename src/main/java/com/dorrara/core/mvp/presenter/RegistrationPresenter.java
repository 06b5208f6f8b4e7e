/*
 * Serves several account screens from one class: loading a user, registering, and listing,
 * creating, renaming and deleting the user's cookbooks, plus adding recipes to them. Each screen's
 * listener or view sits in its own field, set by a constructor or a setter. Each callback checks
 * only the field for its own operation, so answers meant for an unset screen are dropped. All
 * requests share one CompositeDisposable; release nulls every field and clears it, after which no
 * callback reaches a screen.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.mvp.callback.AuthResultListener;
import com.dorrara.core.mvp.view.CookbookEditView;
import com.dorrara.core.mvp.view.CookbookListView;
import com.dorrara.core.mvp.view.UserView;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.ResponseSubscriber;
import com.dorrara.core.network.api.rx.RxUserAPI;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Account work on the user API: loading the user (a guest by partner id) and registering.
 */
public class RegistrationPresenter {

    private final RxUserAPI api;
    private UserView userView;
    /**
     * Hears register outcomes only. It is set through setListener, since no constructor takes it.
     */
    private AuthResultListener listener;
    private CookbookListView listView;
    private CookbookEditView editView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Sets no screen. userView can be set only by its own constructor, so with this one loadUser
     * answers are dropped; other results need setListener, setListView or setEditView.
     */
    public RegistrationPresenter(RxUserAPI api) {
        this.api = api;
    }

    public RegistrationPresenter(RxUserAPI api, UserView userView) {
        this.api = api;
        this.userView = userView;
    }

    /**
     * With this constructor, cookbook list, create and add results reach the list view; register
     * still needs setListener.
     */
    public RegistrationPresenter(RxUserAPI api, CookbookListView listView) {
        this.api = api;
        this.listView = listView;
    }

    public RegistrationPresenter(RxUserAPI api, CookbookEditView editView) {
        this.api = api;
        this.editView = editView;
    }

    /**
     * The partner string is passed as is to getUserDetail. Success gives the view the user; any
     * error gives onUserFailed with no details.
     */
    public void loadUser(String partner) {
        ApiSubscriber.subscribe(api.getUserDetail(partner), disposables, new ApiSubscriber<User>() {
            @Override
            public void onNext(User user) {
                if (userView != null) {
                    userView.onUserLoaded(user);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (userView != null) {
                    userView.onUserFailed();
                }
            }
        });
    }

    public void setListener(AuthResultListener listener) {
        this.listener = listener;
    }

    /**
     * Creates an account (POST /v3/registration/, multipart, the app's client in a Basic
     * Authorization header). The listener hears onRegisterResponse when it was created, else
     * onRegisterFailure with the server's answer (its field errors), or null when none came.
     */
    public void register(String email, String username, String password, String partner) {
        // The username goes into the form field named name, next to email, password and partner.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("email", email));
        parts.add(MultipartBody.Part.createFormData("name", username));
        parts.add(MultipartBody.Part.createFormData("password", password));
        parts.add(MultipartBody.Part.createFormData("partner", partner));
        // The Basic header comes from AuthPresenter.basicAuthorization on the shared ApiClient
        // instance.
        ApiSubscriber.subscribe(api.registration(AuthPresenter.basicAuthorization(ApiClient.getInstance()), parts), disposables, new ResponseSubscriber() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onRegisterResponse(response);
                }
            }

            @Override
            protected void onFailure(Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onRegisterFailure(response);
                }
            }
        });
    }

    public void setListView(CookbookListView listView) {
        this.listView = listView;
    }

    public void setEditView(CookbookEditView editView) {
        this.editView = editView;
    }

    /**
     * One page of the user's own cookbooks (GET v3/user/cookbooks/); an answer without a next
     * link also tells the list view the list has ended.
     */
    public void loadCookbooks(int page, int size) {
        // onRequestStart fires before the request is built, and only when a list view is set.
        if (listView != null) {
            listView.onRequestStart();
        }
        Map<String, Object> query = new HashMap<>();
        query.put("page", page);
        query.put("page_size", size);
        ApiSubscriber.subscribe(api.getCookBooks(query), disposables, new ApiSubscriber<ListResponse<CookBook>>() {
            @Override
            public void onNext(ListResponse<CookBook> response) {
                if (listView == null) {
                    return;
                }
                // A missing results list is replaced on the response itself, so onCookbooksLoaded
                // always gets a non-null list, even for an empty page.
                if (response.results == null) {
                    response.results = new ArrayList<>();
                }
                listView.onCookbooksLoaded(response);
                // The end is signalled after the page is handed over, and an empty next string
                // counts as no next page.
                if (response.next == null || response.next.isEmpty()) {
                    listView.onLoadEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listView != null) {
                    listView.onLoadFailed();
                }
            }
        });
    }

    /**
     * Creates a cookbook named name (POST v3/user/cookbooks/ {"name", "recipe_id"}); a recipe id
     * above 0 is added to it at once.
     */
    public void createCookbook(String name, int recipeId) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        // A recipe id of 0 or below leaves recipe_id out: createCookbook("Soups", 0) sends
        // {"name":"Soups"}, while createCookbook("Soups", 42) sends
        // {"name":"Soups","recipe_id":42}.
        if (recipeId > 0) {
            body.addProperty("recipe_id", recipeId);
        }
        ApiSubscriber.subscribe(api.createCookBook(json(body)), disposables, new ResponseSubscriber() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                // Create results go to the list view, while rename and delete report to the edit
                // view.
                if (listView != null) {
                    listView.onCreateSuccess();
                }
            }

            @Override
            protected void onFailure(Response<ResponseBody> response) {
                if (listView != null) {
                    listView.onCreateFailed();
                }
            }
        });
    }

    /**
     * Renames one of the user's cookbooks (PUT v3/user/cookbooks/{id}/ {"name"}).
     */
    public void renameCookbook(final int cookbookId, final String name) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        ApiSubscriber.subscribe(api.updateCookbook(cookbookId, json(body)), disposables, new ResponseSubscriber() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (editView != null) {
                    // The id and the requested name are passed back as given, not read from the
                    // server's answer.
                    editView.onRenameSuccess(cookbookId, name);
                }
            }

            @Override
            protected void onFailure(Response<ResponseBody> response) {
                if (editView != null) {
                    editView.onRenameFailed();
                }
            }
        });
    }

    /**
     * Deletes one of the user's cookbooks (DELETE v3/user/cookbooks/{id}/).
     */
    public void deleteCookbook(final int cookbookId) {
        ApiSubscriber.subscribe(api.deleteCookbook(cookbookId), disposables, new ResponseSubscriber() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (editView != null) {
                    // Success passes the response's HTTP status along with true.
                    editView.onDeleteSuccess(cookbookId, response.code(), true);
                }
            }

            @Override
            protected void onFailure(Response<ResponseBody> response) {
                if (editView != null) {
                    // onFailure may come with no response at all, which is reported as status 0;
                    // otherwise it passes the failing status, with false.
                    editView.onDeleteFailed(cookbookId, response == null ? 0 : response.code(), false);
                }
            }
        });
    }

    /**
     * Adds a recipe to one of the user's cookbooks (PUT v3/user/cookbooks/{cb}/recipes/{r}/).
     */
    public void addRecipeToCookbook(int cookbookId, int recipeId) {
        // Every HTTP answer reaches onNext with its status: a 404 gives onAddResult(false, 404)
        // and a 201 gives onAddResult(true, 201).
        ApiSubscriber.subscribe(api.addRecipeToCookbook(cookbookId, recipeId), disposables, new ApiSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                if (listView != null) {
                    listView.onAddResult(response.isSuccessful(), response.code());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listView != null) {
                    // Errors with no HTTP answer come as status 0.
                    listView.onAddResult(false, 0);
                }
            }
        });
    }

    /**
     * Wraps a Gson JsonObject as a UTF-8 JSON request body, used by create and rename.
     */
    private static RequestBody json(JsonObject body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    /**
     * clear leaves the CompositeDisposable usable, so the presenter can still send requests after
     * release. With every field null, though, no result reaches a screen until a setter is called
     * again.
     */
    public void release() {
        userView = null;
        listener = null;
        listView = null;
        editView = null;
        disposables.clear();
    }
}
