/*
 * Marks a view whose dragged flag callers can read and set.
 */
package com.jalvitra.screen.edit.view;

public interface DraggableObject {
	public boolean isDragged();
	public void setDragged(boolean dragged);
}
