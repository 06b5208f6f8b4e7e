/*
 * Carries no data; its type alone signals that a cookbook was deleted.
 */
package com.dorrara.core.event;

public class DeleteCookbookEvent {

    public DeleteCookbookEvent() {
    }
}
