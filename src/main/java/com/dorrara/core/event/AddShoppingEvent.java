package com.dorrara.core.event;

/**
 * Result of adding a recipe's ingredients to a shopping list, posted on the EventBus: result 0 is
 * success; name and id are the list's.
 */
public class AddShoppingEvent {

    private final int result;
    private final String name;
    private final int id;

    /**
     * All three fields are fixed at construction, so the event cannot change after it is posted.
     */
    public AddShoppingEvent(int result, String name, int id) {
        this.result = result;
        this.name = name;
        this.id = id;
    }

    public int getResult() {
        return result;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
