package com.dalsano.model;

import com.dalsano.interfaces.Resourceble;

/**
 * One entry of the side menu: its title and its icon's drawable id.
 */
public class SlideMenuItem implements Resourceble {
	private String name;
	private int imageRes;

	public SlideMenuItem(String name, int imageRes) {
		this.name = name;
		this.imageRes = imageRes;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getImageRes() {
		return imageRes;
	}
}
