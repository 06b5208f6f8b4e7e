/*
 * A planned meal that refers to its recipe by id and stores the chosen serving size as an index
 * into the preview_serving_sizes string array, so stepping up or down moves one array entry at a
 * time.
 */
package com.dorrara.dorrara.mealplan;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.DorraRaApplication;
import com.dorrara.dorrara.model.Recipe;

public class Meal
{
    private MealType mealType;
    private long recipeId;
    /**
     * Index into getServingList(); it is 0 whenever a size is not found in the array or cannot be
     * parsed.
     */
    private int servingPosition;

    public Meal(MealType type, Recipe recipe)
    {
        mealType = type;
        recipeId = recipe.getId();
        // The recipe's default servings select the starting entry.
        servingPosition = valueToPosition(recipe.getServings().getSize());
    }

    private String[] getServingList()
    {
        return DorraRaApplication.getInstance().getResources().getStringArray(R.array.preview_serving_sizes);
    }

    private int valueToPosition(int value)
    {
        int position = 0;
        String[] servingList = getServingList();

        for (int i = 0; i < servingList.length; i++)
        {
            int servingValue = Integer.valueOf(servingList[i]);
            if (value == servingValue)
            {
                position = i;
                break;
            }
        }
        return position;
    }

    private int stringToPosition(String servingString)
    {
        int position = 0;

        // Parse failures are swallowed and leave position at 0.
        try
        {
            position = valueToPosition(Integer.valueOf(servingString));
        }
        catch (Exception e)
        {
        }

        return  position;
    }

    public String getServingSize()
    {
        String[] servingList = getServingList();
        return servingList[servingPosition];
    }

    public int getServingSizeValue()
    {
        // Returned when the stored entry cannot be parsed as an integer.
        int size = 4;

        try
        {
            size = Integer.valueOf(getServingList()[servingPosition]);
        }
        catch (Exception e)
        {
        }

        return size;
    }

    public void setServingSize(String servingString)
    {
        servingPosition  = stringToPosition(servingString);
    }

    public String addServing(String servingString)
    {
        int position = stringToPosition(servingString);

        // Clamped to the last entry, so adding at the largest size returns that same size again.
        position = Math.min(getServingList().length - 1, position + 1);

        return getServingList()[position];
    }

    public String removeServing(String servingString)
    {
        int position = stringToPosition(servingString);

        // Clamped at 0; an input that cannot be parsed also maps to 0, so it yields the first
        // entry.
        position = Math.max(0, position - 1);

        return getServingList()[position];
    }

    public MealType getMealType()
    {
        return mealType;
    }

    public long getRecipeId()
    {
        return recipeId;
    }
}
