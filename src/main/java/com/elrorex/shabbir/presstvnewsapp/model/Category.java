/*
 * Menu tree node. addChild sets parent and appends to children but leaves the leaves and branches
 * lists untouched, so findById only sees a child after AppState.indexCategory has sorted it into
 * one of them.
 */
package com.elrorex.shabbir.presstvnewsapp.model;

import java.util.Vector;

public class Category {
    public Vector branches = new Vector();
    public Vector leaves = new Vector();
    public Vector children = new Vector();
    public Category parent = null;

    public int id;
    public String title;
    public String action;
    public String sectionLink;
    public Boolean visible = false;
    public int depth = 0;
    public Boolean checked = false;
    public Boolean rtl = false;
    public Boolean collapsed = true;
    public Boolean loading = false;

    public Category(int id, String title, String action, String sectionLink, Boolean rtl) {
        this.id = id;
        this.title = title;
        this.action = action;
        this.sectionLink = sectionLink;
        this.rtl = rtl;
    }

    /**
     * Returns the node whose leaves hold the id, not the leaf itself: this node's leaves are
     * checked first, then branches depth first in order. For example, a leaf with id 5 under
     * section A yields A. The result is null when no leaf matches, as before indexing.
     */
    public Category findById(int id) {
        for (int i = 0; i < leaves.size(); i++) {
            if (((Category) leaves.get(i)).id == id)
                return this;
        }
        for (int j = 0; j < branches.size(); j++) {
            Category branch = (Category) branches.get(j);
            Category found = branch.findById(id);
            if (found != null)
                return found;
        }
        return null;
    }

    public void addChild(Category category) {
        category.parent = this;
        children.add(category);
    }
}
