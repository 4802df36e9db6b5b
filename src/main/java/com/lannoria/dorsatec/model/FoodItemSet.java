/*
 * Serializable wrapper for a FoodItem list; callers fill the list returned by getFoodList, which
 * is created with the object and so is never null.
 */
package com.lannoria.dorsatec.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodItemSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<FoodItem> foodList = new ArrayList<FoodItem>();

	public ArrayList<FoodItem> getFoodList() {
		return foodList;
	}
}
