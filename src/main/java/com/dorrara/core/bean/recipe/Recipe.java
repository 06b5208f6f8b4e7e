/*
 * Serializable recipe model filled from JSON through Gson field names, holding counts, links,
 * owner, ingredients, steps, bundles and community content. Accessors add fallbacks: an unset
 * rating reads as 5, a null ingredient list or owner reads as a fresh empty object, and a missing
 * step voice, video or description reads as an empty string. Pricing flows from bundles:
 * getPriceByBundleID picks a price, notFreeRecipe compares it with zero, and the shouldLockRecipe
 * variants combine that result with subscription or step presence. Time text is derived from
 * totalTime in seconds. Step photos are bound into Android views through ImageDownloader or a
 * default background.
 */
package com.dorrara.core.bean.recipe;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.image.ImageDownloader;
import com.dorrara.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Recipe implements Serializable {

    /**
     * Both constants are 60; getHours and getMinutes use them to turn totalTime, held in seconds,
     * into hours and leftover minutes.
     */
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MINUTES_PER_HOUR = 60;

    private int id = 0;
    private String name;
    private Brands brand;
    private String description;
    private float rating;
    private int version;
    private String currency = "";
    private int price;
    private ArrayList<Ingredients> ingredients;
    private Owner owner;
    private List<Resource> resources;
    private List<Bundle> bundles;
    private int servings;
    private ArrayList<Step> steps;
    private ArrayList<RecipeSuggest> suggested;
    private boolean liked = false;
    @SerializedName("total_time")
    private int totalTime;
    private String customServingSize;
    @SerializedName("currency_currency")
    private String currencyCurrency = "";
    @SerializedName("cooked_count")
    private int cookedCount = 0;
    @SerializedName("num_likes")
    private int numLikes = 0;
    @SerializedName("video_url")
    private String videoUrl = "";
    @SerializedName("num_cookbooks")
    private int numCookbooks = 0;
    @SerializedName("num_photos")
    private int numPhotos = 0;
    @SerializedName("num_comments")
    private int numComments = 0;
    @SerializedName("share_url")
    private String shareUrl = "";
    @SerializedName("short_share_url")
    private String shortShareUrl = "";
    @SerializedName("buy_url")
    private String buyUrl = "";
    @SerializedName("top_comments")
    private ArrayList<UserComment> topComments;
    @SerializedName("top_photos")
    private ArrayList<UserPhoto> topPhotos;
    @SerializedName("cover_pic_url")
    private String coverPicUrl;

    /**
     * Starts with 900 seconds of total time and an empty owner and empty comment, photo, step and
     * suggestion lists. Ingredients, resources and bundles stay null, which the ingredient and
     * bundle accessors handle.
     */
    public Recipe() {
        totalTime = 900;
        owner = new Owner();
        topComments = new ArrayList<>();
        topPhotos = new ArrayList<>();
        steps = new ArrayList<>();
        suggested = new ArrayList<>();
    }

    /**
     * Runs the default setup first so the empty containers exist, then sets the id.
     */
    public Recipe(int recipe_id) {
        this();
        this.id = recipe_id;
    }

    public int getServings() {
        return servings;
    }

    public void setServings(int servings) {
        this.servings = servings;
    }

    public void setCustomServingSize(String size) {
        customServingSize = size;
    }

    public int getNumLikes() {
        return numLikes;
    }

    public void setNumLikes(int numLikes) {
        this.numLikes = numLikes;
    }

    public int getNumCookbooks() {
        return numCookbooks;
    }

    public void setNumCookbooks(int numCookbooks) {
        this.numCookbooks = numCookbooks;
    }

    public int getNumPhotos() {
        return numPhotos;
    }

    public void setNumPhotos(int numPhotos) {
        this.numPhotos = numPhotos;
    }

    public int getNumComments() {
        return numComments;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShortShareUrl() {
        return shortShareUrl;
    }

    public void setShortShareUrl(String shortShareUrl) {
        this.shortShareUrl = shortShareUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public ArrayList<UserComment> getTopComments() {
        return topComments;
    }

    public void setTopComments(ArrayList<UserComment> topComments) {
        this.topComments = topComments;
    }

    public ArrayList<UserPhoto> getTopPhotos() {
        return topPhotos;
    }

    public void setTopPhotos(ArrayList<UserPhoto> topPhotos) {
        this.topPhotos = topPhotos;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null owner yields a new, unattached Owner on each call, so changes to it are not kept on
     * the recipe. getUserID and getPersonalSite read the field directly and need it non-null.
     */
    public Owner getOwner() {
        if (owner == null) {
            return new Owner();
        } else {
            return owner;
        }
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getRecipeID() {
        return id;
    }

    public String getRecipeName() {
        return name;
    }

    public int getUserID() {
        return owner.getId();
    }

    public Brands getBrand() {
        return brand;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    /**
     * A stored 0 reads as 5, so an unrated recipe shows a full rating and setRating(0) also reads
     * back as 5.
     */
    public float getRating() {
        return rating == 0 ? 5 : rating;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Null is replaced by a new empty list that is not stored, so items added to it are lost;
     * setIngredients attaches a list.
     */
    public ArrayList<Ingredients> getIngredients() {
        return ingredients == null ? new ArrayList<>() : ingredients;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getCookBookCount() {
        return numCookbooks;
    }

    /**
     * Only raises the local count, which getCookBookCount and getNumCookbooks read back.
     */
    public void addToCookbook() {
        this.numCookbooks += 1;
    }

    public String getPersonalSite() {
        return owner.getWebsiteUrl();
    }

    public void setRecipeID(int id) {
        this.id = id;
    }

    public ArrayList<Step> getSteps() {
        return steps;
    }

    public ArrayList<RecipeSuggest> getSuggested() {
        return suggested;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Bundle id 0 makes the first bundle's price decide.
     */
    public boolean notFreeRecipe() {
        return notFreeRecipe(0);
    }

    /**
     * Any nonzero price, including -1 from getPriceByBundleID, marks the recipe not free. No
     * bundles give price 0, so the recipe counts as free.
     */
    public boolean notFreeRecipe(int bundle_id) {
        return getPriceByBundleID(bundle_id) != 0;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCookedCount() {
        return cookedCount;
    }

    public void setCookedCount(int cookedCount) {
        this.cookedCount = cookedCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNumComments(int numComments) {
        this.numComments = numComments;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setBrand(Brands brand) {
        this.brand = brand;
    }

    public void setIngredients(ArrayList<Ingredients> ingredients) {
        this.ingredients = ingredients;
    }

    public void setSteps(ArrayList<Step> steps) {
        this.steps = steps;
    }

    public void setSuggested(ArrayList<RecipeSuggest> suggested) {
        this.suggested = suggested;
    }

    public List<Bundle> getBundles() {
        return bundles;
    }

    public boolean hasBundles() {
        return bundles != null && !bundles.isEmpty();
    }

    public void setBundles(List<Bundle> bundles) {
        this.bundles = bundles;
    }

    /**
     * Locks only when the user is not subscribed and the recipe is not free, so subscribed true
     * always gives false.
     */
    public boolean shouldLockRecipe(boolean subscribed) {
        boolean notFreeRecipe = notFreeRecipe();
        return (subscribed || !notFreeRecipe) ? false : true;
    }

    /**
     * Locks only when there are no steps and the recipe is not free; a priced recipe with any step
     * stays unlocked, as does every free recipe.
     */
    public boolean shouldLockRecipe() {
        boolean notFreeRecipe = notFreeRecipe();
        boolean hasStep = hasSteps();
        boolean lock = hasStep || notFreeRecipe == false ? false : true;
        return lock;
    }

    /**
     * A negative or past-the-end index, a null step list, or an empty or null voice all give "",
     * so callers never receive null.
     */
    public String getStepVoiceUrlByIndex(int index) {
        if (getSteps() != null && index >= 0) {
            if ((getSteps().size() - 1) < index) {
                return "";
            } else {
                String voiceUrl = getSteps().get(index).voice;
                if (StringUtil.isEmpty(voiceUrl)) {
                    return "";
                } else {
                    return voiceUrl;
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Follows the same bounds rule as the voice lookup; a step with no video object or an empty
     * video URL also gives "".
     */
    public String getStepVideoUrlByIndex(int index) {
        if (getSteps() != null && index >= 0) {
            if ((getSteps().size() - 1) < index) {
                return "";
            } else {
                StepVideo voiceUrl = getSteps().get(index).video;
                if (voiceUrl == null) {
                    return "";
                } else {
                    String url = voiceUrl.getUrl();
                    if (StringUtil.isEmpty(url)) {
                        return "";
                    } else {
                        return url;
                    }
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Follows the same bounds rule; the text comes from Step.getVoiceDescriptions with ingredient
     * placeholders replaced, and an empty or null result becomes "".
     */
    public String getStepVoiceDescriptionByIndex(int index) {
        if (getSteps() != null && index >= 0) {
            if ((getSteps().size() - 1) < index) {
                return "";
            } else {
                Step voice = getSteps().get(index);
                String voiceString = voice.getVoiceDescriptions();
                if (StringUtil.isEmpty(voiceString)) {
                    return "";
                } else {
                    return voiceString;
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Prefixes "$ " to the currency string, so currency "4.99" gives "$ 4.99".
     */
    public String getRecipePrice() {
        return "$ " + currency;
    }

    public String getCurrencyConversion() {
        if (StringUtil.isEmpty(currencyCurrency)) {
            return "$";
        }

        if ("USD".equals(currencyCurrency)) {
            return "$";
        } else {
            return "$";
        }
    }

    public String getCurrencyCurrency() {
        return currencyCurrency;
    }

    public void setCurrencyCurrency(String currencyCurrency) {
        this.currencyCurrency = currencyCurrency;
    }

    /**
     * H and M are the unit labels, and each part is left out when its value is zero before the
     * outer spaces are trimmed. For totalTime 5400 this gives "1 H 30 M", for 900 " 15 M" trims to
     * "15 M", and for 3600 "1 H " trims to "1 H".
     */
    public String getTimeText(String H, String M) {
        int m = getMinutes();
        int h = getHours();
        String time = "";
        if (h > 0) {
            time += h + " " + H;
        }
        if (m > 0) {
            time += " " + m + " " + M;
        } else {
            time += " ";
        }
        return time.trim();
    }

    /**
     * Treats 0 as 900 seconds, then divides seconds by 60 twice with integer division, so 5400
     * gives 1 hour.
     */
    public int getHours() {
        return (getTotalTime() == 0 ? 15 * SECONDS_PER_MINUTE : getTotalTime()) / SECONDS_PER_MINUTE / SECONDS_PER_MINUTE;
    }

    /**
     * Converts seconds to whole minutes, then takes modulo 60 to keep the part under an hour: 5400
     * gives 90 minutes and so 30, and 0 (read as 900) gives 15.
     */
    public int getMinutes() {
        return (getTotalTime() == 0 ? 15 * SECONDS_PER_MINUTE : getTotalTime()) / SECONDS_PER_MINUTE % MINUTES_PER_HOUR;
    }

    /**
     * Changes only the local liked flag and like count; unfaved reverses both by one step.
     */
    public void faved() {
        liked = true;
        numLikes += 1;
    }

    public void unfaved() {
        liked = false;
        numLikes -= 1;
    }

    /**
     * Returns at once on null or empty steps; otherwise step_index must be in range, or get
     * throws. With a photo URL, loading goes to ImageDownloader along with the progress view.
     * Without one, the target is center-cropped, the progress view is hidden if given, and defRes
     * becomes its background.
     */
    public void attachStepPhoto(ImageView target, View pb, int step_index, int defRes) {
        if (steps == null) return;
        if (steps.size() == 0) return;
        if (steps.get(step_index).hasStepPhoto()) {
            ImageDownloader.getInstance().loadStepImage(steps.get(step_index).getPhotoUrl(), target, pb);
        } else {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (pb != null) {
                pb.setVisibility(View.INVISIBLE);
            }
            target.setBackgroundResource(defRes);
        }
    }


    /**
     * Same flow as attachStepPhoto, but loads through ImageDownloader.loadStepsImage.
     */
    public void attachStepsPhoto(ImageView target, View pb, int step_index, int defRes) {
        if (steps == null) return;
        if (steps.size() == 0) return;
        if (steps.get(step_index).hasStepPhoto()) {
            ImageDownloader.getInstance().loadStepsImage(steps.get(step_index).getPhotoUrl(), target, pb);
        } else {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (pb != null) {
                pb.setVisibility(View.INVISIBLE);
            }
            target.setBackgroundResource(defRes);
        }
    }


    /**
     * GONE hides the view and also removes it from layout; the recipe itself is unchanged.
     */
    public void dettachStepPhoto(ImageView target) {
        target.setVisibility(View.GONE);
    }

    /**
     * A null shareUrl set by Gson counts as no share link.
     */
    public boolean hasShareUrl() {
        return !StringUtil.isEmpty(shareUrl);
    }

    public boolean hasVideo() {
        return !StringUtil.isEmpty(videoUrl);
    }

    public boolean hasSteps() {
        if (steps != null) {
            return !steps.isEmpty();
        }
        return false;
    }

    public String getServingSizeString() {
        return String.valueOf(this.servings);
    }

    /**
     * An empty, null or "0" custom size is replaced by the servings count and stored, so later
     * calls return it. For example, servings 4 gives "4" until setCustomServingSize changes it.
     */
    public String getCustomServingSize() {
        if (StringUtil.isEmpty(customServingSize) || "0".equalsIgnoreCase(customServingSize)) {
            customServingSize = "" + servings;
        }
        return customServingSize;
    }

    public String getFullName() {
        if (owner != null) {
            return owner.getFullName();
        }
        return "";
    }

    /**
     * isLarge picks the owner's full-size or small photo URL; a null owner gives "".
     */
    public String getProfilePhotoAddress(boolean isLarge) {
        if (owner == null) {
            return "";
        }
        if (isLarge) {
            return owner.getPhotoUrl();
        } else {
            return owner.getPhotoUrlSmall();
        }
    }

    /**
     * A null or empty bundle list gives 0, the same value getPriceByBundleID treats as "no
     * specific bundle".
     */
    public int getBundleID() {
        List<Bundle> bundles = getBundles();
        if (bundles == null || bundles.isEmpty()) {
            return 0;
        }

        // always return the first bundle id
        Bundle bundle = bundles.get(0);
        return bundle.getId();
    }

    /**
     * No bundles give 0. A nonzero bundle_id returns the price of the first bundle with that id.
     * Zero or an unmatched id falls back to the first bundle's price, and -1 comes back only when
     * that first entry is null. With bundles [id 7 price 300, id 9 price 0], id 9 gives 0 and id 5
     * gives 300.
     */
    public int getPriceByBundleID(int bundle_id) {
        List<Bundle> bundles = getBundles();
        if (bundles == null || bundles.isEmpty()) {
            return 0;
        }

        if (bundle_id != 0) {
            for (Bundle bundle : bundles) {
                if (bundle.getId() == bundle_id) {
                    return bundle.getPrice();
                }
            }
        }

        Bundle bundle = bundles.get(0);
        if (bundle != null) {
            return bundle.getPrice();
        }
        return -1;
    }
}
