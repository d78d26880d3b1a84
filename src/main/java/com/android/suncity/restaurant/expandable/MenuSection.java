/*
 * Models a menu category as an expandable group holding a title, an optional description, a count
 * and the list of RestaurantMenu items. All of these are also passed up to ExpandableGroup. The
 * overridden getters return this class's own fields, so setCount changes what the header's count
 * badge shows on its next bind.
 */
package com.android.suncity.restaurant.expandable;

import com.android.suncity.expandable.model.ExpandableGroup;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;

import java.util.ArrayList;

public class MenuSection extends ExpandableGroup <RestaurantMenu>{

    private String name,description;
    private int count,sectionId;
    private ArrayList<RestaurantMenu> items;
    
    public MenuSection(String title, String description,
    			int count, ArrayList<RestaurantMenu> items) {
		super(title, description, count, items);
	this.name=title;
	this.description=description;
	this.sectionId=sectionId;
	this.count=count;
	this.items=items;
    }

    @Override
    public String getDescription(){
    	return description;
    }

    @Override
    public int getCount(){
    	return count;
    }

    @Override
    public String getName() {
	return name;
    }
    
    @Override
    public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof MenuSection)){
			return false;
		}
		MenuSection genre = (MenuSection)obj;
		// SectionToggleController finds a group's expanded flag through indexOf, which relies on
		// this equality.
		return this.getName() == genre.getName();
    }

    public int getSectionId() {
    	return this.sectionId;
    }
    
    public ArrayList<RestaurantMenu> getItems() {
    	return this.items;
    }
    
    public void setCount(int count) {
    	this.count=count;
    }

    @Override
    public int hashCode() {
    	int result = getSectionId();
		return result;
    }
}
