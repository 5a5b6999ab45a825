package com.mobile.fonetool.view.breadcrumbs;

import java.util.List;

/**
 * What a BreadcrumbsView reports. A click on a crumb before the last one trims the trail to that crumb and is a
 * step back; a click on the last one changes nothing.
 */
public abstract class DefaultBreadcrumbsCallback<T> {

    public abstract void onNavigateBack(T item, int position);

    public abstract void onNavigateNewLocation(T newItem, int changedPosition);

    @SuppressWarnings("unchecked")
    public void onItemClick(BreadcrumbsView view, int position) {
        List<?> items = view.getItems();
        if (position >= items.size() - 1) {
            return;
        }
        view.removeItemAfter(position + 1);
        onNavigateBack((T) items.get(position), position);
    }
}
