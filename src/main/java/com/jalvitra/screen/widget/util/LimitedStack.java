package com.jalvitra.screen.widget.util;

import java.util.AbstractCollection;
import java.util.Stack;

/**
 * Class is aimed to provide functionality of the stack, except that number 
 * of maximum elements that can be pushed to it is limited.
 */
public class LimitedStack<E> {

	Stack<E> stack;
	int maxSize;
	
	/**
	 * Constructor creates Stack with maxSize of maximum elements
	 * that can be pushed into it.
	 */
	public LimitedStack(int maxSize) {		
		stack = new Stack<E>();
		this.maxSize = maxSize;	
	}

	/**
	 * Tries to push an object to the stack. If the stack is full, deletes
	 * a bottom element/object.
	 */
	public void push(E object) {
		// Index 0 is the oldest element, so a full stack loses its oldest entry and never grows
		// past maxSize.
		if (stack.size() == this.maxSize) {
			stack.remove(0);
		}
		
		stack.push(object);
	}	
	
	/**
	 * Removes all elements
	 */
	public void removeAll() {
		stack.removeAllElements();
	}
	
	/**
	 * Returns collection of all contained elements
	 */
	public AbstractCollection<E> allElements() {
		// Returns the backing stack itself, not a copy, so pushes through it skip the size limit.
		return stack;
	}
	
	/**
	 * Get element at position 
	 */
	public E getElementAt(int position) {
		// Index 0 is the oldest and size() - 1 the newest.
		return stack.get(position);
	}
	
	/**
	 * Return current size of the stack
	 */
	public int size() {
		return stack.size();
	}
	
}
