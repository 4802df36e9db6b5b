/*
 * Serializable bean for one food entry with an image name, a display name and an int type, all set
 * through plain setters with no checks.
 */
package com.lannoria.dorsatec.model;

import java.io.Serializable;

/**
 * 一种食物: 图片名, 显示名, 类型(0 宜, 1 忌)
 */
public class FoodItem implements Serializable {

	/**
	 * A fixed id keeps earlier serialized forms loadable.
	 */
	private static final long serialVersionUID = 1L;

	private String imageTitle;
	private String foodTitle;
	private int type;

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getFoodTitle() {
		return foodTitle;
	}

	public void setFoodTitle(String foodTitle) {
		this.foodTitle = foodTitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
