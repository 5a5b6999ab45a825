package com.mobile.fonetool.view.breadcrumbs.model;

/** One crumb of a BreadcrumbsView: the title shown for one level of the path. */
public class BreadcrumbItem {

    private final String mTitle;

    private BreadcrumbItem(String title) {
        mTitle = title;
    }

    public static BreadcrumbItem createSimpleItem(String title) {
        return new BreadcrumbItem(title);
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
